/*
 * Decodes a serialized signal-strength reading and connection type, each left null when its key is
 * missing.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConnectivityInfo(
    @SerialName("RSSI")
    val rssi: Int? = null,
    @SerialName("Type")
    val type: String? = null,
)
