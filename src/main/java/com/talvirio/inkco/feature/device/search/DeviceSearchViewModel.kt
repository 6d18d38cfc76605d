/*
 * Drives a Bluetooth device search screen: it starts and stops BLE scans, checks each tapped
 * device's serial against the server, connects through the provisioning manager and tells the UI
 * what to do next through one-shot effects. Scanner output and local status flows are merged into
 * a single UI state. A device tap goes through serial extraction, server lookup and connect, and
 * the connection-state observer then sends the navigation or failure effect. The mutable address
 * fields and the pending bind record are shared between the tap path and that observer, so a
 * connect must record its attempt before the observer sees Ready.
 */
package com.talvirio.inkco.feature.device.search

import androidx.lifecycle.viewModelScope

import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.ble.scanner.BleScanner
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState
import com.talvirio.inkco.device.provisioning.api.ProvisioningError

import java.util.concurrent.CancellationException

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DeviceSearchViewModel @Inject constructor(
    private val bleScanner: BleScanner,
    private val appSettingsStore: AppSettingsStore,
    private val provisioningManager: DeviceProvisioningManager,
    private val deviceRepository: DeviceRepository
) : BaseViewModel() {

    /**
     * Becomes true on the first scan and is never reset here, so the UI can tell "not searched
     * yet" apart from "searched, nothing found".
     */
    private val hasStartedScan = MutableStateFlow(false)
    private val searchStatus = MutableStateFlow(DeviceSearchStatus.IDLE)
    /**
     * Address of the device whose serial is being checked on the server; while it is non-null,
     * further taps are ignored.
     */
    private val verifyingDeviceAddress = MutableStateFlow<String?>(null)
    /**
     * Address of the connection this screen started; connection-state events for other devices are
     * ignored while it is set.
     */
    private var connectionAttemptAddress: String? = null
    /**
     * Remembers which device already produced a navigation effect, so a repeated Ready for the
     * same device does not navigate twice; Idle, Failed and Disconnected clear it.
     */
    private var navigatedDeviceAddress: String? = null
    /**
     * Server record found for a tapped device, held until its connection reaches Ready and then
     * used to fill in the navigation effect.
     */
    private var pendingBindDevice: PendingBindDevice? = null
    private var bluetoothPermissionJob: Job? = null
    private var locationPermissionJob: Job? = null
    private var verifyDeviceJob: Job? = null

    /**
     * Emits a new state whenever any of the five sources changes, so scan results, scan flags and
     * connection state always appear together.
     */
    private val baseUiState: Flow<DeviceSearchUiState> = combine(
        bleScanner.devices,
        bleScanner.isScanning,
        hasStartedScan,
        searchStatus,
        provisioningManager.connectionState
    ) { devices, isScanning, startedScan, status, connectionState ->
        DeviceSearchUiState(
            devices = devices,
            isScanning = isScanning,
            hasStartedScan = startedScan,
            searchStatus = status,
            connectionState = connectionState
        )
    }

    /**
     * Shared eagerly, so the state is kept up to date even before the screen collects it, starting
     * from the default state.
     */
    val uiState: StateFlow<DeviceSearchUiState> = combine(baseUiState, verifyingDeviceAddress) { state, verifyingAddress ->
        state.copy(verifyingDeviceAddress = verifyingAddress)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, DeviceSearchUiState())

    /**
     * Effects are queued in a buffered channel, so they wait for a collector instead of being lost
     * while the screen is not collecting; trySend callers drop the effect if the buffer is full.
     */
    private val effectChannel = Channel<DeviceSearchEffect>(Channel.BUFFERED)
    val effect: Flow<DeviceSearchEffect> = effectChannel.receiveAsFlow()

    init {
        observeScanErrors()
        observeScanTimeout()
        observeConnectionState()
    }

    /**
     * Ignored while a scan is running; passing false keeps devices already found, for example when
     * a scan is restarted on the same list.
     */
    fun startScan(clearPreviousResults: Boolean = true) {
        if (bleScanner.isScanning.value) return
        if (clearPreviousResults) {
            bleScanner.clearResults()
        }
        hasStartedScan.value = true
        searchStatus.value = DeviceSearchStatus.SCANNING
        bleScanner.startScan()
    }

    /**
     * Status ends as SUCCESS if at least one device was found and IDLE otherwise, never FAILED.
     */
    fun stopScan() {
        bleScanner.stopScan()
        searchStatus.value = if (bleScanner.devices.value.isNotEmpty()) {
            DeviceSearchStatus.SUCCESS
        } else {
            DeviceSearchStatus.IDLE
        }
    }

    /**
     * Taps are ignored for devices that cannot connect, while a check is in progress, while a
     * connection is changing state, or when the device is already connected and ready.
     */
    fun onDeviceClick(device: BleDevice) {
        if (!device.isConnectable) return
        if (verifyingDeviceAddress.value != null) return

        val connectionState = provisioningManager.connectionState.value
        val isTransitioning = connectionState is ProvisioningConnectionState.Connecting ||
            connectionState is ProvisioningConnectionState.Preparing ||
            connectionState is ProvisioningConnectionState.Disconnecting

        if (isTransitioning) return
        if (connectionState is ProvisioningConnectionState.Ready && connectionState.session.device.address == device.address) return

        // A name with no valid serial is rejected before any network call.
        val sn = extractDeviceSn(device)
        if (sn.isNullOrBlank()) {
            effectChannel.trySend(DeviceSearchEffect.ShowIllegalDevice(device.name))
            return
        }

        verifyDevice(device, sn)
    }

    private fun verifyDevice(device: BleDevice, sn: String) {
        // Cancelling first means only the latest tap's lookup can go on to connect.
        verifyDeviceJob?.cancel()
        verifyDeviceJob = launchTask {
            verifyingDeviceAddress.value = device.address
            try {
                // Only the first server match is used; an empty or null list is treated like an
                // unknown device.
                when (val result = deviceRepository.getDeviceInfoBySn(sn)) {
                    is ApiResult.Success -> {
                        val devices = result.data ?: emptyList()
                        val matchedDevice = devices.firstOrNull()
                        if (matchedDevice == null) {
                            pendingBindDevice = null
                            // The error effect carries the serial, not the BLE name.
                            showIllegalDevice(sn)
                        } else {
                            pendingBindDevice = PendingBindDevice(
                                address = device.address,
                                sn = sn,
                                tenantId = matchedDevice.tenantId,
                                id = matchedDevice.id
                            )
                            // Stopping the scan first also sets the status to SUCCESS, since the
                            // tapped device is in the list.
                            stopScan()
                            connectDevice(device)
                        }
                    }

                    is ApiResult.Error -> {
                        pendingBindDevice = null
                        showIllegalDevice(sn)
                    }
                }
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (_: Throwable) {
                pendingBindDevice = null
                showIllegalDevice(sn)
            } finally {
                // Only clears the marker if it still belongs to this device, so a cancelled job's
                // cleanup cannot wipe a marker set by a newer lookup.
                if (verifyingDeviceAddress.value == device.address) {
                    verifyingDeviceAddress.value = null
                }
            }
        }
    }

    private suspend fun showIllegalDevice(name: String) {
        effectChannel.send(DeviceSearchEffect.ShowIllegalDevice(name))
    }

    /**
     * Trims the name, drops the prefix if present and accepts exactly 12 ASCII letters or digits;
     * for example "IJ_A1B2C3D4E5F6" gives "A1B2C3D4E5F6", while "IJ_A1B2" gives null.
     */
    private fun extractDeviceSn(device: BleDevice): String? {
        val deviceName = device.name.trim()
        if (deviceName.isBlank()) return null

        val sn = deviceName.removePrefix(BLE_DEVICE_NAME_PREFIX).trim()
        if (!DEVICE_SN_REGEX.matches(sn)) return null

        return sn
    }

    /**
     * Can also be called directly without a server check; in that case no pending record exists,
     * so Ready ends in an illegal-device effect instead of navigation.
     */
    fun connectDevice(device: BleDevice) {
        val connectionState = provisioningManager.connectionState.value
        if (connectionState is ProvisioningConnectionState.Connecting ||
            connectionState is ProvisioningConnectionState.Preparing ||
            connectionState is ProvisioningConnectionState.Disconnecting
        ) {
            return
        }

        if (connectionState is ProvisioningConnectionState.Ready && connectionState.session.device.address == device.address) return

        bleScanner.stopScan()
        // Must be set before connect() so the observer treats the coming state changes as this
        // screen's attempt.
        connectionAttemptAddress = device.address
        provisioningManager.connect(device)
    }

    /**
     * A newer call cancels a pending one, so quick repeated calls send one effect. A first request
     * shows the guide, after that the rationale when the system asks for one, and otherwise the
     * system settings.
     */
    fun handleBluetoothPermissionMissing(shouldShowRationale: Boolean) {
        bluetoothPermissionJob?.cancel()
        bluetoothPermissionJob = launchTask {
            // 稍等片刻再读取权限请求记录
            delay(300)

            val settings = appSettingsStore.currentSettings()
            val effect = when {
                !settings.hasRequestedBluetoothPermissions ->
                    DeviceSearchEffect.ShowFirstBluetoothPermissionGuide

                shouldShowRationale -> DeviceSearchEffect.ShowBluetoothPermissionRationale
                else -> DeviceSearchEffect.OpenBluetoothPermissionSettings
            }
            effectChannel.send(effect)
        }
    }

    /**
     * The flag is saved before the request is sent, so the next missing-permission check skips the
     * first-time guide.
     */
    fun confirmFirstBluetoothPermissionGuide() {
        launchTask {
            appSettingsStore.setBluetoothPermissionsRequested(true)
            effectChannel.send(DeviceSearchEffect.RequestBluetoothPermissions)
        }
    }

    fun requestBluetoothPermissionsAgain() {
        effectChannel.trySend(DeviceSearchEffect.RequestBluetoothPermissions)
    }

    /**
     * Same decision order as the Bluetooth case, using the saved location flag.
     */
    fun handleLocationPermissionMissing(shouldShowRationale: Boolean) {
        locationPermissionJob?.cancel()
        locationPermissionJob = launchTask {
            // 稍等片刻再读取权限请求记录
            delay(300)
            val settings = appSettingsStore.currentSettings()

            val effect = when {
                !settings.hasRequestedLocationPermissions ->
                    DeviceSearchEffect.ShowFirstLocationPermissionGuide

                shouldShowRationale -> DeviceSearchEffect.ShowLocationPermissionRationale
                else -> DeviceSearchEffect.OpenLocationPermissionSettings
            }
            effectChannel.send(effect)
        }
    }

    /**
     * Saves the location flag before sending the request, for the same reason as the Bluetooth
     * guide.
     */
    fun confirmFirstLocationPermissionGuide() {
        launchTask {
            appSettingsStore.setLocationPermissionsRequested(true)
            effectChannel.send(DeviceSearchEffect.RequestLocationPermissions)
        }
    }

    fun requestLocationPermissionsAgain() {
        effectChannel.trySend(DeviceSearchEffect.RequestLocationPermissions)
    }

    /**
     * Every scanner error marks the search as failed and forwards the error to the screen.
     */
    private fun observeScanErrors() {
        launchTask {
            bleScanner.errors.collect { error ->
                searchStatus.value = DeviceSearchStatus.FAILED
                effectChannel.send(DeviceSearchEffect.ScanError(error))
            }
        }
    }

    /**
     * collectLatest restarts the timer each time a scan starts and cancels it when scanning stops.
     * After 12 seconds, a scan that found devices keeps running and shows SUCCESS, while one that
     * found nothing is stopped and marked FAILED.
     */
    private fun observeScanTimeout() {
        launchTask {
            bleScanner.isScanning.collectLatest { isScanning ->
                if (!isScanning) return@collectLatest
                delay(SCAN_TIMEOUT_MILLIS)
                val hasDevices = bleScanner.devices.value.isNotEmpty()
                searchStatus.value = if (hasDevices) {
                    DeviceSearchStatus.SUCCESS
                } else {
                    DeviceSearchStatus.FAILED
                }
                if (!hasDevices) {
                    bleScanner.stopScan()
                }
            }
        }
    }

    private fun observeConnectionState() {
        launchTask {
            provisioningManager.connectionState.collect { state ->
                when (state) {
                    is ProvisioningConnectionState.Ready -> {
                        val session = state.session
                        val device = session.device
                        // Only reacts to this screen's own attempt and only once per device until
                        // the navigation marker is cleared.
                        if (isCurrentConnectionAttempt(device) && navigatedDeviceAddress != device.address) {
                            val pendingDevice = pendingBindDevice
                            if (pendingDevice != null && pendingDevice.address == device.address) {
                                connectionAttemptAddress = null
                                navigatedDeviceAddress = device.address
                                effectChannel.send(
                                    DeviceSearchEffect.NavigateToWifiSelect(
                                        deviceAddress = device.address,
                                        deviceName = device.name,
                                        tenantId = pendingDevice.tenantId,
                                        id = pendingDevice.id
                                    )
                                )
                            } else {
                                effectChannel.send(DeviceSearchEffect.ShowIllegalDevice(device.name))
                            }
                        }
                    }

                    is ProvisioningConnectionState.Failed -> {
                        // A failure ends the attempt and drops the pending record, so a retry
                        // needs a new server check.
                        if (isCurrentConnectionAttempt(state.device)) {
                            connectionAttemptAddress = null
                            navigatedDeviceAddress = null
                            pendingBindDevice = null
                            effectChannel.send(DeviceSearchEffect.ConnectionFailed(state.error))
                        }
                    }

                    is ProvisioningConnectionState.Disconnected -> {
                        if (isCurrentConnectionAttempt(state.device)) {
                            connectionAttemptAddress = null
                            navigatedDeviceAddress = null
                            pendingBindDevice = null
                            // A disconnect that was expected ends the attempt quietly; an
                            // unexpected one is reported as a lost connection with its status.
                            if (!state.expected) {
                                effectChannel.send(
                                    DeviceSearchEffect.ConnectionFailed(
                                        ProvisioningError.ConnectionLost(state.status)
                                    )
                                )
                            }
                        }
                    }

                    is ProvisioningConnectionState.Idle -> {
                        // Clearing this lets the same device navigate again after a later
                        // reconnect.
                        navigatedDeviceAddress = null
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Returns false when no attempt is running. A null device counts as a match, and addresses are
     * compared ignoring case, so "aa:bb" matches "AA:BB".
     */
    private fun isCurrentConnectionAttempt(device: BleDevice?): Boolean {
        val attemptAddress = connectionAttemptAddress ?: return false
        return device == null || device.address.equals(attemptAddress, ignoreCase = true)
    }

    /**
     * Closing the channel ends the effect flow for its collector.
     */
    override fun onCleared() {
        bleScanner.stopScan()
        effectChannel.close()
        super.onCleared()
    }

    private data class PendingBindDevice(
        val address: String,
        val sn: String,
        val tenantId: String,
        val id: String
    )

    companion object {
        /**
         * Length of one scan before the timeout check in observeScanTimeout runs.
         */
        private const val SCAN_TIMEOUT_MILLIS = 12_000L
        private const val BLE_DEVICE_NAME_PREFIX = "IJ_"
        private val DEVICE_SN_REGEX = Regex("^[A-Za-z0-9]{12}$")
        private const val SCAN_DELAY = 300L
    }
}
