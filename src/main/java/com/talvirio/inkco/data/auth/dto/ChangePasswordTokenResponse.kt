/*
 * JSON envelope whose code stays raw JSON, so any value type decodes; absent fields become null.
 */
package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ChangePasswordTokenResponse(
    val code: JsonElement? = null,
    val data: ChangePasswordTokenData? = null,
    val message: String? = null
)
