/*
 * Adds a Wi-Fi step to ProvisioningClient; configureWifi returns nothing, so its outcome is read
 * from wifiProvisioningState.
 */
package com.talvirio.inkco.device.provisioning.api

import kotlinx.coroutines.flow.StateFlow

interface WifiProvisioningClient : ProvisioningClient {
    val wifiProvisioningState: StateFlow<WifiProvisioningState>

    fun configureWifi(
        credentials: PendingWifiCredentials,
        mqttConfig: MqttProvisioningConfig,
    )

    fun resetWifiProvisioningState()
}
