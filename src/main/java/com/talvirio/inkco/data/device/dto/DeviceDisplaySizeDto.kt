/*
 * Holds a device display's width and height for kotlinx serialization.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * A missing width or height decodes as zero instead of failing.
 */
@Serializable
data class DeviceDisplaySizeDto(
    val width: Int = 0,
    val height: Int = 0
)
