/*
 * Drives a Wi-Fi selection screen for a device reached through a provisioning session. The
 * scanner's results and scanning flag are combined with the session's supported bands into one UI
 * state, and scanner errors and connection changes become one-off effects. Call start with the
 * device address first: it records the target, checks that the current session matches it, loads
 * the supported bands and starts a fresh scan. refreshNetworks and selectNetwork check readiness
 * against the stored address again and emit ConnectionLost when it no longer holds.
 */
package com.talvirio.inkco.feature.device.wifi

import androidx.lifecycle.viewModelScope
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState
import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork
import com.talvirio.inkco.device.wifi.model.WifiBand
import com.talvirio.inkco.device.wifi.model.WifiScanError
import com.talvirio.inkco.device.wifi.scanner.WifiNetworkScanner
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Wi-Fi 网络选择页 ViewModel。
 */
@HiltViewModel
class DeviceWifiSelectViewModel @Inject constructor(
    private val wifiNetworkScanner: WifiNetworkScanner,
    private val provisioningManager: DeviceProvisioningManager,
) : BaseViewModel() {
    /**
     * Set true only by refreshNetworks, and reset to false when start switches to another device.
     */
    private val hasStartedScan = MutableStateFlow(false)
    /**
     * Stays empty until start reads the session, and the uiState filter hides every network whose
     * band is not in this set.
     */
    private val supportedWifiBands = MutableStateFlow<Set<WifiBand>>(emptySet())
    /**
     * Null until start gets a non-blank address, and blank input never overwrites it.
     */
    private var targetDeviceAddress: String? = null

    /**
     * Networks are deduplicated by trimmed, lowercased SSID, keeping the strongest signal: "Home "
     * at -70 and "home" at -50 collapse to the -50 entry. The result is sorted strongest first,
     * and equal RSSI values are ordered by SSID without case. Eagerly keeps the state computed
     * even before any collector subscribes.
     */
    val uiState: StateFlow<DeviceWifiSelectUiState> = combine(
        wifiNetworkScanner.networks,
        wifiNetworkScanner.isScanning,
        hasStartedScan,
        supportedWifiBands,
    ) { networks, isScanning, hasStarted, supportedBands ->
        DeviceWifiSelectUiState(
            networks = networks
                .filter { it.band in supportedBands }
                .groupBy { it.ssid.trim().lowercase() }
                .mapNotNull { (_, matchedNetworks) -> matchedNetworks.maxByOrNull { it.rssi } }
                .sortedWith(compareByDescending<ProvisioningWifiNetwork> { it.rssi }.thenBy { it.ssid.lowercase() }),
            isRefreshing = isScanning,
            hasStartedScan = hasStarted,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = DeviceWifiSelectUiState(),
    )

    /**
     * The public methods use trySend, which fails without suspending once the buffer is full.
     * receiveAsFlow hands each effect to only one collector.
     */
    private val effectChannel = Channel<DeviceWifiSelectEffect>(Channel.BUFFERED)
    val effect: Flow<DeviceWifiSelectEffect> = effectChannel.receiveAsFlow()

    init {
        observeScanErrors()
        observeBleConnection()
    }

    fun start(deviceAddress: String) {
        val normalizedAddress = deviceAddress.trim()
        if (normalizedAddress.isBlank()) {
            effectChannel.trySend(DeviceWifiSelectEffect.ConnectionLost)
            return
        }
        // Is false on the first call, so the first start never resets scanner state.
        val deviceChanged = targetDeviceAddress != null && targetDeviceAddress != normalizedAddress
        if (deviceChanged) {
            wifiNetworkScanner.stopScan()
            wifiNetworkScanner.clearResults()
            supportedWifiBands.value = emptySet()
            hasStartedScan.value = false
        }
        targetDeviceAddress = normalizedAddress
        val session = provisioningManager.currentSession()
        // The target address is already updated at this point, so later readiness checks compare
        // against the new address even when this check fails.
        if (session == null || session.device.address != normalizedAddress) {
            effectChannel.trySend(DeviceWifiSelectEffect.ConnectionLost)
            return
        }
        supportedWifiBands.value = session.supportedWifiBands
        // With no supported bands, every result would be filtered out anyway, so no scan is
        // started.
        if (supportedWifiBands.value.isEmpty()) return
        refreshNetworks(clearPreviousResults = true)
    }

    fun refreshNetworks(clearPreviousResults: Boolean = false) {
        // Calls made while a scan is running are ignored rather than restarting the scan.
        if (wifiNetworkScanner.isScanning.value) return
        if (!isTargetDeviceConnected()) {
            effectChannel.trySend(DeviceWifiSelectEffect.ConnectionLost)
            return
        }
        if (clearPreviousResults) wifiNetworkScanner.clearResults()
        hasStartedScan.value = true
        wifiNetworkScanner.startScan()
    }

    fun selectNetwork(network: ProvisioningWifiNetwork) {
        if (!isTargetDeviceConnected()) {
            effectChannel.trySend(DeviceWifiSelectEffect.ConnectionLost)
            return
        }
        effectChannel.trySend(DeviceWifiSelectEffect.NetworkSelected(network))
    }

    private fun observeScanErrors() {
        launchTask {
            // These collectors use the suspending send, so a full buffer delays an effect instead
            // of dropping it.
            wifiNetworkScanner.errors.collect { error ->
                effectChannel.send(
                    when (error) {
                        WifiScanError.PermissionDenied -> DeviceWifiSelectEffect.OpenPermissionSettings
                        WifiScanError.LocationDisabled -> DeviceWifiSelectEffect.OpenLocationSettings
                        WifiScanError.WifiDisabled -> DeviceWifiSelectEffect.OpenWifiSettings
                        WifiScanError.ScanFailed -> DeviceWifiSelectEffect.ScanFailed
                        is WifiScanError.Unexpected -> DeviceWifiSelectEffect.UnexpectedError(error.throwable)
                    },
                )
            }
        }
    }

    private fun observeBleConnection() {
        launchTask {
            provisioningManager.connectionState.collect { state ->
                val expectedAddress = targetDeviceAddress ?: return@collect
                val isValid = state is ProvisioningConnectionState.Ready &&
                    state.session.device.address == expectedAddress
                if (!isValid) {
                    effectChannel.send(DeviceWifiSelectEffect.ConnectionLost)
                }
            }
        }
    }

    private fun isTargetDeviceConnected(): Boolean {
        val expectedAddress = targetDeviceAddress ?: return false
        return provisioningManager.isReadyFor(expectedAddress)
    }

    override fun onCleared() {
        wifiNetworkScanner.stopScan()
        // Closing the channel completes the effect flow for its collector once buffered effects
        // are drained.
        effectChannel.close()
        super.onCleared()
    }
}
