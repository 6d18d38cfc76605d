/*
 * Serializable MQTT broker host, port and credentials; the port is kept as text.
 */
package com.talvirio.inkco.device.provisioning.espressif.model

import kotlinx.serialization.Serializable

@Serializable
data class BlufiMqttConfigData(
    val host: String,
    val port: String,
    val usr: String,
    val pwd: String,
)
