/*
 * Decodes a device type's JSON config and tells whether its server protocol marks a photo frame.
 * parse returns null for null, blank or undecodable text, and isPhotoFrame treats that null as
 * false.
 */
package com.talvirio.inkco.data.device.config

import com.talvirio.inkco.data.device.dto.DeviceTypeConfigDto
import kotlinx.serialization.json.Json

object DeviceTypeConfigParser {
    const val PHOTO_FRAME_PROTOCOL = "blufi-xtyk"

    /**
     * These settings tolerate extra keys, loose JSON syntax, and bad values for fields that have
     * defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    fun parse(typeConfig: String?): DeviceTypeConfigDto? {
        val rawConfig = typeConfig?.trim().orEmpty()
        if (rawConfig.isBlank()) return null
        return runCatching {
            json.decodeFromString<DeviceTypeConfigDto>(rawConfig)
        }.getOrNull()
    }

    fun isPhotoFrame(typeConfig: String?): Boolean {
        return parse(typeConfig)?.serverConfig?.protocol?.trim() == PHOTO_FRAME_PROTOCOL
    }
}
