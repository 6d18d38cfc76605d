/*
 * Coordinates a set of injected provisioning clients. connect picks one client per device, makes
 * it the active client, and mirrors that client's connection and Wi-Fi provisioning flows into the
 * manager's own state flows. Wi-Fi credentials can only be staged while a Ready session exists for
 * the same device. startWifiProvisioning then hands them, with the MQTT config, to the active
 * client when it implements WifiProvisioningClient. The active client, its two collector jobs, the
 * target device and the staged credentials are shared mutable state that closeActiveClient and
 * close tear down.
 */
package com.talvirio.inkco.device.provisioning.api

import android.util.Log
import com.talvirio.inkco.device.ble.model.BleDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Provisioning 多 client 编排入口。
 *
 * 按设备选择具体协议 client，并把 active client 的状态汇总到统一状态流。
 */
@Singleton
class DeviceProvisioningManager @Inject constructor(
    private val clients: Set<@JvmSuppressWildcards ProvisioningClient>
) {
    /**
     * Collectors run on the main dispatcher; with SupervisorJob, a failing collector does not
     * cancel its sibling or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var activeClient: ProvisioningClient? = null
    private var connectionStateJob: Job? = null
    private var wifiProvisioningStateJob: Job? = null
    /**
     * Kept across reconnects to the same device; cleared on a device switch, close or
     * clearPendingWifiCredentials.
     */
    private var pendingWifiCredentials: PendingWifiCredentials? = null
    private var targetDevice: BleDevice? = null

    private val _connectionState = MutableStateFlow<ProvisioningConnectionState>(ProvisioningConnectionState.Idle)
    val connectionState: StateFlow<ProvisioningConnectionState> = _connectionState.asStateFlow()

    /** Wi-Fi Provisioning 状态由 active client 透传。 */
    private val _wifiProvisioningState = MutableStateFlow<WifiProvisioningState>(WifiProvisioningState.Idle)
    val wifiProvisioningState: StateFlow<WifiProvisioningState> = _wifiProvisioningState.asStateFlow()

    /**
     * 启动或恢复目标设备的 provisioning client。
     *
     * 同一个设备已经 Connecting、Preparing 或 Ready 时不重复连接；设备切换时清理暂存凭据。
     */
    fun connect(device: BleDevice) {
        val currentState = _connectionState.value
        // Addresses are compared ignoring case, so a Ready session for "AA:BB" makes
        // connect("aa:bb") return early without touching the client.
        val shouldKeepCurrent = when (currentState) {
            is ProvisioningConnectionState.Connecting -> currentState.device.address.equals(device.address, true)
            is ProvisioningConnectionState.Preparing -> currentState.device.address.equals(device.address, true)
            is ProvisioningConnectionState.Ready -> currentState.session.device.address.equals(device.address, true)
            else -> false
        }
        if (shouldKeepCurrent) return

        // The comparison yields null when there is no target yet, and != true turns that into a
        // device change too.
        val isDeviceChanged = targetDevice?.address?.equals(device.address, true) != true
        if (isDeviceChanged) {
            // 切换设备时不能沿用旧 SSID 或密码，避免凭据落到错误设备上。
            pendingWifiCredentials = null
        }
        // Reached for the same device whenever its state is Idle, Failed or otherwise not in
        // progress, so the old client is closed and a fresh one is selected.
        closeActiveClient()
        targetDevice = device
        val client = selectClient(device)
        if (client == null) {
            // activeClient stays null here, so a later reconnect runs client selection again.
            _connectionState.value = ProvisioningConnectionState.Failed(
                device = device,
                error = ProvisioningError.UnsupportedDevice
            )
            return
        }
        activeClient = client
        observeActiveClient(client)
        client.connect(device)
    }

    /** 只重试已选目标设备；没有 active client 时重新选择。 */
    fun reconnect(): Boolean {
        val device = targetDevice ?: return false
        // Unlike connect, this neither closes the client nor checks the current state, so it calls
        // connect again even while Connecting. It returns false when close cleared the target or
        // no client fits.
        val client = activeClient ?: selectClient(device)?.also { selectedClient ->
            activeClient = selectedClient
            observeActiveClient(selectedClient)
        } ?: return false
        client.connect(device)
        return true
    }

    /** 暂存与当前 Ready session 同一设备的 Wi-Fi 凭据（SSID 去除首尾空白）。 */
    fun prepareWifiProvisioning(credentials: PendingWifiCredentials): Boolean {
        val session = currentSession() ?: return false
        if (!session.device.address.equals(credentials.deviceAddress, true)) return false
        // Stores the session's own address casing, so the later isReadyFor check compares against
        // the connected device.
        pendingWifiCredentials = credentials.copy(
            deviceAddress = session.device.address,
            ssid = credentials.ssid.trim()
        )
        return true
    }

    /** 使用暂存凭据和 MQTT 配置下发 Wi-Fi provisioning。 */
    fun startWifiProvisioning(mqttConfig: MqttProvisioningConfig): Boolean {
        Log.d(TAG, "startWifiProvisioning: begin")
        // Checks run in order: missing credentials give MissingCredentials, no Ready session for
        // that device gives ConnectionLost, and a non-Wi-Fi client gives MissingSession. Each
        // check publishes Failed and returns false.
        val credentials = pendingWifiCredentials
        if (credentials == null) {
            Log.e(TAG, "startWifiProvisioning: missing credentials")
            _wifiProvisioningState.value = WifiProvisioningState.Failed(WifiProvisioningError.MissingCredentials)
            return false
        }
        Log.d(TAG, "startWifiProvisioning: credentials ok, ssid=${credentials.ssid}")
        if (!isReadyFor(credentials.deviceAddress)) {
            Log.e(TAG, "startWifiProvisioning: client not ready")
            _wifiProvisioningState.value = WifiProvisioningState.Failed(WifiProvisioningError.ConnectionLost)
            return false
        }
        val wifiClient = activeClient as? WifiProvisioningClient
        if (wifiClient == null) {
            Log.e(TAG, "startWifiProvisioning: activeClient is not WifiProvisioningClient")
            _wifiProvisioningState.value = WifiProvisioningState.Failed(WifiProvisioningError.MissingSession)
            return false
        }
        Log.d(TAG, "startWifiProvisioning: call configureWifi")
        // true only means the request was handed off; progress and the result arrive through the
        // collector started in observeActiveClient. The credentials are not cleared here.
        wifiClient.configureWifi(credentials, mqttConfig)
        Log.d(TAG, "startWifiProvisioning: configureWifi called")
        return true
    }

    /** 重置 client 的 Wi-Fi 配网状态；clearCredentials 为 true 时同时清理暂存凭据。 */
    fun cancelWifiProvisioning(clearCredentials: Boolean) {
        (activeClient as? WifiProvisioningClient)?.resetWifiProvisioningState()
        // Set locally as well, so the state also resets when there is no active client or it is
        // not a Wi-Fi client.
        _wifiProvisioningState.value = WifiProvisioningState.Idle
        if (clearCredentials) {
            pendingWifiCredentials = null
        }
    }

    /** 将 client 和本地的 Wi-Fi 配网状态重置为 Idle。 */
    fun resetWifiProvisioningState() {
        (activeClient as? WifiProvisioningClient)?.resetWifiProvisioningState()
        _wifiProvisioningState.value = WifiProvisioningState.Idle
    }

    /** 判断某设备 provisioning 是否已 Ready。 */
    fun isReadyFor(deviceAddress: String): Boolean {
        // Only Ready counts; Connecting or Preparing for the same address return false.
        val readyState = _connectionState.value as? ProvisioningConnectionState.Ready ?: return false
        return readyState.session.device.address.equals(deviceAddress, true)
    }

    /** 当前 Ready session；未 Ready 返回 null。 */
    fun currentSession(): ProvisioningSessionInfo? {
        return (_connectionState.value as? ProvisioningConnectionState.Ready)?.session
    }

    /** 读取暂存的 Wi-Fi 凭据（不清除）。 */
    fun currentPendingWifiCredentials(): PendingWifiCredentials? {
        return pendingWifiCredentials
    }

    /** 清理暂存的 Wi-Fi 凭据。 */
    fun clearPendingWifiCredentials() {
        pendingWifiCredentials = null
    }

    /** 关闭当前 client 并重置所有状态。 */
    fun close() {
        pendingWifiCredentials = null
        targetDevice = null
        closeActiveClient()
        // Set after closeActiveClient has cancelled the collectors, so no late emission from the
        // old client replaces Idle.
        _connectionState.value = ProvisioningConnectionState.Idle
        _wifiProvisioningState.value = WifiProvisioningState.Idle
    }

    /** 将 active client 状态透传到统一状态流。 */
    private fun observeActiveClient(client: ProvisioningClient) {
        // Cancelling first ensures only one client feeds the shared flows.
        connectionStateJob?.cancel()
        connectionStateJob = scope.launch {
            client.connectionState.collect { state ->
                _connectionState.value = state
            }
        }
        wifiProvisioningStateJob?.cancel()
        val wifiClient = client as? WifiProvisioningClient
        if (wifiClient == null) {
            // A client without Wi-Fi support immediately reports MissingSession; its previous
            // Wi-Fi collector has already been cancelled.
            _wifiProvisioningState.value = WifiProvisioningState.Failed(WifiProvisioningError.MissingSession)
            return
        }
        wifiProvisioningStateJob = scope.launch {
            wifiClient.wifiProvisioningState.collect { state ->
                _wifiProvisioningState.value = state
            }
        }
    }

    private fun selectClient(device: BleDevice): ProvisioningClient? {
        // Among supporting clients the highest priority wins, with maxByOrNull keeping the first
        // of equal maxima. Example: A(priority 1) and B(priority 5) both support the device, so B
        // is chosen. If none supports it, a set of exactly one client still returns that client,
        // but two or more return null.
        val candidates = clients.filter { client -> client.supports(device) }
        if (candidates.isEmpty()) {
            return clients.singleOrNull()
        }
        return candidates.maxByOrNull { client -> client.priority }
    }

    private fun closeActiveClient() {
        connectionStateJob?.cancel()
        connectionStateJob = null
        wifiProvisioningStateJob?.cancel()
        wifiProvisioningStateJob = null
        // Closed after its collectors are cancelled, so states it emits while closing are not
        // mirrored.
        activeClient?.close()
        activeClient = null
    }

    companion object {
        private const val TAG = "DeviceProvisioningManager"
    }
}
