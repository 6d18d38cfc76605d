/*
 * Serializable data holder for a vision template record, carrying its size, thumbnail, labels and
 * timestamps.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a field still succeeds, with null,
 * empty, false or zero.
 */
@Serializable
data class VisionTemplateDto(
    val id: String = "",
    val name: String = "",
    val key: String? = null,
    val appId: String = "",
    val content: String? = null,
    val style: String? = null,
    val width: Double = 0.0,
    val height: Double = 0.0,
    val sizeInches: Boolean = false,
    val thumbnail: String = "",
    val type: String = "",
    val visionType: String = "",
    val tenantId: String? = null,
    val labels: List<VisionTemplateLabelDto> = emptyList(),
    val createdAt: String = "",
    val updatedAt: String = "",
)
