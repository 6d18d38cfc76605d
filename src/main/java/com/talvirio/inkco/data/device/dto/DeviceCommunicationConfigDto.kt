/*
 * Groups a device's MQTT, BLE and provisioning settings for kotlinx serialization, and any channel
 * left out of the input decodes as null.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceCommunicationConfigDto(
    val mqtt: CommunicationItemDto? = null,
    val ble: CommunicationItemDto? = null,
    val provisioning: CommunicationItemDto? = null,
)
