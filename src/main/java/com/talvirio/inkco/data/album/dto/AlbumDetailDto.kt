/*
 * Holds one album's details decoded by kotlinx.serialization; id and name are the only fields
 * without defaults, so they must be present in the JSON.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * timeInterval keeps raw JsonElement entries unchecked, and devices defaults to null rather than
 * an empty list.
 */
@Serializable
data class AlbumDetailDto(
    val id: String,
    val name: String,
    val cover: String? = null,
    val switchTime: Int? = null,
    val playRule: String? = null,
    val algo: String? = null,
    val padConfig: String? = null,
    val timeInterval: List<JsonElement> = emptyList(),
    val visionTemplates: List<AlbumTemplateRefDto> = emptyList(),
    val devices: List<AlbumDeviceRefDto>? = null,
    val isCustomized: Boolean = false,
)
