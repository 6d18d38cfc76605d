/*
 * One-off event for the provisioning screen; its only case requests navigation to main.
 */
package com.talvirio.inkco.feature.device.provisioning

sealed interface DeviceProvisioningProgressEffect {
    data object NavigateMain : DeviceProvisioningProgressEffect
}
