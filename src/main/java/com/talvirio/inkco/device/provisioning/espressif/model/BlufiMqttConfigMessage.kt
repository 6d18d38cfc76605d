/*
 * Wraps MQTT broker settings in a serializable message with an id and an action tag that defaults
 * to the MQTT config action.
 */
package com.talvirio.inkco.device.provisioning.espressif.model

import kotlinx.serialization.Serializable

@Serializable
data class BlufiMqttConfigMessage(
    val msgid: String,
    val action: String = ACTION_MQTT_CONFIG,
    val data: BlufiMqttConfigData,
) {
    companion object {
        const val ACTION_MQTT_CONFIG = "mqtt_config"
    }
}
