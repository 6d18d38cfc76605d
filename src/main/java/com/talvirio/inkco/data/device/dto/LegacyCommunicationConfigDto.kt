package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/** 旧版通信配置。 */
@Serializable
data class LegacyCommunicationConfigDto(
    val protocol: String = "",
    val imageFormat: String = "",
)
