/*
 * JSON body that bindPhone sends, holding a phone number, code and type.
 */
package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class BindPhoneRequest(
    val phoneNumber: String,
    val code: String,
    val type: String
)
