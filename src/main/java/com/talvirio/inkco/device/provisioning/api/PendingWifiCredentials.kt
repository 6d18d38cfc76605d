package com.talvirio.inkco.device.provisioning.api

/**
 * Wi-Fi credentials entered for a device, together with whether the
 * password should be remembered.
 */
data class PendingWifiCredentials(
    val deviceAddress: String,
    val ssid: String,
    val password: String,
    val rememberPassword: Boolean,
)
