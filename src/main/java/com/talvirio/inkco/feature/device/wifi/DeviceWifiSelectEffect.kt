/*
 * Lists the outcomes the Wi-Fi selection screen can signal; because the interface is sealed, a
 * when over it can cover every case without an else branch.
 */
package com.talvirio.inkco.feature.device.wifi

import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork

sealed interface DeviceWifiSelectEffect {
    data class NetworkSelected(val network: ProvisioningWifiNetwork) : DeviceWifiSelectEffect

    data object OpenPermissionSettings : DeviceWifiSelectEffect

    data object OpenLocationSettings : DeviceWifiSelectEffect

    data object OpenWifiSettings : DeviceWifiSelectEffect

    data object ScanFailed : DeviceWifiSelectEffect

    data object ConnectionLost : DeviceWifiSelectEffect

    /**
     * Holds the Throwable itself rather than a message, so its type and stack trace stay
     * available.
     */
    data class UnexpectedError(val throwable: Throwable) : DeviceWifiSelectEffect
}
