/*
 * Defines the closed set of one-off actions for the device search screen. These cover navigating
 * to Wi-Fi selection with the chosen device's address, name, tenant and id, Bluetooth and location
 * permission prompts, and error reports that carry a provisioning or BLE scan error. Because the
 * interface is sealed, a `when` over it can be exhaustive.
 */
package com.talvirio.inkco.feature.device.search

import com.talvirio.inkco.device.ble.model.BleScanError
import com.talvirio.inkco.device.provisioning.api.ProvisioningError

/**
 * @description 设备搜索页一次性副作用。
 */
sealed interface DeviceSearchEffect {
    data class NavigateToWifiSelect(
        val deviceAddress: String,
        val deviceName: String,
        val tenantId: String,
        val id: String,
    ) : DeviceSearchEffect

    data object RequestBluetoothPermissions : DeviceSearchEffect
    data object OpenBluetoothPermissionSettings : DeviceSearchEffect
    data object ShowBluetoothPermissionRationale : DeviceSearchEffect
    data object ShowFirstBluetoothPermissionGuide : DeviceSearchEffect
    data object RequestLocationPermissions : DeviceSearchEffect
    data object OpenLocationPermissionSettings : DeviceSearchEffect
    data object ShowLocationPermissionRationale : DeviceSearchEffect
    data object ShowFirstLocationPermissionGuide : DeviceSearchEffect
    /**
     * The name is nullable, so this effect can be raised even when no device name is known.
     */
    data class ShowIllegalDevice(val name: String?) : DeviceSearchEffect
    data class ConnectionFailed(val error: ProvisioningError) : DeviceSearchEffect
    data class ScanError(val error: BleScanError) : DeviceSearchEffect
}
