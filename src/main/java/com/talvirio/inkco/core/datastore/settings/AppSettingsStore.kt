/*
 * Declares storage for AppSettings, exposed as a Flow and as a one-shot suspend read, with suspend
 * setters for both permission flags and for the direction stored under a given sn.
 */
package com.talvirio.inkco.core.datastore.settings

import kotlinx.coroutines.flow.Flow

interface AppSettingsStore {
    val settings: Flow<AppSettings>

    suspend fun currentSettings(): AppSettings
    suspend fun setBluetoothPermissionsRequested(requested: Boolean)
    suspend fun setLocationPermissionsRequested(requested: Boolean)
    suspend fun setPhotoDirection(sn: String, direction: PhotoDirection)
}
