/*
 * Holds one device type's decoded configuration: version and model strings plus optional server,
 * communication, display and two legacy-shaped communication sections.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key; absent sections stay
 * null and absent strings empty.
 */
@Serializable
data class DeviceTypeConfigDto(
    val version: String = "",
    val model: String = "",
    val serverConfig: DeviceServerConfigDto? = null,
    val communication: DeviceCommunicationConfigDto? = null,
    val mqttCommunicationConfig: LegacyCommunicationConfigDto? = null,
    val bleCommunicationConfig: LegacyCommunicationConfigDto? = null,
    val display: DeviceDisplayConfigDto? = null
)
