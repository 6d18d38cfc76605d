package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/** 设备核验的返回结构。 */
@Serializable
data class DeviceVerifyResponse(
    val id: String = "",
    val sn: String = "",
    val tenantId: String = "",
)
