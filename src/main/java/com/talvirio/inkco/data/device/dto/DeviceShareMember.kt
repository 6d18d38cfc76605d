/*
 * Serializable share record: an administrator plus raw JSON member entries, empty when the field
 * is absent.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class DeviceShareMember(
    val administrator: Administrator,
    val member: List<JsonObject> = emptyList(),
)
