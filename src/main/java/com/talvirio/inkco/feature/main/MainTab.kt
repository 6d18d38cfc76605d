/*
 * Names the three pages of the main screen: send, album and mine.
 */
package com.talvirio.inkco.feature.main

/** 主界面页签定义 */
enum class MainTab {
    SEND,
    ALBUM,
    MINE
}
