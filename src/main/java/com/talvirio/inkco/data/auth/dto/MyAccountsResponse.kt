/*
 * Envelope around a MyAccount list; code stays a raw JsonElement, so any JSON value there decodes.
 */
package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MyAccountsResponse(
    val code: JsonElement? = null,
    val data: List<MyAccount>? = null,
    val message: String? = null,
)
