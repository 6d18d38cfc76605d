/*
 * The scanner contract: networks holds the latest list, isScanning shows a pending scan and errors
 * carries failures, all driven by startScan, stopScan and clearResults.
 */
package com.talvirio.inkco.device.wifi.scanner

import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork
import com.talvirio.inkco.device.wifi.model.WifiScanError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface WifiNetworkScanner {
    val networks: StateFlow<List<ProvisioningWifiNetwork>>
    val isScanning: StateFlow<Boolean>
    val errors: SharedFlow<WifiScanError>

    fun startScan()

    fun stopScan()

    fun clearResults()
}
