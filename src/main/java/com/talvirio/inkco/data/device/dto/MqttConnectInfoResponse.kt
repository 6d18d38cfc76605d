/*
 * Holds MQTT broker connection details decoded by kotlinx.serialization; port stays text and needs
 * parsing before numeric use.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let decoding succeed when any key is absent.
 */
@Serializable
data class MqttConnectInfoResponse(
    val id: String = "",
    val clientId: String = "",
    val username: String = "",
    val password: String = "",
    val hostname: String = "",
    val port: String = "",
    val protocol: String = "",
)
