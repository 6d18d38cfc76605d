/*
 * Contract for BLE discovery: callers start, stop or clear a scan and observe the devices, the
 * scanning state and errors through flows.
 */
package com.talvirio.inkco.device.ble.scanner

import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.ble.model.BleScanError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface BleScanner {
    val devices: StateFlow<List<BleDevice>>
    val isScanning: StateFlow<Boolean>
    val errors: SharedFlow<BleScanError>

    fun startScan()
    fun stopScan()
    fun clearResults()
}
