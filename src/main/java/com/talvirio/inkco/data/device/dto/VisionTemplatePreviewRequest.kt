package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * Request body for a vision template preview.
 */
@Serializable
data class VisionTemplatePreviewRequest(
    val algo: String,
    val fmt: String,
    val height: Int,
    val mode: String,
    val model: Map<String, String>,
    val sizeInches: Boolean,
    val template: String,
    val width: Int,
)
