/*
 * Holds every field for creating a vision template as one kotlinx-serializable value, built in a
 * single constructor call; only status and modelSchema accept null.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class VisionTemplateCreateRequest(
    val appId: String,
    val content: String,
    val name: String,
    val width: Int,
    val height: Int,
    val sizeInches: Boolean,
    val style: String,
    val thumbnail: String,
    val type: String,
    val visionType: String,
    val releaseTime: String,
    val status: String?,
    val modelSchema: String?
)
