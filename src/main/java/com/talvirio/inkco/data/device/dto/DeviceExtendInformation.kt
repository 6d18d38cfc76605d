package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 设备扩展信息 DTO 对应 JSON 中的 Battery, Connectivity 字段
 */
@Serializable
data class DeviceExtendInformation(
    @SerialName("Battery")
    val battery: BatteryInfo? = null,

    @SerialName("Connectivity")
    val connectivity: ConnectivityInfo? = null
)
