/*
 * Describes one device record decoded from JSON, keeping state codes as plain integers and
 * firmware item lists as untyped JSON objects.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property without a default is required, so decoding input that lacks any such key fails;
 * only the four list properties fall back to an empty list when absent. deviceShareMember is
 * decoded as a nested object by its own serializer.
 */
@Serializable
data class DeviceResponse(
    val id: String,
    val deviceId: String,
    val name: String,
    val typeId: String,
    val typeName: String,
    val protocolType: Int,
    val bindingState: Int,
    val activateState: Int,
    val onlineState: Int,
    val disabledState: Int,
    val activateTime: String,
    val firmwareNumber: String,
    val firmwareId: String,
    val firmwareItemVos: List<JsonObject> = emptyList(),
    val currentFirmwareInformation: List<JsonObject> = emptyList(),
    val pushFirmwareNumber: String,
    val pushFirmwareId: String,
    val pushFirmwareItemVos: List<JsonObject> = emptyList(),
    val pictureUrl: String,
    val extendInformation: String,
    val macAddress: String,
    val isAutoUpgrade: Boolean,
    val registerTime: String,
    val upgradeState: String,
    val lastOnlineTime: String,
    val bindingTime: String,
    val permission: Int,
    val deviceShareMember: DeviceShareMember,
    val gatewayDeviceId: String,
    val typeDescription: String,
    val typeConfig: String,
    val tenantId: String,
    val protocolTypes: List<Int> = emptyList(),
)
