/*
 * Holds one album record for kotlinx.serialization to map to and from JSON, as plain values with
 * no logic.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a key is absent; it then yields
 * "", null, 0 or an empty list.
 */
@Serializable
data class VisionTemplateAlbumDto(
    val id: String = "",
    val name: String = "",
    val cover: String? = null,
    val switchTime: Int? = null,
    val playRule: String? = null,
    val algo: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val userId: String = "",
    val tenantId: String? = null,
    val deviceCount: String? = null,
    val latestCover: String? = null,
    val templateCount: Int = 0,
    val taskStatus: String? = null,
    val covers: List<String> = emptyList(),
)
