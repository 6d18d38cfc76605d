/*
 * Serializable device server setting; protocol stays null when the payload omits it.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceServerConfigDto(
    val protocol: String? = null,
)
