/*
 * Holds the device and protocol of a BLE session; mtu is 23 unless another value is given.
 */
package com.talvirio.inkco.device.provisioning.api

import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.wifi.model.WifiBand

/**
 * BLE provisioning session metadata.
 */
data class ProvisioningSessionInfo(
    val device: BleDevice,
    val protocol: ProvisioningProtocol,
    val protocolVersion: String? = null,
    val mtu: Int = DEFAULT_MTU,
    val supportedWifiBands: Set<WifiBand> = emptySet(),
) {
    /**
     * Returns false for every band while supportedWifiBands keeps its empty default.
     */
    fun supportsWifiBand(band: WifiBand): Boolean = supportedWifiBands.contains(band)

    companion object {
        const val DEFAULT_MTU: Int = 23
    }
}
