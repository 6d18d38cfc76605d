/*
 * Serializable protocol and image format pair; each field is null when absent from input.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommunicationItemDto(
    val protocol: String? = null,
    val imageFormat: String? = null
)
