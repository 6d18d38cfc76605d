/*
 * Drives the Wi-Fi password screen shown before a device is provisioned. The screen calls start,
 * which checks the device address and SSID, confirms the provisioning manager is ready and loads
 * any saved password into uiState. User edits then update that state, and submit turns it into
 * PendingWifiCredentials and asks the manager to prepare provisioning. A collector started in init
 * watches the connection state, and one-shot effects go out through a buffered channel. Two flags,
 * connectionLostNotified and navigationRequested, keep effects from repeating and freeze the
 * screen once navigation has been sent.
 */
package com.talvirio.inkco.feature.device.wifi.password

import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.data.device.local.WifiPasswordStore
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager
import com.talvirio.inkco.device.provisioning.api.PendingWifiCredentials
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class DeviceWifiPasswordViewModel @Inject constructor(
    private val provisioningManager: DeviceProvisioningManager,
    private val wifiPasswordStore: WifiPasswordStore,
) : BaseViewModel() {
    private val _uiState = MutableStateFlow(DeviceWifiPasswordUiState())
    val uiState: StateFlow<DeviceWifiPasswordUiState> = _uiState.asStateFlow()

    /**
     * A buffered channel lets trySend return without suspending, and receiveAsFlow hands each
     * effect to only one collector.
     */
    private val effectChannel = Channel<DeviceWifiPasswordEffect>(Channel.BUFFERED)
    val effect: Flow<DeviceWifiPasswordEffect> = effectChannel.receiveAsFlow()

    /**
     * Makes repeated start calls skip reloading the state, while the address and readiness are
     * still checked on every call.
     */
    private var initialized: Boolean = false
    private var connectionLostNotified: Boolean = false
    private var navigationRequested: Boolean = false
    private var targetDeviceAddress: String? = null

    init {
        observeProvisioningConnection()
    }

    fun start(deviceAddress: String, ssid: String, requiresPassword: Boolean) {
        val normalizedAddress = deviceAddress.trim()
        val normalizedSsid = ssid.trim()
        if (normalizedAddress.isBlank() || normalizedSsid.isBlank()) {
            notifyConnectionLost()
            return
        }
        // Stored before the readiness check so that submit and the connection observer compare
        // against this address even when start reports a loss.
        targetDeviceAddress = normalizedAddress
        if (!provisioningManager.isReadyFor(normalizedAddress)) {
            notifyConnectionLost()
            return
        }
        // Re-arms the loss notification, so a later disconnect is reported again after the
        // connection has recovered.
        connectionLostNotified = false
        if (initialized) {
            return
        }
        initialized = true
        if (!requiresPassword) {
            _uiState.value = DeviceWifiPasswordUiState(
                ssid = normalizedSsid,
                requiresPassword = false,
                password = "",
                rememberPassword = false,
            )
            return
        }
        loadSavedPassword(normalizedSsid)
    }

    private fun loadSavedPassword(ssid: String) {
        launchTask {
            val savedPassword = wifiPasswordStore.getPassword(ssid)
            // The remember flag is on only for a non-blank saved password; a missing entry gives
            // password "" and rememberPassword false.
            _uiState.value = DeviceWifiPasswordUiState(
                ssid = ssid,
                password = savedPassword.orEmpty(),
                rememberPassword = !savedPassword.isNullOrBlank(),
                requiresPassword = true,
            )
        }
    }

    fun updatePassword(password: String) {
        if (navigationRequested) return
        if (_uiState.value.password == password) return
        _uiState.update {
            it.copy(password = password)
        }
    }

    fun toggleRememberPassword() {
        if (navigationRequested) return
        val snapshot = _uiState.value
        if (!snapshot.requiresPassword) return
        val nextValue = !snapshot.rememberPassword
        _uiState.update {
            it.copy(rememberPassword = nextValue)
        }
        // Switching the flag off deletes the stored password right away instead of waiting for
        // submit.
        if (!nextValue) {
            removeSavedPassword(snapshot.ssid)
        }
    }

    private fun removeSavedPassword(ssid: String) {
        if (ssid.isBlank()) return
        launchTask {
            wifiPasswordStore.removePassword(ssid)
        }
    }

    fun submit() {
        if (navigationRequested) return
        val deviceAddress = targetDeviceAddress
        if (deviceAddress == null) {
            notifyConnectionLost()
            return
        }
        if (!provisioningManager.isReadyFor(deviceAddress)) {
            notifyConnectionLost()
            return
        }
        val state = _uiState.value
        // When canConnect is false the call returns without sending any effect.
        if (!state.canConnect) return
        // For an open network the password is sent empty and rememberPassword is forced to false,
        // whatever the state holds.
        val credentials = PendingWifiCredentials(
            deviceAddress = deviceAddress,
            ssid = state.ssid,
            password = if (state.requiresPassword) state.password else "",
            rememberPassword = state.requiresPassword && state.rememberPassword,
        )
        val prepared = provisioningManager.prepareWifiProvisioning(credentials)
        if (!prepared) {
            notifyConnectionLost()
            return
        }
        // Set before the effect is sent, so later disconnects during the handoff do not emit
        // ConnectionLost and further edits are ignored.
        navigationRequested = true
        effectChannel.trySend(
            DeviceWifiPasswordEffect.NavigateToProvisioning(
                deviceAddress = deviceAddress,
                ssid = state.ssid,
            ),
        )
    }

    private fun observeProvisioningConnection() {
        launchTask {
            provisioningManager.connectionState.collect { state ->
                if (navigationRequested) return@collect
                // States that arrive before start has stored an address are dropped.
                val expectedAddress = targetDeviceAddress ?: return@collect
                when (state) {
                    ProvisioningConnectionState.Idle,
                    is ProvisioningConnectionState.Disconnecting,
                    is ProvisioningConnectionState.Disconnected,
                    is ProvisioningConnectionState.Failed -> {
                        notifyConnectionLost()
                    }

                    // Transitional states: keep waiting without reporting a loss.
                    is ProvisioningConnectionState.Connecting,
                    is ProvisioningConnectionState.Preparing -> Unit

                    is ProvisioningConnectionState.Ready -> {
                        // Addresses are compared without regard to case, so "AA:BB" matches
                        // "aa:bb"; a Ready session for any other device counts as a loss.
                        val sameDevice = state.session.device.address.equals(expectedAddress, ignoreCase = true)
                        if (sameDevice) {
                            connectionLostNotified = false
                        } else {
                            notifyConnectionLost()
                        }
                    }
                }
            }
        }
    }

    private fun notifyConnectionLost() {
        // Emits at most one ConnectionLost until connectionLostNotified is reset, and none after
        // navigation has been requested.
        if (connectionLostNotified || navigationRequested) return
        connectionLostNotified = true
        effectChannel.trySend(DeviceWifiPasswordEffect.ConnectionLost)
    }

    override fun onCleared() {
        // Closing the channel ends the effect flow for its collector when the ViewModel is
        // cleared.
        effectChannel.close()
        super.onCleared()
    }
}
