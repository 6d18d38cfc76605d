/*
 * One-off events from the password screen: continue to provisioning with the device address and
 * SSID, or report a lost connection.
 */
package com.talvirio.inkco.feature.device.wifi.password

sealed interface DeviceWifiPasswordEffect {
    data class NavigateToProvisioning(
        val deviceAddress: String,
        val ssid: String,
    ) : DeviceWifiPasswordEffect

    data object ConnectionLost : DeviceWifiPasswordEffect
}
