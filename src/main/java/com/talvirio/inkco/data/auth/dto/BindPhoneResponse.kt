/*
 * Reply to bindPhone; all fields are nullable with a null default, so missing keys still decode,
 * and code accepts any JSON value.
 */
package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BindPhoneResponse(
    val code: JsonElement? = null,
    val data: JsonElement? = null,
    val message: String? = null
)
