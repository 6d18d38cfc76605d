/*
 * Login outcome: Success carries a code string, and Failure carries a message.
 */
package com.talvirio.inkco.feature.login.wechat

sealed interface WeChatLoginResult {
    data class Success(val code: String) : WeChatLoginResult
    data class Failure(val message: String) : WeChatLoginResult
}
