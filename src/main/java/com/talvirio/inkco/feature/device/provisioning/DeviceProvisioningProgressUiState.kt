/*
 * Screen state for provisioning; by default it is configuring, at the phone-network check, with no
 * failure and no reconnect.
 */
package com.talvirio.inkco.feature.device.provisioning

data class DeviceProvisioningProgressUiState(
    val screenState: ProvisioningScreenState = ProvisioningScreenState.CONFIGURING,
    val currentStep: ProvisioningStep = ProvisioningStep.CHECK_PHONE_NETWORK,
    val failure: ProvisioningFailure? = null,
    val isReconnectingBluetooth: Boolean = false
)
