/*
 * Serializable device display settings; default values are never valid, and landscape dimensions
 * pass through from native ones.
 */
package com.talvirio.inkco.core.datastore.device

import kotlinx.serialization.Serializable

@Serializable
data class DeviceImageConfig(
    val displaySize: Double = 0.0,
    val nativeWidth: Int = 0,
    val nativeHeight: Int = 0,
    val outputFormat: String = "",
    val imageFormat: String = "",
    val protocol: String = ""
) {
    /**
     * Returns nativeWidth unchanged, with no swap even when native height is larger.
     */
    val landscapeWidth: Int get() = nativeWidth

    val landscapeHeight: Int get() = nativeHeight

    /**
     * Example: 800x480 with a blank imageFormat is invalid; outputFormat and protocol are not
     * checked.
     */
    val isValid: Boolean get() = nativeWidth > 0 && nativeHeight > 0 &&
        imageFormat.isNotBlank()
}
