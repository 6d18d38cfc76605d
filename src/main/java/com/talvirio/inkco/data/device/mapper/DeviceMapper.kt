/*
 * Converts device API responses into DeviceInfo, parsing the type-config string into image
 * settings and the extend-information JSON for the battery level. Parse failures fall back to
 * defaults instead of throwing: no parsed config gives a default DeviceImageConfig, and unreadable
 * extend information gives battery 0.
 */
package com.talvirio.inkco.data.device.mapper

import com.talvirio.inkco.core.datastore.device.DeviceImageConfig
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import com.talvirio.inkco.data.device.dto.DeviceExtendInformation
import com.talvirio.inkco.data.device.dto.DeviceResponse
import com.talvirio.inkco.data.device.dto.DeviceTypeConfigDto
import kotlinx.serialization.json.Json

/**
 * Ignoring unknown keys lets the extend-information JSON carry fields the DTO does not declare.
 */
private val deviceJson = Json { ignoreUnknownKeys = true }

fun DeviceResponse.toDeviceInfo(): DeviceInfo {
    val parsedTypeConfig = DeviceTypeConfigParser.parse(typeConfig)
    val imageConfig = parsedTypeConfig?.toDeviceImageConfig() ?: DeviceImageConfig()
    val extendInfo = extendInformation.toDeviceExtendInformation()
    // For example, a level of 130 becomes 100, -5 becomes 0, and a missing level gives 0.
    val battery = extendInfo?.battery?.level?.coerceIn(0, 100) ?: 0

    return DeviceInfo(
        id,
        deviceId,
        name,
        typeId,
        typeName,
        battery,
        onlineState,
        pictureUrl,
        permission,
        typeDescription,
        typeConfig,
        protocolTypes,
        tenantId,
        imageConfig
    )
}

fun List<DeviceResponse>.toDeviceInfoList(): List<DeviceInfo> {
    return map { it.toDeviceInfo() }
}

private fun DeviceTypeConfigDto.toDeviceImageConfig(): DeviceImageConfig {
    // Zero or negative sizes are stored as 0.0.
    val displaySize = display?.appearance?.size?.takeIf { it > 0.0 }
        ?: 0.0
    // The first non-blank value wins, checked in order: communication.mqtt,
    // mqttCommunicationConfig, then display, whose value is not blank-checked.
    val imageFormat = communication?.mqtt?.imageFormat?.trim()?.takeIf { it.isNotBlank() }
        ?: mqttCommunicationConfig?.imageFormat?.trim()?.takeIf { it.isNotBlank() }
        ?: display?.imageFormat?.trim()
        ?: ""
    // A width of -3 or a missing width both become 0.
    val resolutionWidth = (display?.size?.width ?: 0).takeIf { it > 0 } ?: 0
    val resolutionHeight = (display?.size?.height ?: 0).takeIf { it > 0 } ?: 0
    val outputFormat = display?.outputFormat?.trim().orEmpty()
    // Uses the same two MQTT sources as imageFormat, giving an empty string if neither has a
    // value.
    val protocol = communication?.mqtt?.protocol?.trim()?.takeIf { it.isNotBlank() }
        ?: mqttCommunicationConfig?.protocol?.trim().orEmpty()

    return DeviceImageConfig(
        displaySize = displaySize,
        nativeWidth = resolutionWidth,
        nativeHeight = resolutionHeight,
        outputFormat = outputFormat,
        imageFormat = imageFormat,
        protocol = protocol
    )
}

fun String?.toDeviceExtendInformation(): DeviceExtendInformation? {
    // Null or whitespace-only input returns null without decoding, and malformed JSON also yields
    // null through runCatching.
    val value = this?.trim()?.takeIf { it.isNotBlank() } ?: return null
    return runCatching {
        deviceJson.decodeFromString(DeviceExtendInformation.serializer(), value)
    }.getOrNull()
}
