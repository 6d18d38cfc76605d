/*
 * Immutable request payload that kotlinx.serialization encodes and decodes, using each property
 * name as its key.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any of the nine keys is missing.
 */
@Serializable
data class VisionTemplateIotRequest(
    val tenantId: String,
    val userId: String,
    val sn: String,
    val source: String,
    val templateId: String,
    val mode: String,
    val model: Map<String, String>,
    val filetype: String,
    val algo: String,
)
