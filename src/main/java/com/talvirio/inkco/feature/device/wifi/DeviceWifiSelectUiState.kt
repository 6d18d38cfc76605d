/*
 * Holds the Wi-Fi selection screen's scanned networks and scan status.
 */
package com.talvirio.inkco.feature.device.wifi

import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork

data class DeviceWifiSelectUiState(
    val networks: List<ProvisioningWifiNetwork> = emptyList(),
    val isRefreshing: Boolean = false,
    val hasStartedScan: Boolean = false,
) {
    /**
     * Computed from networks, so it cannot disagree with them.
     */
    val showNetworkList: Boolean
        get() = networks.isNotEmpty()
}
