/*
 * Start outcome: Started carries no data, and Failure carries a message string.
 */
package com.talvirio.inkco.feature.login.wechat

sealed interface WeChatLoginStartResult {
    data object Started : WeChatLoginStartResult
    data class Failure(val message: String) : WeChatLoginStartResult
}
