package com.talvirio.inkco.device.provisioning.api

/** Wi-Fi provisioning 时下发的 MQTT 配置。 */
data class MqttProvisioningConfig(
    val host: String,
    val port: String,
    val username: String,
    val password: String
)
