/*
 * Decodes a content list; a missing field gives an empty list.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class DevicePhotoResponse(
    val content: List<Content> = emptyList()
)
