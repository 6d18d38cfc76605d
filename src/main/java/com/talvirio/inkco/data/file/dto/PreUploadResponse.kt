/*
 * Serializable response with two URL strings, each decoding to empty when the field is absent.
 */
package com.talvirio.inkco.data.file.dto

import kotlinx.serialization.Serializable

@Serializable
data class PreUploadResponse(
    val fileUrl: String = "",
    val realOperationUrl: String = "",
)
