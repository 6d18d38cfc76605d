/*
 * Models provisioning progress as a sealed set of states; only Failed carries an error, and
 * DeviceWifiConnected holds an SSID that may be null.
 */
package com.talvirio.inkco.device.provisioning.api

sealed interface WifiProvisioningState {
    data object Idle : WifiProvisioningState
    data object WaitingForDeviceWifi : WifiProvisioningState
    data class DeviceWifiConnected(val ssid: String?) : WifiProvisioningState
    data object PostingConfiguration : WifiProvisioningState
    data class Failed(val error: WifiProvisioningError) : WifiProvisioningState
}
