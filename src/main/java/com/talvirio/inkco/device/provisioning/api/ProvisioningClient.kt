package com.talvirio.inkco.device.provisioning.api

import com.talvirio.inkco.device.ble.model.BleDevice
import kotlinx.coroutines.flow.StateFlow

/**
 * Client for one provisioning protocol that connects to supported devices
 * and exposes its connection state.
 */
interface ProvisioningClient {
    val protocol: ProvisioningProtocol
    /**
     * Defaults to 0, so clients that don't override it all share the same priority.
     */
    val priority: Int get() = 0

    fun supports(device: BleDevice): Boolean

    fun connect(device: BleDevice)

    fun disconnect()

    val connectionState: StateFlow<ProvisioningConnectionState>

    fun close()
}
