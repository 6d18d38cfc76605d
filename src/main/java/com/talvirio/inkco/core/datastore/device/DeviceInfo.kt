/*
 * Holds one device's record as a serializable value; because imageConfig and lastPhotoUrl have
 * defaults, kotlinx.serialization treats them as optional and fills them in when decoded input
 * lacks them.
 */
package com.talvirio.inkco.core.datastore.device

import kotlinx.serialization.Serializable

/**
 * 定义代表设备信息的数据结构。
 */
@Serializable
data class DeviceInfo(
    val id: String,
    val deviceId: String,
    val name: String,
    val typeId: String,
    val typeName: String,
    val battery: Int,
    val onlineState: Int,
    val pictureUrl: String,
    val permission: Int,
    val typeDescription: String,
    val typeConfig: String,
    val protocolTypes: List<Int>,
    val tenantId: String,
    val imageConfig: DeviceImageConfig = DeviceImageConfig(),
    val lastPhotoUrl: String = ""
) {
    companion object {
        /**
         * As a const, this value is copied into each call site at compile time, so changing it
         * means recompiling the code that uses it.
         */
        const val ONLINE = 1
    }
}
