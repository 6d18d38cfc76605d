/*
 * The three states the mine page can be in.
 */
package com.talvirio.inkco.feature.mine

enum class MinePageState {
    LOGGED_OUT,
    LOGGED_IN_EMPTY,
    LOGGED_IN_DEVICE
}
