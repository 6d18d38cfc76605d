/*
 * Holds a device's display appearance, size, output format and image format for kotlinx
 * serialization.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * Absent objects decode as null, and absent format fields take their defaults.
 */
@Serializable
data class DeviceDisplayConfigDto(
    val appearance: AppearanceDisplaySizeDto? = null,
    val size: DeviceDisplaySizeDto? = null,
    val outputFormat: String = "",
    val imageFormat: String = "",
)
