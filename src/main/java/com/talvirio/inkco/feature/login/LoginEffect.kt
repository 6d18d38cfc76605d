/*
 * Sealed set of two singleton login effects, so when-expressions can cover them exhaustively.
 */
package com.talvirio.inkco.feature.login

sealed interface LoginEffect {
    data object LoginSuccess : LoginEffect
    data object ShowWechatLoginDialog : LoginEffect
}
