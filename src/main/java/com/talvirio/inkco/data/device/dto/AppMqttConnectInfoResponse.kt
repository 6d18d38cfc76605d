package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * App 用 MQTT 连接信息响应对象。
 *
 * 返回 MQTT 连接地址、认证信息和各类主题配置。
 *
 * @param url MQTT Broker 连接地址。
 * @param username MQTT 用户名。
 * @param password MQTT 密码。
 * @param responseTopic App 请求响应主题。
 * @param processTopic 过程消息主题。
 * @param requestTopic App 请求主题。
 * @param connectStatusTopic 连接状态消息主题。
 */
@Serializable
data class AppMqttConnectInfoResponse(
    val url: String = "",
    val username: String = "",
    val password: String = "",
    val responseTopic: MqttTopicConfigDto = MqttTopicConfigDto(),
    val processTopic: MqttTopicConfigDto = MqttTopicConfigDto(),
    val requestTopic: MqttTopicConfigDto = MqttTopicConfigDto(),
    val connectStatusTopic: MqttTopicConfigDto = MqttTopicConfigDto(),
)
