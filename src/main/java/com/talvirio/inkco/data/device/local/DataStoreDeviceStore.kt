/*
 * Keeps the device list as one JSON string under a single Preferences DataStore key. Reads decode
 * that string into a Flow of lists. Writes either replace the whole list or go through
 * updateDevices, which decodes, transforms and re-encodes inside one edit call. The per-device
 * methods trim the serial, ignore blank input and match ids without regard to case.
 */
package com.talvirio.inkco.data.device.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.device.DeviceStore

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class DataStoreDeviceStore
    @Inject
    constructor(
        private val dataStore: DataStore<Preferences>,
    ) : DeviceStore {
        private val json =
            Json {
                // Extra fields in stored JSON are skipped instead of making decoding fail, so the
                // list still loads.
                ignoreUnknownKeys = true
                // Fields still at their default values are written out too, so the stored JSON
                // holds every field.
                encodeDefaults = true
            }

        // Read errors fall back to an empty device list; other failures propagate.
        override fun getDevices(): Flow<List<DeviceInfo>> =
            dataStore.data
                .catch { exception ->
                    if (exception is IOException) {
                        // Empty preferences have no list key, so decodeDevices turns them into an
                        // empty list for collectors.
                        emit(emptyPreferences())
                    } else {
                        throw exception
                    }
                }.map { preferences ->
                    decodeDevices(preferences[DEVICE_LIST_KEY])
                }.distinctUntilChanged()

        // Overwrites the whole stored list. An empty list is written as an encoded empty array,
        // while updateDevices removes the key instead.
        override suspend fun saveDevices(devices: List<DeviceInfo>) {
            val encodedValue = json.encodeToString(devices)
            dataStore.edit { preferences ->
                preferences[DEVICE_LIST_KEY] = encodedValue
            }
        }

        override suspend fun removeDeviceBySn(sn: String) {
            // Surrounding spaces are dropped first, so " sn1 " matches a device with id "SN1";
            // blank input returns without opening an edit.
            val targetDeviceId = sn.trim()
            if (targetDeviceId.isBlank()) {
                return
            }
            // Only id is compared here, while the status and battery updates also match deviceId.
            updateDevices { devices ->
                devices.filterNot { it.id.equals(targetDeviceId, ignoreCase = true) }
            }
        }

        override suspend fun clearDevices() {
            dataStore.edit { preferences ->
                preferences.remove(DEVICE_LIST_KEY)
            }
        }

        override suspend fun updateDeviceConnectionStatus(
            sn: String,
            onlineState: Int,
        ) {
            val targetDeviceId = sn.trim()
            if (targetDeviceId.isBlank()) {
                return
            }
            // Every device whose id or deviceId matches gets the new onlineState; others are kept
            // as they are.
            updateDevices { devices ->
                devices.map { device ->
                    if (
                        device.id.equals(targetDeviceId, ignoreCase = true) ||
                        device.deviceId.equals(targetDeviceId, ignoreCase = true)
                    ) {
                        device.copy(onlineState = onlineState)
                    } else {
                        device
                    }
                }
            }
        }

        override suspend fun updateDeviceBatteryLevel(
            sn: String,
            battery: Int,
        ) {
            val targetDeviceId = sn.trim()
            if (targetDeviceId.isBlank()) {
                return
            }
            // Clamped before storing: 150 becomes 100 and -5 becomes 0.
            val normalizedBattery = battery.coerceIn(0, 100)
            updateDevices { devices ->
                devices.map { device ->
                    if (
                        device.id.equals(targetDeviceId, ignoreCase = true) ||
                        device.deviceId.equals(targetDeviceId, ignoreCase = true)
                    ) {
                        device.copy(battery = normalizedBattery)
                    } else {
                        device
                    }
                }
            }
        }

        // Applies the transform to the stored list; an empty result removes the key.
        private suspend fun updateDevices(
            transform: (List<DeviceInfo>) -> List<DeviceInfo>,
        ) {
            // Decoding, transforming and writing all happen inside the same edit block, so the
            // transform sees the value that this edit is changing.
            dataStore.edit { preferences ->
                val currentDevices = decodeDevices(preferences[DEVICE_LIST_KEY])
                val updatedDevices = transform(currentDevices)
                // An unchanged list returns early and leaves the stored value as it is.
                if (updatedDevices == currentDevices) {
                    return@edit
                }
                if (updatedDevices.isEmpty()) {
                    preferences.remove(DEVICE_LIST_KEY)
                } else {
                    preferences[DEVICE_LIST_KEY] = json.encodeToString(updatedDevices)
                }
            }
        }

        // Null, blank and malformed values all read as an empty list, so a stored string that
        // cannot be decoded looks the same as having no devices.
        fun decodeDevices(rawValue: String?): List<DeviceInfo> {
            if (rawValue.isNullOrBlank()) {
                return emptyList()
            }

            return runCatching { json.decodeFromString<List<DeviceInfo>>(rawValue) }
                .getOrDefault(emptyList())
        }

        private companion object {
            /**
             * The whole encoded list lives under this one key.
             */
            val DEVICE_LIST_KEY = stringPreferencesKey("device_cached_list")
        }
    }
