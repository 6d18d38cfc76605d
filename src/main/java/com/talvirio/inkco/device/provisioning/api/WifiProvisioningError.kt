/*
 * Lists the ways Wi-Fi provisioning can fail as a sealed set, so an exhaustive when must cover
 * every case; four cases carry a code, status or throwable.
 */
package com.talvirio.inkco.device.provisioning.api

sealed interface WifiProvisioningError {
    data object MissingCredentials : WifiProvisioningError
    data object DeviceWifiConnectionFailed : WifiProvisioningError
    data object DeviceWifiTimeout : WifiProvisioningError
    data object MissingSession : WifiProvisioningError
    data object ConnectionLost : WifiProvisioningError
    data class ProtocolError(val code: Int) : WifiProvisioningError
    /**
     * Being data classes, two failures with the same status compare equal.
     */
    data class PostConfigurationFailed(val status: Int) : WifiProvisioningError
    data class PostMqttConfigurationFailed(val status: Int) : WifiProvisioningError
    data class Unexpected(val throwable: Throwable) : WifiProvisioningError
}
