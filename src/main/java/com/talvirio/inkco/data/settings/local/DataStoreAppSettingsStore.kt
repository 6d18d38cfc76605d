/*
 * Persists app settings in a Preferences DataStore and exposes them as a stream of AppSettings
 * that skips repeated equal values. Each stored preferences snapshot passes through mapSettings,
 * which combines two boolean flags and any prefixed per-serial keys into one AppSettings value.
 * currentSettings takes the first value of that same stream. Setters edit the DataStore directly.
 * Photo directions are stored as enum names under keys made of the prefix plus the trimmed serial,
 * which mapSettings later parses back.
 */
package com.talvirio.inkco.data.settings.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.talvirio.inkco.core.datastore.settings.AppSettings
import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.core.datastore.settings.PhotoDirection

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreAppSettingsStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : AppSettingsStore {

    // Read failures fall back to empty preferences; other errors propagate.
    override val settings: Flow<AppSettings> = dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }
        .map(::mapSettings)
        .distinctUntilChanged()

    /**
     * Reads one snapshot through the same catch and mapping path, so an IOException returns
     * defaults (both flags false, no directions) instead of throwing.
     */
    override suspend fun currentSettings(): AppSettings = settings.first()

    override suspend fun setBluetoothPermissionsRequested(requested: Boolean) {
        dataStore.edit { preferences ->
            preferences[HAS_REQUESTED_BLUETOOTH_PERMISSIONS] = requested
        }
    }

    override suspend fun setLocationPermissionsRequested(requested: Boolean) {
        dataStore.edit { preferences ->
            preferences[HAS_REQUESTED_LOCATION_PERMISSIONS] = requested
        }
    }

    override suspend fun setPhotoDirection(sn: String, direction: PhotoDirection) {
        // Trimming makes " SN1 " and "SN1" share the key photo_direction_SN1, and a blank serial
        // returns without writing anything.
        val normalizedSn = sn.trim()
        if (normalizedSn.isBlank()) return
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey("$PHOTO_DIRECTION_PREFIX$normalizedSn")] = direction.name
        }
    }

    private fun mapSettings(preferences: Preferences): AppSettings {
        // A flag that was never written reads as false.
        val hasRequestedBluetoothPermissions = preferences[HAS_REQUESTED_BLUETOOTH_PERMISSIONS] ?: false
        val hasRequestedLocationPermissions = preferences[HAS_REQUESTED_LOCATION_PERMISSIONS] ?: false
        // Keeps only String values whose key starts with the prefix. A stored name that is not a
        // PhotoDirection constant, or an empty serial, is dropped on its own, so it does not fail
        // the whole read.
        val photoDirectionBySn = preferences.asMap()
            .mapNotNull { (key, value) ->
                if (!key.name.startsWith(PHOTO_DIRECTION_PREFIX) || value !is String) {
                    return@mapNotNull null
                }
                val sn = key.name.removePrefix(PHOTO_DIRECTION_PREFIX)
                val direction = runCatching { PhotoDirection.valueOf(value) }.getOrNull()
                if (sn.isBlank() || direction == null) return@mapNotNull null
                sn to direction
            }
            .toMap()
        return AppSettings(
            hasRequestedBluetoothPermissions = hasRequestedBluetoothPermissions,
            hasRequestedLocationPermissions = hasRequestedLocationPermissions,
            photoDirections = photoDirectionBySn,
        )
    }

    companion object {
        private const val PHOTO_DIRECTION_PREFIX = "photo_direction_"

        private val HAS_REQUESTED_BLUETOOTH_PERMISSIONS =
            booleanPreferencesKey("has_requested_bluetooth_permissions")
        private val HAS_REQUESTED_LOCATION_PERMISSIONS =
            booleanPreferencesKey("has_requested_location_permissions")
    }
}
