/*
 * Holds the fields of an album update as a serializable body whose property names serve unchanged
 * as JSON keys.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * timeInterval keeps raw JsonElement entries, so their shape is not checked here.
 */
@Serializable
data class UpdateAlbumRequest(
    val algo: String,
    val cover: String,
    val deviceIds: List<String>,
    val id: String,
    val isCustomized: Boolean,
    val name: String,
    val padConfig: String,
    val playRule: String,
    val switchTime: Int,
    val timeInterval: List<JsonElement>,
    val visionTemplateIds: List<String>,
)
