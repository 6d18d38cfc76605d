/*
 * Holds one scanned network; requiresPassword is computed from security on each read, never stored
 * separately.
 */
package com.talvirio.inkco.device.wifi.model

data class ProvisioningWifiNetwork(
    val ssid: String,
    val bssid: String,
    val rssi: Int,
    val frequencyMhz: Int,
    val signalLevel: Int,
    val security: WifiSecurity,
    val band: WifiBand,
) {
    val requiresPassword: Boolean
        get() = security != WifiSecurity.OPEN
}
