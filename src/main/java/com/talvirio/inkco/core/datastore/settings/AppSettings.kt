/*
 * Holds app-wide settings: whether each permission prompt was requested, and a photo direction map
 * keyed by string.
 */
package com.talvirio.inkco.core.datastore.settings

data class AppSettings(
    val hasRequestedBluetoothPermissions: Boolean = false,
    val hasRequestedLocationPermissions: Boolean = false,
    val photoDirections: Map<String, PhotoDirection> = emptyMap(),
)
