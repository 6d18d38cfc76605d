/*
 * Anything other than OPEN makes ProvisioningWifiNetwork report that a password is required.
 */
package com.talvirio.inkco.device.wifi.model

enum class WifiSecurity {
    OPEN,
    SECURED
}
