package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** 通过 token 修改密码的响应 */
@Serializable
data class ChangePasswordByTokenResponse(
    val code: kotlinx.serialization.json.JsonElement? = null,
    val data: kotlinx.serialization.json.JsonElement? = null,
    val message: String? = null
)
