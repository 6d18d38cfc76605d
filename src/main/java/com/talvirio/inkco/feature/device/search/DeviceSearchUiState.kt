/*
 * Bundles what the device search screen shows: the BLE devices found, the scan flags and status,
 * the provisioning connection state and any address being verified.
 */
package com.talvirio.inkco.feature.device.search

import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState

/**
 * Every field has a default, so DeviceSearchUiState() is the starting state: no devices, not
 * scanning, IDLE status, Idle connection, nothing verifying.
 */
data class DeviceSearchUiState(
    val devices: List<BleDevice> = emptyList(),
    val isScanning: Boolean = false,
    val hasStartedScan: Boolean = false,
    val searchStatus: DeviceSearchStatus = DeviceSearchStatus.IDLE,
    val connectionState: ProvisioningConnectionState = ProvisioningConnectionState.Idle,
    val verifyingDeviceAddress: String? = null,
)
