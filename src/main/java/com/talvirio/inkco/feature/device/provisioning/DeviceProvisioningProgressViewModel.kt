/*
 * Drives the device provisioning progress screen through phone network checks, MQTT setup, device
 * Wi-Fi provisioning and cloud binding, and shows either success or a typed failure. After start
 * validates the target, it either plays two intro steps (which fetch MQTT connection info) or
 * first reconnects Bluetooth, then hands the MQTT config to the provisioning manager. Two
 * collectors started in init follow the manager's connection and Wi-Fi state flows: they advance
 * the shown step, start Bluetooth reconnects, or map errors to failures. Once the device reports
 * Wi-Fi connected, waitingForCloud switches the flow to binding plus a device list fetch, and
 * complete then closes the manager and emits a navigation effect. The flags exiting,
 * waitingForCloud and hasPlayedIntroSteps, along with the two job handles, are shared by all paths
 * and guard against re-entry and late callbacks.
 */
package com.talvirio.inkco.feature.device.provisioning

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.local.WifiPasswordStore
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager
import com.talvirio.inkco.device.provisioning.api.MqttProvisioningConfig
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState
import com.talvirio.inkco.device.provisioning.api.WifiProvisioningError
import com.talvirio.inkco.device.provisioning.api.WifiProvisioningState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class DeviceProvisioningProgressViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val provisioningManager: DeviceProvisioningManager,
    private val deviceRepository: DeviceRepository,
    private val wifiPasswordStore: WifiPasswordStore,
) : BaseViewModel() {
    /**
     * Reconnect timing: with 3 attempts, each waiting up to 12 000 ms for a state, plus a 1 500 ms
     * pause after each of the first two failures, a full failed reconnect takes roughly 3 × 12 000
     * + 2 × 1 500 = 39 000 ms, plus the time spent in reconnect calls.
     */
    companion object {
        private const val BLUETOOTH_RECONNECT_ATTEMPTS = 3
        private const val BLUETOOTH_RECONNECT_INTERVAL = 1_500L
        private const val BLUETOOTH_RECONNECT_TIMEOUT = 12_000L
        /**
         * Lower bound on how long the CHECK_PHONE_NETWORK step stays visible, measured from just
         * after it is shown.
         */
        private const val CHECK_PHONE_NETWORK_MIN_DURATION = 800L
        private const val RESET_DEVICE_NETWORK_DELAY = 1_500L
        /**
         * Used only by getDeviceList, in place of the tenant passed to start.
         */
        private const val DEFAULT_TENANT_ID = "-2"
    }

    private val _uiState = MutableStateFlow(DeviceProvisioningProgressUiState())
    val uiState: StateFlow<DeviceProvisioningProgressUiState> = _uiState.asStateFlow()

    /**
     * receiveAsFlow hands each effect to a single collector. The buffer lets complete's trySend
     * succeed even when nobody is collecting at that moment.
     */
    private val effectChannel = Channel<DeviceProvisioningProgressEffect>(Channel.BUFFERED)
    val effect: Flow<DeviceProvisioningProgressEffect> = effectChannel.receiveAsFlow()

    /**
     * Makes start take effect once per ViewModel instance, so later calls cannot change the
     * target.
     */
    private var initialized = false
    private var targetDeviceId: String? = null
    private var targetDeviceAddress: String? = null
    private var targetDeviceName: String? = null
    private var targetTenantId: String? = null
    /**
     * Fetched at most once per successful response and then reused on every retry, so later
     * attempts skip the network call.
     */
    private var mqttProvisioningConfig: MqttProvisioningConfig? = null
    /**
     * Non-null while the intro coroutine runs. It is checked so that a second intro or
     * provisioning attempt cannot overlap the first.
     */
    private var introStepsJob: Job? = null
    private var reconnectJob: Job? = null
    /**
     * Becomes true when the device reports Wi-Fi connected. After that, Bluetooth drops no longer
     * start reconnects, and the cloud callbacks only act while it is true.
     * startProvisioningAttempt and retry set it back to false.
     */
    private var waitingForCloud = false
    private var hasPlayedIntroSteps = false
    /**
     * Set by cancelCurrentProvisioning and complete and never cleared. Almost every path checks it
     * before touching state.
     */
    private var exiting = false

    /**
     * The collectors start at construction, before start is called, so they observe states emitted
     * from the very beginning.
     */
    init {
        observeConnectionState()
        observeWifiProvisioningState()
    }

    fun start(
        deviceId: String,
        deviceAddress: String,
        deviceName: String,
        tenantId: String,
    ) {
        // A repeated start, for example after a configuration change re-invokes it, returns here
        // without restarting the flow.
        if (initialized) return
        initialized = true

        val address = deviceAddress.trim()
        targetDeviceId = deviceId
        targetDeviceAddress = address
        targetDeviceName = deviceName
        targetTenantId = tenantId

        val pendingCredentials = provisioningManager.currentPendingWifiCredentials()
        // Needs pending Wi-Fi credentials for this same address, compared case-insensitively. When
        // no credentials exist, the nullable equals compares null with the address and yields
        // false, so the flow fails as a configuration error.
        val hasValidTarget = address.isNotBlank() &&
            deviceId.isNotBlank() &&
            pendingCredentials?.deviceAddress.equals(address, ignoreCase = true)
        if (!hasValidTarget) {
            showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
            return
        }

        if (!hasValidatedInternet()) {
            showFailure(ProvisioningFailure.PHONE_NETWORK_UNAVAILABLE)
            return
        }

        // When a session is already ready for this address, provisioning begins directly.
        // Otherwise a reconnect runs first, and it calls startProvisioningAttempt once it
        // succeeds.
        if (provisioningManager.isReadyFor(address)) {
            startProvisioningAttempt()
        } else {
            startBluetoothReconnect()
        }
    }

    private fun startProvisioningAttempt() {
        if (exiting) return
        // A running intro will itself go on to real provisioning, so starting another attempt now
        // would duplicate it.
        if (introStepsJob?.isActive == true) return

        val address = targetDeviceAddress
        if (address == null) {
            showFailure(ProvisioningFailure.BLUETOOTH_RECONNECT_FAILED)
            return
        }

        if (!hasValidatedInternet()) {
            showFailure(ProvisioningFailure.PHONE_NETWORK_UNAVAILABLE)
            return
        }

        if (!provisioningManager.isReadyFor(address)) {
            startBluetoothReconnect()
            return
        }

        waitingForCloud = false
        // The intro runs once. After it has completed, retries and reconnects go straight to the
        // real provisioning step.
        if (!hasPlayedIntroSteps) {
            playIntroSteps(address)
        } else {
            startRealWifiProvisioning(address)
        }
    }

    private fun playIntroSteps(address: String) {
        if (exiting) return
        if (introStepsJob?.isActive == true) return

        introStepsJob = launchTask {
            try {
                updateConfiguringStep(ProvisioningStep.CHECK_PHONE_NETWORK)
                val startedAt = SystemClock.elapsedRealtime()
                // A false result means a failure has already been shown. The exiting check drops
                // the result if the user left during the fetch.
                if (!prepareMqttConfig() || exiting) return@launchTask

                // Example: if the MQTT fetch took 300 ms, the step stays shown for another 800 −
                // 300 = 500 ms. If it took 1 000 ms, the value is negative and no delay is added.
                val minimumStepDuration =
                    CHECK_PHONE_NETWORK_MIN_DURATION - (SystemClock.elapsedRealtime() - startedAt)

                if (minimumStepDuration > 0L) {
                    delay(minimumStepDuration)
                }
                updateConfiguringStep(ProvisioningStep.RESET_DEVICE_NETWORK)
                delay(RESET_DEVICE_NETWORK_DELAY)
                if (exiting) return@launchTask
                // Set only after both intro steps finish, so an intro cut short by exiting or a
                // failed fetch is replayed on the next attempt.
                hasPlayedIntroSteps = true
                startRealWifiProvisioning(address)
            } finally {
                // Runs on normal exit, early return and cancellation alike, so a finished or
                // aborted intro never blocks the next call.
                introStepsJob = null
            }
        }
    }

    private suspend fun prepareMqttConfig(): Boolean {
        if (!hasValidatedInternet()) {
            showFailure(ProvisioningFailure.PHONE_NETWORK_UNAVAILABLE)
            return false
        }

        // A cached config skips the request, but the internet check above still runs on every
        // call.
        if (mqttProvisioningConfig != null) return true

        val remoteDeviceId = targetDeviceId?.takeIf { it.isNotBlank() } ?: run {
            showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
            return false
        }

        // The when covers the two ApiResult cases the code handles, Success and Error.
        when (val result = deviceRepository.getMqttConnectInfo(remoteDeviceId)) {
            is ApiResult.Success -> {
                // Throws if this coroutine was cancelled while the request was in flight, so no
                // state is written afterwards.
                currentCoroutineContext().ensureActive()
                if (exiting) return false
                val response = result.data
                if (response == null) {
                    showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
                    return false
                }
                // All four fields must be non-blank. The port stays a string, exactly as received.
                if (response.hostname.isBlank() ||
                    response.port.isBlank() ||
                    response.username.isBlank() ||
                    response.password.isBlank()
                ) {
                    showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
                    return false
                }
                mqttProvisioningConfig = MqttProvisioningConfig(
                    host = response.hostname,
                    port = response.port,
                    username = response.username,
                    password = response.password,
                )
            }

            is ApiResult.Error -> {
                currentCoroutineContext().ensureActive()
                if (exiting) return false
                showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
                return false
            }
        }
        return true
    }

    private fun startRealWifiProvisioning(address: String) {
        if (exiting) return

        if (!provisioningManager.isReadyFor(address)) {
            startBluetoothReconnect()
            return
        }

        val mqttConfig = mqttProvisioningConfig
        // A null config means the intro never completed a fetch, so the intro is replayed with its
        // flag cleared, and it fetches the config before coming back here.
        if (mqttConfig == null) {
            hasPlayedIntroSteps = false
            playIntroSteps(address)
            return
        }

        updateConfiguringStep(ProvisioningStep.CONNECT_DEVICE_WIFI)
        // Clears any earlier Wi-Fi provisioning result before a new run, so the collector reacts
        // only to this attempt's states.
        provisioningManager.resetWifiProvisioningState()
        val started = provisioningManager.startWifiProvisioning(mqttConfig)
        if (!started) {
            showFailure(ProvisioningFailure.DEVICE_CONFIGURATION_FAILED)
        }
    }

    /**
     * Unlike showConfiguringStep, this also clears isReconnectingBluetooth.
     */
    private fun updateConfiguringStep(step: ProvisioningStep) {
        // Plain assignment of a copy rather than update; it runs on the callers' path, not in a
        // concurrent merge.
        _uiState.value = _uiState.value.copy(
            screenState = ProvisioningScreenState.CONFIGURING,
            currentStep = step,
            failure = null,
            isReconnectingBluetooth = false,
        )
    }

    fun retry() {
        // Only acts from the failure screen, so taps during configuration or after success are
        // ignored.
        if (_uiState.value.screenState != ProvisioningScreenState.FAILED) return
        if (!hasValidatedInternet()) {
            showFailure(ProvisioningFailure.PHONE_NETWORK_UNAVAILABLE)
            return
        }

        val address = targetDeviceAddress
        // Cleared so that Bluetooth reconnects and a fresh attempt are allowed again after a
        // failure in the cloud phase.
        waitingForCloud = false
        when {
            address == null -> showFailure(ProvisioningFailure.BLUETOOTH_RECONNECT_FAILED)
            provisioningManager.isReadyFor(address) -> startProvisioningAttempt()
            else -> startBluetoothReconnect()
        }
    }

    private fun startBluetoothReconnect() {
        // Once the device is on Wi-Fi, a Bluetooth loss no longer triggers a reconnect.
        if (exiting || waitingForCloud) return
        if (reconnectJob?.isActive == true) return

        val address = targetDeviceAddress
        if (address == null) {
            showFailure(ProvisioningFailure.BLUETOOTH_RECONNECT_FAILED)
            return
        }

        reconnectJob = launchTask {
            try {
                // Clears the Wi-Fi provisioning state before reconnecting, so the new attempt
                // starts from a reset state.
                provisioningManager.resetWifiProvisioningState()
                _uiState.update {
                    it.copy(
                        screenState = ProvisioningScreenState.CONFIGURING,
                        failure = null,
                        isReconnectingBluetooth = true,
                    )
                }
                var reconnected = false
                // return@repeat ends only the current iteration, not the loop. Later iterations
                // check readiness again, and because reconnected is already true they add no
                // delay.
                repeat(BLUETOOTH_RECONNECT_ATTEMPTS) { attempt ->
                    if (provisioningManager.isReadyFor(address)) {
                        reconnected = true
                        return@repeat
                    }

                    // If reconnect returns false, this attempt leaves reconnected unchanged and
                    // moves on to the delay check.
                    if (provisioningManager.reconnect()) {
                        // first stops at a Ready session for this address, or early at Failed or
                        // Disconnected. The let turns only a matching Ready into true, and a 12 s
                        // timeout yields null, which becomes false. Example: Disconnected arrives
                        // after 2 s, so reconnected is false and the next attempt follows after 1
                        // 500 ms.
                        reconnected = withTimeoutOrNull(BLUETOOTH_RECONNECT_TIMEOUT) {
                            provisioningManager.connectionState.first { state ->
                                when (state) {
                                    is ProvisioningConnectionState.Ready -> {
                                        state.session.device.address.equals(
                                            address,
                                            ignoreCase = true,
                                        )
                                    }

                                    is ProvisioningConnectionState.Failed,
                                    is ProvisioningConnectionState.Disconnected -> true

                                    else -> false
                                }
                            }
                        }.let { resolvedState ->
                            resolvedState is ProvisioningConnectionState.Ready &&
                                resolvedState.session.device.address.equals(
                                    address,
                                    ignoreCase = true,
                                )
                        }
                    }
                    // Attempts 0 and 1 wait before retrying. Attempt 2, the last, goes straight to
                    // the result.
                    if (!reconnected && attempt < BLUETOOTH_RECONNECT_ATTEMPTS - 1) {
                        delay(BLUETOOTH_RECONNECT_INTERVAL)
                    }
                }

                if (!reconnected) {
                    showFailure(ProvisioningFailure.BLUETOOTH_RECONNECT_FAILED)
                } else {
                    _uiState.update { it.copy(isReconnectingBluetooth = false) }
                    // Cleared before startProvisioningAttempt because that call may reach
                    // startBluetoothReconnect, which would return early while this job still
                    // counted as active.
                    reconnectJob = null
                    startProvisioningAttempt()
                }
            } finally {
                // Clears the handle only if it still refers to this coroutine, so a newer
                // reconnect job started meanwhile keeps its reference.
                if (reconnectJob === currentCoroutineContext()[Job]) reconnectJob = null
            }
        }
    }

    private fun observeWifiProvisioningState() {
        launchTask {
            provisioningManager.wifiProvisioningState.collect { state ->
                if (exiting || _uiState.value.screenState == ProvisioningScreenState.SUCCESS) return@collect
                when (state) {
                    WifiProvisioningState.Idle -> Unit

                    WifiProvisioningState.PostingConfiguration -> {
                        showConfiguringStep(ProvisioningStep.RESET_DEVICE_NETWORK)
                    }

                    WifiProvisioningState.WaitingForDeviceWifi -> {
                        showConfiguringStep(ProvisioningStep.CONNECT_DEVICE_WIFI)
                    }

                    is WifiProvisioningState.DeviceWifiConnected -> {
                        // Marks the cloud phase, stops any reconnect in progress, and starts
                        // binding.
                        waitingForCloud = true
                        reconnectJob?.cancel()
                        reconnectJob = null
                        showConfiguringStep(ProvisioningStep.CONNECT_CLOUD)
                        beginCloudConfirmation()
                    }

                    is WifiProvisioningState.Failed -> {
                        when (state.error) {
                            // In this collector, a lost session or connection starts a reconnect
                            // rather than a failure. During the cloud phase, both errors are
                            // ignored.
                            WifiProvisioningError.ConnectionLost,
                            WifiProvisioningError.MissingSession -> {
                                if (!waitingForCloud) startBluetoothReconnect()
                            }

                            else -> showFailure(mapWifiFailure(state.error))
                        }
                    }
                }
            }
        }
    }

    private fun observeConnectionState() {
        launchTask {
            provisioningManager.connectionState.collect { state ->
                if (exiting || _uiState.value.screenState == ProvisioningScreenState.SUCCESS) return@collect
                when (state) {
                    is ProvisioningConnectionState.Failed,
                    is ProvisioningConnectionState.Disconnected,
                    ProvisioningConnectionState.Idle -> {
                        // Any connection drop or idle state outside the cloud phase starts a
                        // reconnect. startBluetoothReconnect ignores the call while a reconnect is
                        // already running.
                        if (!waitingForCloud) startBluetoothReconnect()
                    }

                    is ProvisioningConnectionState.Connecting,
                    is ProvisioningConnectionState.Preparing,
                    is ProvisioningConnectionState.Ready,
                    is ProvisioningConnectionState.Disconnecting -> Unit
                }
            }
        }
    }

    internal fun beginCloudConfirmation() {
        bindDevice()
    }

    /** 绑定设备 */
    private fun bindDevice() {
        launchTask {
            // A missing name or tenant ends the task without calling either cloud callback.
            val deviceName = targetDeviceName ?: return@launchTask
            // Example: "ABC_1234" gives "1234". A name without "_" is passed through whole,
            // because substringAfter returns the original string when the delimiter is absent.
            val deviceCode = deviceName.substringAfter("_")
            val tenantId = targetTenantId ?: return@launchTask

            // 调用绑定 API
            val bindResult = deviceRepository.bindDevice(deviceCode, tenantId)

            // Stops here if the scope was cancelled during the request.
            ensureActive()

            when (bindResult) {
                is ApiResult.Success -> {
                    // 绑定成功，获取设备列表确认
                    getDeviceList()
                }

                is ApiResult.Error -> {
                    // 错误码 7000 时同样获取设备列表确认
                    if (bindResult.code == 7000) {
                        getDeviceList()
                    } else {
                        onCloudConnectionFailed()
                    }
                }
            }
        }
    }

    /** 获取设备列表确认绑定成功 */
    private fun getDeviceList() {
        launchTask {
            // A successful list response counts as confirmation; its contents are not inspected.
            val result = deviceRepository.getDeviceList(DEFAULT_TENANT_ID)

            ensureActive()

            when (result) {
                is ApiResult.Success -> {
                    onCloudConnected()
                }

                is ApiResult.Error -> {
                    onCloudConnectionFailed()
                }
            }
        }
    }

    fun onCloudConnected() {
        // Ignores confirmations that arrive outside the cloud phase or after the user has left.
        if (!waitingForCloud || exiting) return
        _uiState.update {
            it.copy(
                screenState = ProvisioningScreenState.SUCCESS,
                currentStep = ProvisioningStep.CONNECT_CLOUD,
                failure = null,
                isReconnectingBluetooth = false,
            )
        }
        // The saved password is read from the pending credentials, so this call must come before
        // they are cleared below.
        handleProvisioningSuccess()
        // 配网成功后清除 pending credentials
        provisioningManager.clearPendingWifiCredentials()
    }

    private fun handleProvisioningSuccess() {
        val pendingCredentials = provisioningManager.currentPendingWifiCredentials() ?: return
        // A password is stored only when the user opted to remember it and it is non-blank;
        // otherwise nothing is saved.
        if (!pendingCredentials.rememberPassword || pendingCredentials.password.isBlank()) return
        wifiPasswordStore.savePassword(
            ssid = pendingCredentials.ssid,
            password = pendingCredentials.password,
        )
    }

    fun onCloudConnectionFailed() {
        // Failures reported outside the cloud phase are ignored.
        if (!waitingForCloud) return
        showFailure(ProvisioningFailure.CLOUD_CONNECTION_FAILED)
    }

    fun cancelCurrentProvisioning() {
        // exiting makes the running intro job and both collectors stop acting on their next check,
        // even though only the reconnect job is cancelled here.
        exiting = true
        reconnectJob?.cancel()
        reconnectJob = null
        provisioningManager.cancelWifiProvisioning(clearCredentials = true)
    }

    fun complete() {
        // Only valid after success. Closing the manager ends the session before the navigation
        // effect is sent.
        if (_uiState.value.screenState != ProvisioningScreenState.SUCCESS) return
        exiting = true
        reconnectJob?.cancel()
        reconnectJob = null
        provisioningManager.close()
        effectChannel.trySend(DeviceProvisioningProgressEffect.NavigateMain)
    }

    /**
     * Unlike updateConfiguringStep, this keeps isReconnectingBluetooth, so a spinner for a
     * reconnect in progress stays visible.
     */
    private fun showConfiguringStep(step: ProvisioningStep) {
        _uiState.update {
            it.copy(
                screenState = ProvisioningScreenState.CONFIGURING,
                currentStep = step,
                failure = null,
            )
        }
    }

    private fun showFailure(failure: ProvisioningFailure) {
        // After exit or success, later failures cannot overwrite the screen.
        if (exiting || _uiState.value.screenState == ProvisioningScreenState.SUCCESS) return
        // When called from inside the reconnect coroutine, this cancels that same job. The state
        // update below still runs, because it does not suspend.
        reconnectJob?.cancel()
        reconnectJob = null
        _uiState.update {
            it.copy(
                screenState = ProvisioningScreenState.FAILED,
                failure = failure,
                isReconnectingBluetooth = false,
            )
        }
    }

    private fun mapWifiFailure(error: WifiProvisioningError): ProvisioningFailure {
        // Gives each Wi-Fi provisioning error a user-facing failure category.
        return when (error) {
            WifiProvisioningError.MissingSession,
            WifiProvisioningError.ConnectionLost -> ProvisioningFailure.BLUETOOTH_RECONNECT_FAILED

            WifiProvisioningError.MissingCredentials,
            is WifiProvisioningError.PostConfigurationFailed,
            is WifiProvisioningError.PostMqttConfigurationFailed,
            is WifiProvisioningError.ProtocolError ->
                ProvisioningFailure.DEVICE_CONFIGURATION_FAILED

            WifiProvisioningError.DeviceWifiConnectionFailed ->
                ProvisioningFailure.DEVICE_WIFI_FAILED

            WifiProvisioningError.DeviceWifiTimeout -> ProvisioningFailure.DEVICE_WIFI_TIMEOUT

            is WifiProvisioningError.Unexpected -> ProvisioningFailure.UNKNOWN
        }
    }

    /**
     * Requires both the INTERNET and VALIDATED capabilities, so a network that is connected but
     * not yet validated by the system counts as offline.
     */
    private fun hasValidatedInternet(): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    override fun onCleared() {
        reconnectJob?.cancel()
        reconnectJob = null
        // Closing the channel completes the effect flow for any collector still attached.
        effectChannel.close()
        super.onCleared()
    }
}
