/*
 * Serializable display size and shape; defaults let decoding succeed when either field is absent.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppearanceDisplaySizeDto(
    val size: Double = 0.0,
    val shape: String = ""
)
