/*
 * One-shot startup signal; EnterApp tells the fragment to move on.
 */
package com.talvirio.inkco.feature.startup

sealed interface StartupEffect {
    data object EnterApp : StartupEffect
}
