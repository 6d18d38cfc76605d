/*
 * Holds one template label record that kotlinx.serialization can encode and decode.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

/**
 * Only pinnedAt may be null, and timestamps stay unparsed strings.
 */
@Serializable
data class VisionTemplateLabelDto(
    val id: String,
    val name: String,
    val pinnedAt: String?,
    val createdAt: String,
    val updatedAt: String,
    val userId: String,
    val tenantId: String
)
