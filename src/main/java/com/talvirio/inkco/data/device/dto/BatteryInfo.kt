/*
 * Decodes a capitalized "Level" key into level, which stays null when the key is missing.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatteryInfo(
    @SerialName("Level")
    val level: Int? = null
)
