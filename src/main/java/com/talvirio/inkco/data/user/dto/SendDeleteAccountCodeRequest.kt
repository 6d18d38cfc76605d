package com.talvirio.inkco.data.user.dto

import kotlinx.serialization.Serializable

/**
 * 发送验证码请求体
 */
@Serializable
data class SendDeleteAccountCodeRequest(
    val recipient: String,
    val clientId: String = "",
    val channelType: List<String> = emptyList(),
    val scenarioKey: String = "",
    val type: String = "",
)
