package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * 用户精简信息
 */
@Serializable
data class UserInfo(
    val id: String = "",
    val nickname: String = "",
    val picture: String = "",
)
