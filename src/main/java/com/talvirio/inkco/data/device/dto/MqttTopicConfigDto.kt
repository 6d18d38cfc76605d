package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/** MQTT 主题配置 */
@Serializable
data class MqttTopicConfigDto(
    val name: String = "",
    val qos: Int = 0,
)
