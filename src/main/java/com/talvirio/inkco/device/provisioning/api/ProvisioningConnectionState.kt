/*
 * Lists the states that a provisioning connection can report through
 * ProvisioningClient.connectionState, so callers can handle every case exhaustively.
 */
package com.talvirio.inkco.device.provisioning.api

import com.talvirio.inkco.device.ble.model.BleDevice

sealed interface ProvisioningConnectionState {
    data object Idle : ProvisioningConnectionState
    data class Connecting(val device: BleDevice) : ProvisioningConnectionState
    data class Preparing(val device: BleDevice) : ProvisioningConnectionState
    data class Ready(val session: ProvisioningSessionInfo) : ProvisioningConnectionState
    data class Disconnecting(val device: BleDevice) : ProvisioningConnectionState
    /**
     * Unlike the other device-bearing states, device may be null here, and status defaults to null
     * when no code is given.
     */
    data class Disconnected(
        val device: BleDevice?,
        val expected: Boolean,
        val status: Int? = null,
    ) : ProvisioningConnectionState
    data class Failed(
        val device: BleDevice?,
        val error: ProvisioningError,
    ) : ProvisioningConnectionState
}
