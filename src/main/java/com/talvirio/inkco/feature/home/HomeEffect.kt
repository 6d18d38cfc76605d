/*
 * Closed set of two stateless singleton values, so a `when` over `HomeEffect` needs no else
 * branch.
 */
package com.talvirio.inkco.feature.home

sealed interface HomeEffect {
    data object NavigateLogin : HomeEffect
    data object NavigateAddDevice : HomeEffect
}
