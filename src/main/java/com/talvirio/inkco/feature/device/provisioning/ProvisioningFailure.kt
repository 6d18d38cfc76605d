/*
 * Reasons provisioning can fail: phone network, device configuration, Wi-Fi failure or timeout,
 * cloud, Bluetooth reconnect, or UNKNOWN.
 */
package com.talvirio.inkco.feature.device.provisioning

enum class ProvisioningFailure {
    PHONE_NETWORK_UNAVAILABLE,
    DEVICE_CONFIGURATION_FAILED,
    DEVICE_WIFI_FAILED,
    DEVICE_WIFI_TIMEOUT,
    CLOUD_CONNECTION_FAILED,
    BLUETOOTH_RECONNECT_FAILED,
    UNKNOWN
}
