/*
 * Runs Wi-Fi and MQTT provisioning for BLE devices over the Espressif BluFi library, publishing
 * progress through two state flows, one for the link and one for provisioning. `connect` builds a
 * `BlufiClient` and registers it as the single active session, tagged with a fresh id. GATT and
 * BluFi callbacks then move the link from Connecting to Preparing, request a larger MTU and, once
 * the MTU is settled, request the device version. Ready is published when preparation, MTU and
 * version have all completed. `configureWifi` then posts an MQTT JSON payload and, when that
 * succeeds, the station Wi-Fi credentials. After that it polls device status until the device
 * connects, fails or a timeout fires. The session sits behind `sessionLock`, and every callback
 * and timeout first checks its captured session id, so events from a replaced session do nothing.
 */
package com.talvirio.inkco.device.provisioning.espressif

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.params.BlufiConfigureParams
import blufi.espressif.params.BlufiParameter
import blufi.espressif.response.BlufiStatusResponse
import blufi.espressif.response.BlufiVersionResponse

import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.provisioning.api.MqttProvisioningConfig
import com.talvirio.inkco.device.provisioning.api.PendingWifiCredentials
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState
import com.talvirio.inkco.device.provisioning.api.ProvisioningError
import com.talvirio.inkco.device.provisioning.api.ProvisioningProtocol
import com.talvirio.inkco.device.provisioning.api.ProvisioningSessionInfo
import com.talvirio.inkco.device.provisioning.api.WifiProvisioningClient
import com.talvirio.inkco.device.provisioning.api.WifiProvisioningError
import com.talvirio.inkco.device.provisioning.api.WifiProvisioningState
import com.talvirio.inkco.device.provisioning.espressif.model.BlufiMqttConfigData
import com.talvirio.inkco.device.provisioning.espressif.model.BlufiMqttConfigMessage
import com.talvirio.inkco.device.wifi.model.WifiBand

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Keeps at most one active session at a time. Connection timers and Wi-Fi timers are separate
 * coroutine jobs held in fields, so each teardown path picks which group to cancel.
 */
@Singleton
class EspBlufiProvisioningClient @Inject constructor(
    @ApplicationContext private val context: Context
) : WifiProvisioningClient {

    companion object {
        private const val TAG = "EspBlufiClient"

        private const val BLUFI_NAME_PREFIX = "BLUFI"
        /**
         * Each of these limits is started by its own job: connecting until the GATT link is up,
         * preparing until Ready, the MTU callback wait, and the grace period after `disconnect`
         * before the client is closed anyway.
         */
        private const val CONNECTION_TIMEOUT_MILLIS = 15_000L
        private const val PREPARATION_TIMEOUT_MILLIS = 20_000L
        private const val GATT_WRITE_TIMEOUT_MILLIS = 10_000L
        private const val MTU_TIMEOUT_MILLIS = 3_000L
        private const val DISCONNECT_TIMEOUT_MILLIS = 1_000L
        /**
         * Asked for in `onGattPrepared`. If the request can't start, its callback fails, or it
         * doesn't answer within `MTU_TIMEOUT_MILLIS`, the client falls back to
         * `DEFAULT_PACKET_LENGTH`.
         */
        private const val REQUEST_MTU = 270
        private const val DEFAULT_PACKET_LENGTH = 20
        /**
         * Counted from the moment the MQTT payload is posted, not from the Wi-Fi post, so the MQTT
         * step, the Wi-Fi step and status polling all share these 60 seconds.
         */
        private const val WIFI_PROVISIONING_TIMEOUT = 60_000L
        private const val WIFI_STATUS_POLL_INTERVAL = 2_000L
        private const val PRINT_DEBUG_LOG = true
    }

    override val protocol: ProvisioningProtocol = ProvisioningProtocol.ESP_BLUFI
    override val priority: Int = 100

    /**
     * `encodeDefaults` writes properties that still hold their default values, and `explicitNulls
     * = false` leaves out null properties entirely instead of writing `null`.
     */
    private val json = Json { encodeDefaults = true; explicitNulls = false }

    private val bluetoothManager: BluetoothManager? = context.getSystemService(BluetoothManager::class.java)

    private fun getBluetoothAdapter(): BluetoothAdapter? = bluetoothManager?.adapter

    /**
     * `SupervisorJob` keeps one failed coroutine from cancelling the other timers. GATT callbacks
     * come in on a Binder thread and `launch` here to move their state changes onto the main
     * dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each connect attempt takes the next id. Callbacks and timers capture it, and `getSession`
     * returns null once the active session has a different id, which silences leftovers from
     * earlier attempts.
     */
    private val sessionIdGenerator = AtomicLong(0L)
    /**
     * Guards `activeSession` and the mutable fields of the `Session` it holds. The job fields
     * below are not guarded by it.
     */
    private val sessionLock = Any()

    private var activeSession: Session? = null

    private var connectionTimeoutJob: Job? = null
    private var preparationTimeoutJob: Job? = null
    private var mtuTimeoutJob: Job? = null
    private var disconnectTimeoutJob: Job? = null


    private var wifiStatusPollingJob: Job? = null
    private var wifiProvisioningTimeoutJob: Job? = null

    private val _connectionState = MutableStateFlow<ProvisioningConnectionState>(
        ProvisioningConnectionState.Idle
    )
    override val connectionState: StateFlow<ProvisioningConnectionState> =
        _connectionState.asStateFlow()

    private val _wifiProvisioningState =
        MutableStateFlow<WifiProvisioningState>(WifiProvisioningState.Idle)

    override val wifiProvisioningState: StateFlow<WifiProvisioningState> =
        _wifiProvisioningState.asStateFlow()


    /**
     * Matches on either signal. The advertised service UUID is compared as a case-insensitive
     * string against the BluFi service UUID, and the name check is a case-insensitive prefix test.
     * For example, a device named "blufi-A1" with no services matches, while a device with a null
     * name and no BluFi service does not.
     */
    override fun supports(device: BleDevice): Boolean {
        val hasBlufiService = device.serviceUuids.any {
            it.equals(BlufiParameter.UUID_SERVICE.toString(), ignoreCase = true)
        }

        val hasBlufiName = device.name?.startsWith(BLUFI_NAME_PREFIX, ignoreCase = true) == true

        return hasBlufiService || hasBlufiName
    }

    override fun connect(device: BleDevice) {
        val currentState = _connectionState.value

        // A repeated call for the address already connecting, preparing or ready returns here,
        // before `closeActiveSession`, so the live session isn't torn down and rebuilt.
        if (currentState is ProvisioningConnectionState.Connecting &&
            currentState.device.address == device.address
        ) {
            return
        }

        if (currentState is ProvisioningConnectionState.Preparing &&
            currentState.device.address == device.address
        ) {
            return
        }

        if (currentState is ProvisioningConnectionState.Ready &&
            currentState.session.device.address == device.address
        ) {
            return
        }

        // Closes any previous session, whether for another device or left over from a failure,
        // before the checks below. So a connect that then fails on permission or adapter state
        // still leaves no session behind.
        closeActiveSession()

        if (!hasConnectPermission()) {
            publishFailure(device, ProvisioningError.PermissionDenied)
            return
        }

        val adapter = getBluetoothAdapter()

        if (adapter == null) {
            publishFailure(device, ProvisioningError.BluetoothUnavailable)
            return
        }



        // Any exception thrown while reading the adapter state counts as disabled.
        val isEnabled = runCatching { adapter.isEnabled }.getOrDefault(false)

        if (!isEnabled) {
            publishFailure(device, ProvisioningError.BluetoothDisabled)
            return
        }

        // `getRemoteDevice` throws for a malformed address, and `runCatching` turns that into
        // null, which is reported as `InvalidAddress`.
        val bluetoothDevice = runCatching {
            adapter.getRemoteDevice(device.address)
        }.getOrNull()

        if (bluetoothDevice == null) {
            publishFailure(device, ProvisioningError.InvalidAddress)
            return
        }

        // The id is taken before the client exists. If construction throws, `failSession` can't
        // find a session with this id, so it reports against `fallbackDevice`.
        val sessionId = sessionIdGenerator.incrementAndGet()
        val blufiClient = try {
            BlufiClient(context.applicationContext, bluetoothDevice)
        } catch (error: SecurityException) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.PermissionDenied
            )
            return
        } catch (error: IllegalArgumentException) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.InvalidAddress
            )
            return
        } catch (error: Throwable) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.Unexpected(error)
            )
            return
        }

        try {
            Session(
                id = sessionId,
                device = device,
                client = blufiClient
            ).also { session ->
                synchronized(sessionLock) {
                    activeSession = session
                }

                blufiClient.run {
                    printDebugLog(PRINT_DEBUG_LOG)
                    setGattWriteTimeout(GATT_WRITE_TIMEOUT_MILLIS)
                    setGattCallback(createGattCallback(sessionId))
                    setBlufiCallback(createBlufiCallback(sessionId))
                }

                // Set to Connecting before `connect()` and before the timeout starts, because the
                // timeout only fires while the state is still Connecting.
                _connectionState.value =
                    ProvisioningConnectionState.Connecting(device)

                blufiClient.connect()
                startConnectionTimeout(sessionId)
            }
        } catch (error: SecurityException) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.PermissionDenied
            )
            return
        } catch (error: IllegalArgumentException) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.InvalidAddress
            )
            return
        } catch (error: Throwable) {
            failSession(
                sessionId = sessionId,
                fallbackDevice = device,
                error = ProvisioningError.Unexpected(error)
            )
            return
        }
    }

    /**
     * With no session it only publishes an expected Disconnected state. Otherwise it marks the
     * disconnect as expected, so the GATT callback and `onError` treat the coming drop as
     * intentional. It then asks the client to close the link and starts a one-second fallback that
     * closes the client itself if no disconnect callback has detached the session by then.
     */
    override fun disconnect() {
        val session = getActiveSession()

        if (session == null) {
            _connectionState.value =
                ProvisioningConnectionState.Disconnected(
                    device = null,
                    expected = true
                )
            return
        }

        mutateSession(session.id) { snapshot ->
            snapshot.expectedDisconnect = true
        }

        _connectionState.value =
            ProvisioningConnectionState.Disconnecting(session.device)

        // Stops the connect, prepare and MTU timers so none of them can publish Failed while the
        // link is going down on purpose.
        cancelConnectionJobs()

        runCatching {
            session.client.requestCloseConnection()
        }

        disconnectTimeoutJob?.cancel()
        disconnectTimeoutJob = scope.launch {
            delay(DISCONNECT_TIMEOUT_MILLIS)
            disconnectTimeoutJob = null

            // Null here means `handleDisconnected` already detached and closed this session, so
            // the fallback has nothing left to do.
            val detached = detachSession(session.id) ?: return@launch

            cancelConnectionJobs()

            runCatching {
                detached.client.close()
            }

            _connectionState.value =
                ProvisioningConnectionState.Disconnected(
                    device = detached.device,
                    expected = true
                )
        }
    }

    /**
     * Unlike `disconnect`, this closes the client at once and reports Idle rather than
     * Disconnected. The Wi-Fi provisioning state keeps its last value.
     */
    override fun close() {
        closeActiveSession()
        cancelWifiProvisioningJobs()
        _connectionState.value = ProvisioningConnectionState.Idle
    }

    /**
     * Continues only when a session exists, the link is Ready, and the credentials name the same
     * device address (compared case-insensitively). The credentials are stored in the session
     * because they are sent only after the MQTT step reports success in `onPostCustomDataResult`.
     * The timeout starts only if posting the MQTT payload didn't throw. An incomplete MQTT config,
     * for example, ends here as `Unexpected`.
     */
    override fun configureWifi(
        credentials: PendingWifiCredentials,
        mqttConfig: MqttProvisioningConfig
    ) {
        Log.d(TAG, "configureWifi: begin")

        val session = getActiveSession()
        if (session == null) {
            Log.e(TAG, "configureWifi: missing session")
            publishWifiFailure(WifiProvisioningError.MissingSession)
            return
        }

        val isSameReadySession =
            connectionState.value is ProvisioningConnectionState.Ready &&
                    session.device.address.equals(credentials.deviceAddress, ignoreCase = true)

        Log.d(
            TAG,
            "configureWifi: connectionReady=${connectionState.value is ProvisioningConnectionState.Ready}, " +
                    "sameDevice=${session.device.address.equals(credentials.deviceAddress, ignoreCase = true)}"
        )

        if (!isSameReadySession) {
            publishWifiFailure(WifiProvisioningError.ConnectionLost)
            return
        }

        // Clears any status poll or timeout left from an earlier attempt, so a new run starts its
        // 60-second window fresh.
        cancelWifiProvisioningJobs()

        mutateSession(session.id) { snapshot ->
            snapshot.pendingWifiCredentials = credentials
        }

        _wifiProvisioningState.value =
            WifiProvisioningState.PostingConfiguration

        Log.d(TAG, "configureWifi: send mqtt configuration")

        runCatching {
            postMqttConfiguration(session, mqttConfig)

            Log.d(TAG, "configureWifi: postCustomData called")

            startWifiProvisioningTimeout(session.id)
        }.onFailure { error ->
            Log.e(TAG, "configureWifi: exception", error)
            publishWifiFailure(
                WifiProvisioningError.Unexpected(error)
            )
        }
    }

    /**
     * Throws when any of the four MQTT fields is empty or whitespace, and `configureWifi` catches
     * that. The message id is the current epoch time in milliseconds as a decimal string. The JSON
     * is sent UTF-8 encoded as BluFi custom data, and its result arrives in
     * `onPostCustomDataResult`. Only host and port go to the log.
     */
    private fun postMqttConfiguration(
        session: Session,
        mqttConfig: MqttProvisioningConfig
    ) {
        if (
            mqttConfig.host.isBlank() ||
            mqttConfig.port.isBlank() ||
            mqttConfig.username.isBlank() ||
            mqttConfig.password.isBlank()
        ) {
            throw IllegalArgumentException("MQTT configuration is incomplete")
        }

        val typeValue = System.currentTimeMillis().toString()

        val message = BlufiMqttConfigMessage(
            msgid = typeValue,
            data = BlufiMqttConfigData(
                host = mqttConfig.host,
                port = mqttConfig.port,
                usr = mqttConfig.username,
                pwd = mqttConfig.password
            )
        )

        val payload = json.encodeToString(BlufiMqttConfigMessage.serializer(), message)
        Log.d(TAG, "postMqttConfiguration: host=${mqttConfig.host}, port=${mqttConfig.port}")
        session.client.postCustomData(payload.toByteArray(Charsets.UTF_8))
    }

    private fun postWifiConfiguration(
        session: Session,
        credentials: PendingWifiCredentials
    ) {
        // The SSID is sent as UTF-8 bytes and the password as a string. The device's answer comes
        // back through `onPostConfigureParams`.
        val params = BlufiConfigureParams().apply {
            // Station mode
            setOpMode(1)
            setStaSSIDBytes(credentials.ssid.toByteArray(Charsets.UTF_8))
            setStaPassword(credentials.password)
        }

        // Catches only a synchronous throw from `configure`. A rejection by the device arrives
        // later as a nonzero status.
        runCatching {
            session.client.configure(params)
        }.onFailure { error ->
            publishWifiFailure(WifiProvisioningError.Unexpected(error))
        }
    }

    override fun resetWifiProvisioningState() {
        cancelWifiProvisioningJobs()
        _wifiProvisioningState.value = WifiProvisioningState.Idle
    }

    /**
     * Only one poll is ever pending: each call cancels the previous job. After the delay the
     * session is looked up again, so a session that closed meanwhile is never polled. The answer
     * goes to `onDeviceStatusResponse`, which schedules the next poll.
     */
    private fun requestDeviceStatusLater(sessionId: Long, delayMillis: Long) {
        wifiStatusPollingJob?.cancel()

        wifiStatusPollingJob = scope.launch {
            delay(delayMillis)
            val session = getSession(sessionId) ?: return@launch

            runCatching {
                session.client.requestDeviceStatus()
            }.onFailure { error ->
                publishWifiFailure(WifiProvisioningError.Unexpected(error))
            }
        }
    }

    private fun startWifiProvisioningTimeout(sessionId: Long) {
        wifiProvisioningTimeoutJob?.cancel()

        // Once 60 seconds have passed, any state other than DeviceWifiConnected becomes
        // `DeviceWifiTimeout`. Reaching connected or failed cancels this job through
        // `cancelWifiProvisioningJobs`, so it normally fires only while provisioning is still in
        // progress.
        wifiProvisioningTimeoutJob = scope.launch {
            delay(WIFI_PROVISIONING_TIMEOUT)

            if (getSession(sessionId) == null) return@launch
            val currentState = _wifiProvisioningState.value

            if (currentState !is WifiProvisioningState.DeviceWifiConnected) {
                publishWifiFailure(WifiProvisioningError.DeviceWifiTimeout)
            }
        }
    }

    /**
     * Called when the link is lost or fails. Only the two in-progress states turn into
     * `ConnectionLost`. Idle, connected or already-failed outcomes are left as they are.
     */
    private fun publishWifiConnectionLostIfNeeded() {
        val state = _wifiProvisioningState.value

        val wifiProvisioningInProgress =
            state is WifiProvisioningState.PostingConfiguration ||
                    state is WifiProvisioningState.WaitingForDeviceWifi

        if (!wifiProvisioningInProgress) {
            return
        }

        publishWifiFailure(WifiProvisioningError.ConnectionLost)
    }

    /**
     * Cancels the poll and timeout before publishing, so neither can replace `Failed` with a later
     * status or timeout.
     */
    private fun publishWifiFailure(error: WifiProvisioningError) {
        cancelWifiProvisioningJobs()
        _wifiProvisioningState.value = WifiProvisioningState.Failed(error)
    }

    private fun cancelWifiProvisioningJobs() {
        wifiStatusPollingJob?.cancel()
        wifiStatusPollingJob = null

        wifiProvisioningTimeoutJob?.cancel()
        wifiProvisioningTimeoutJob = null
    }

    /**
     * Each callback object is bound to one session id. Android calls these methods off the main
     * thread, so the session is checked once there and again inside `launch`, because it may have
     * been replaced between the two.
     */
    private fun createGattCallback(sessionId: Long): BluetoothGattCallback =
        object : BluetoothGattCallback() {
            override fun onConnectionStateChange(
                gatt: BluetoothGatt,
                status: Int,
                newState: Int
            ) {
                val session = getSession(sessionId) ?: return

                Log.d(
                    TAG,
                    """
                    onConnectionStateChange:
                    address=${session.device.address}
                    status=$status
                    newState=$newState
                    """.trimIndent()
                )

                scope.launch {
                    if (getSession(sessionId) == null) return@launch

                    // A non-success status fails the session unless it comes with a disconnect
                    // that was asked for. For example, a nonzero status with STATE_DISCONNECTED
                    // after `disconnect()` goes on to `handleDisconnected`, while the same status
                    // without the flag becomes `GattConnectionFailed(status)`.
                    if (status != BluetoothGatt.GATT_SUCCESS &&
                        !(newState == BluetoothProfile.STATE_DISCONNECTED && session.expectedDisconnect)
                    ) {
                        failSession(
                            sessionId = sessionId,
                            error = ProvisioningError.GattConnectionFailed(status)
                        )
                        return@launch
                    }

                    // Other connection states fall through this `when` without effect.
                    when (newState) {
                        // The link is up. The connect timeout stops, and the preparation timeout
                        // now covers everything until Ready: service setup, MTU and version.
                        BluetoothProfile.STATE_CONNECTED -> {
                            connectionTimeoutJob?.cancel()
                            connectionTimeoutJob = null
                            _connectionState.value =
                                ProvisioningConnectionState.Preparing(session.device)
                            startPreparationTimeout(sessionId)
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            handleDisconnected(sessionId, status)
                        }
                    }
                }
            }

            override fun onServicesDiscovered(
                gatt: BluetoothGatt,
                status: Int
            ) {
                // BlufiClient 会继续通过 onGattPrepared() 处理服务和特征发现结果。
                Log.d(TAG, "onServicesDiscovered: status=$status")
            }

            override fun onMtuChanged(
                gatt: BluetoothGatt,
                mtu: Int,
                status: Int
            ) {
                if (getSession(sessionId) == null) return

                Log.d(TAG, "onMtuChanged: status=$status, mtu=$mtu")

                // Whatever the status, the MTU wait is over, so its timeout is cancelled. On
                // success the negotiated size is recorded. On failure the client drops to the
                // default packet length.
                scope.launch {
                    if (getSession(sessionId) == null) return@launch

                    mtuTimeoutJob?.cancel()
                    mtuTimeoutJob = null

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        markMtuResolved(sessionId, mtu)
                    } else {
                        useDefaultPacketLength(sessionId)
                    }
                }
            }
        }

    private fun createBlufiCallback(sessionId: Long): BlufiCallback =
        object : BlufiCallback() {
            // Status 0 means the BluFi service and characteristics are usable. Any other status
            // fails the session through `mapPreparedError`. The MTU request comes next, and only
            // after the MTU is settled does `markMtuResolved` ask for the device version. So the
            // ready check at the end normally finds the version still missing, and the version
            // response later completes the set.
            override fun onGattPrepared(
                client: BlufiClient,
                status: Int,
                gatt: BluetoothGatt
            ) {
                val session = getSession(sessionId) ?: return

                Log.d(TAG, "onGattPrepared: status=$status")

                if (status != 0) {
                    failSession(
                        sessionId = sessionId,
                        error = mapPreparedError(status)
                    )
                    return
                }

                mutateSession(sessionId) { snapshot ->
                    snapshot.gattPrepared = true
                }

                // A request that returns false, or throws anything other than a permission error,
                // takes the default packet length right away instead of waiting for the MTU
                // timeout.
                val mtuRequestStarted = try {
                    gatt.requestMtu(REQUEST_MTU)
                } catch (securityError: SecurityException) {
                    failSession(
                        sessionId = sessionId,
                        error = ProvisioningError.PermissionDenied
                    )
                    return
                } catch (error: Throwable) {
                    Log.w(TAG, "requestMtu failed", error)
                    false
                }

                if (mtuRequestStarted) {
                    startMtuTimeout(sessionId)
                } else {
                    session.client.setPostPackageLengthLimit(DEFAULT_PACKET_LENGTH)
                    markMtuResolved(sessionId, 23)
                }

                publishReadyIfPossible(sessionId)
            }

            // Errors after a requested disconnect are ignored, so closing the link never turns
            // into a failure.
            override fun onError(client: BlufiClient, errCode: Int) {
                val session = getSession(sessionId) ?: return

                if (session.expectedDisconnect) {
                    return
                }

                // -4000: GATT write timed out
                val error = if (errCode == -4000) {
                    ProvisioningError.GattWriteTimeout
                } else {
                    ProvisioningError.ProtocolError(errCode)
                }

                failSession(
                    sessionId = sessionId,
                    error = error
                )
            }

            // A nonzero status or a missing response fails the session. Otherwise the version
            // string is stored, and this is usually the last of the three conditions that
            // `publishReadyIfPossible` needs.
            override fun onDeviceVersionResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiVersionResponse?
            ) {
                if (getSession(sessionId) == null) return

                Log.d(
                    TAG,
                    """
                    onDeviceVersionResponse:
                    status=$status
                    version=${response?.versionString}
                    """.trimIndent()
                )

                if (status != 0 || response == null) {
                    failSession(
                        sessionId = sessionId,
                        error = ProvisioningError.VersionVerificationFailed(status)
                    )
                    return
                }

                mutateSession(sessionId) { snapshot ->
                    snapshot.versionVerified = true
                    snapshot.protocolVersion = response.versionString
                }

                publishReadyIfPossible(sessionId)
            }

            // Answers the Wi-Fi station post. A nonzero status ends provisioning. Otherwise the
            // first status poll runs after 500 ms, and later polls run every
            // `WIFI_STATUS_POLL_INTERVAL`.
            override fun onPostConfigureParams(
                client: BlufiClient,
                status: Int
            ) {
                val session = getSession(sessionId) ?: return

                if (status != 0) {
                    publishWifiFailure(
                        WifiProvisioningError.PostConfigurationFailed(status)
                    )
                    return
                }

                _wifiProvisioningState.value =
                    WifiProvisioningState.WaitingForDeviceWifi

                requestDeviceStatusLater(
                    session.id,
                    500L
                )
            }

            // A failed status read is retried instead of being treated as an error. Station status
            // 0 publishes success with the reported SSID and stops the timers. Status 1 is a
            // failure. Every other value keeps polling. With a first poll at 500 ms and 2-second
            // spacing, at most about thirty polls fit before the 60-second timeout.
            override fun onDeviceStatusResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiStatusResponse?
            ) {
                val session = getSession(sessionId) ?: return

                if (status != 0 || response == null) {
                    requestDeviceStatusLater(
                        session.id,
                        WIFI_STATUS_POLL_INTERVAL
                    )
                    return
                }

                when (response.staConnectionStatus) {
                    0 -> {
                        cancelWifiProvisioningJobs()
                        _wifiProvisioningState.value =
                            WifiProvisioningState.DeviceWifiConnected(
                                ssid = response.staSSID
                            )
                    }

                    1 -> {
                        publishWifiFailure(
                            WifiProvisioningError.DeviceWifiConnectionFailed
                        )
                    }

                    2, 3 -> {
                        requestDeviceStatusLater(
                            session.id,
                            WIFI_STATUS_POLL_INTERVAL
                        )
                    }

                    else -> {
                        requestDeviceStatusLater(
                            session.id,
                            WIFI_STATUS_POLL_INTERVAL
                        )
                    }
                }
            }

            // Answers the MQTT custom-data post and links the two steps: only a status of 0 goes
            // on to send the Wi-Fi credentials that `configureWifi` stored in the session.
            override fun onPostCustomDataResult(
                client: BlufiClient,
                status: Int,
                data: ByteArray?
            ) {
                Log.d(TAG, "onPostCustomDataResult: status=$status")

                val session = getSession(sessionId)
                if (session == null) {
                    Log.e(TAG, "onPostCustomDataResult: session missing")
                    return
                }

                if (status != 0) {
                    Log.e(TAG, "MQTT custom data post failed: status=$status")
                    publishWifiFailure(
                        WifiProvisioningError.PostMqttConfigurationFailed(status)
                    )
                    return
                }

                Log.d(TAG, "MQTT custom data post success")

                val credentials = session.pendingWifiCredentials
                if (credentials == null) {
                    Log.e(TAG, "onPostCustomDataResult: pendingWifiCredentials missing")
                    publishWifiFailure(WifiProvisioningError.MissingCredentials)
                    return
                }

                Log.d(TAG, "start sending WiFi configuration")
                postWifiConfiguration(session, credentials)
            }
        }

    /**
     * The check and the `readyPublished` flag are set together under the lock. So if the MTU and
     * version callbacks finish close together, only one of them publishes Ready. The payload is
     * read from the session inside the lock, and the band set is always 2.4 GHz only. Publishing
     * Ready also cancels the preparation timeout.
     */
    private fun publishReadyIfPossible(sessionId: Long) {
        val readyPayload = synchronized(sessionLock) {
            val session = activeSession?.takeIf { it.id == sessionId }

            if (
                session != null &&
                session.gattPrepared &&
                session.versionVerified &&
                session.mtuResolved &&
                !session.readyPublished
            ) {
                session.readyPublished = true

                ProvisioningSessionInfo(
                    device = session.device,
                    protocol = protocol,
                    protocolVersion = session.protocolVersion,
                    mtu = session.mtu,
                    supportedWifiBands = setOf(WifiBand.GHZ_2_4)
                )
            } else {
                null
            }
        } ?: return

        cancelConnectionJobs()

        _connectionState.value =
            ProvisioningConnectionState.Ready(readyPayload)

        Log.d(
            TAG,
            """
            BLUFI ready:
            address=${readyPayload.device.address}
            version=${readyPayload.protocolVersion}
            mtu=${readyPayload.mtu}
            """.trimIndent()
        )
    }

    /**
     * Ignored once Ready is out. `firstResolution` makes sure the version is requested only once.
     * For example, if the 3-second timeout first records 23 and requests the version, and a late
     * `onMtuChanged` then reports 247 before Ready, the MTU becomes 247 but no second version
     * request is sent.
     */
    private fun markMtuResolved(sessionId: Long, mtu: Int) {
        var firstResolution = false
        mutateSession(sessionId) { snapshot ->
            if (!snapshot.readyPublished) {
                firstResolution = !snapshot.mtuResolved
                snapshot.mtuResolved = true
                snapshot.mtu = mtu
            }
        }

        if (firstResolution) {
            getSession(sessionId)?.client?.requestDeviceVersion()
        }

        publishReadyIfPossible(sessionId)
    }

    /**
     * Shared fallback for a failed, unstartable or silent MTU request. It caps packet length and
     * records 23 as the MTU.
     */
    private fun useDefaultPacketLength(sessionId: Long) {
        val session = getSession(sessionId) ?: return

        session.client.setPostPackageLengthLimit(DEFAULT_PACKET_LENGTH)
        markMtuResolved(sessionId, 23)
    }

    /**
     * Fires only if the same session is still in Connecting after 15 seconds. Reaching Preparing
     * cancels it anyway.
     */
    private fun startConnectionTimeout(sessionId: Long) {
        connectionTimeoutJob?.cancel()
        connectionTimeoutJob = scope.launch {
            delay(CONNECTION_TIMEOUT_MILLIS)
            if (getSession(sessionId) == null) return@launch
            if (_connectionState.value !is ProvisioningConnectionState.Connecting) return@launch
            failSession(sessionId, error = ProvisioningError.ConnectionTimeout)
        }
    }

    /**
     * Fires only if the session is still stuck in Preparing after 20 seconds. Ready cancels it
     * through `cancelConnectionJobs`.
     */
    private fun startPreparationTimeout(sessionId: Long) {
        preparationTimeoutJob?.cancel()
        preparationTimeoutJob = scope.launch {
            delay(PREPARATION_TIMEOUT_MILLIS)
            if (getSession(sessionId) == null) return@launch
            if (_connectionState.value !is ProvisioningConnectionState.Preparing) return@launch
            failSession(sessionId, error = ProvisioningError.PreparationTimeout)
        }
    }

    /**
     * After 3 seconds without an MTU callback the default is used. If the callback arrives later,
     * `markMtuResolved` still updates the MTU without requesting the version again.
     */
    private fun startMtuTimeout(sessionId: Long) {
        mtuTimeoutJob?.cancel()
        mtuTimeoutJob = scope.launch {
            delay(MTU_TIMEOUT_MILLIS)
            val session = getSession(sessionId) ?: return@launch
            if (!session.mtuResolved) {
                Log.w(TAG, "MTU callback timeout, use default")
                useDefaultPacketLength(sessionId)
            }
        }
    }

    /**
     * The drop counts as expected if it was requested or if the state is already Disconnecting. An
     * unexpected drop first marks any in-progress provisioning as lost. If another path already
     * detached the session, this returns without publishing. Otherwise it closes the client and
     * reports either Disconnected or Failed with `ConnectionLost`, both carrying the GATT status.
     */
    private fun handleDisconnected(sessionId: Long, status: Int) {
        val session = getSession(sessionId) ?: return
        val expectedDisconnect =
            session.expectedDisconnect ||
                    _connectionState.value is ProvisioningConnectionState.Disconnecting

        if (!expectedDisconnect) {
            publishWifiConnectionLostIfNeeded()
        }

        val detached = detachSession(sessionId) ?: return

        cancelWifiProvisioningJobs()
        cancelAllJobs()

        runCatching {
            detached.client.close()
        }

        _connectionState.value =
            if (expectedDisconnect) {
                ProvisioningConnectionState.Disconnected(
                    device = detached.device,
                    expected = true,
                    status = status
                )
            } else {
                ProvisioningConnectionState.Failed(
                    device = detached.device,
                    error = ProvisioningError.ConnectionLost(status)
                )
            }
    }

    /**
     * Detaches and closes the session if it is still active. When no session with this id exists
     * (for example, the client failed to construct), it still cancels all timers and publishes
     * Failed with `fallbackDevice`. Provisioning is marked lost only when the failure wasn't a
     * requested disconnect.
     */
    private fun failSession(
        sessionId: Long,
        fallbackDevice: BleDevice? = null,
        error: ProvisioningError
    ) {
        val detached = detachSession(sessionId)

        if (detached != null && !detached.expectedDisconnect) {
            publishWifiConnectionLostIfNeeded()
        }

        cancelWifiProvisioningJobs()
        cancelAllJobs()

        runCatching {
            detached?.client?.close()
        }

        _connectionState.value =
            ProvisioningConnectionState.Failed(
                device = detached?.device ?: fallbackDevice,
                error = error
            )

        Log.e(TAG, "BLUFI connection failed: $error")
    }

    /**
     * Used for the pre-session checks in `connect`. `closeActiveSession` has already run, so there
     * is no client to close here.
     */
    private fun publishFailure(device: BleDevice?, error: ProvisioningError) {
        cancelAllJobs()
        _connectionState.value =
            ProvisioningConnectionState.Failed(
                device = device,
                error = error
            )
    }

    /**
     * Turns the preparation status codes this client recognises into typed errors. Any other code
     * is kept as `ProtocolError(status)`.
     */
    private fun mapPreparedError(status: Int): ProvisioningError =
        when (status) {
            -4001 ->
                ProvisioningError.ServiceNotFound
            -4002 ->
                ProvisioningError.WriteCharacteristicNotFound
            -4003 ->
                ProvisioningError.NotifyCharacteristicNotFound
            -4004 ->
                ProvisioningError.EnableNotificationFailed
            else ->
                ProvisioningError.ProtocolError(status)
        }

    /**
     * Detaches whatever session is active, whatever its id, and stops every timer. It publishes no
     * state, so the caller decides what comes next.
     */
    private fun closeActiveSession() {
        val session = synchronized(sessionLock) {
            val current = activeSession
            activeSession = null
            current
        }

        cancelAllJobs()
        cancelWifiProvisioningJobs()

        runCatching {
            session?.client?.close()
        }
    }

    private fun getActiveSession(): Session? =
        synchronized(sessionLock) {
            activeSession
        }

    /**
     * Returns null once the session with this id has been replaced or detached. That is how stale
     * callbacks and timers recognise they have nothing to act on.
     */
    private fun getSession(sessionId: Long): Session? =
        synchronized(sessionLock) {
            activeSession?.takeIf { it.id == sessionId }
        }

    /**
     * The update runs while the lock is held, so flags set here can't interleave with the ready
     * check. A stale id does nothing.
     */
    private fun mutateSession(
        sessionId: Long,
        update: (Session) -> Unit
    ) {
        synchronized(sessionLock) {
            activeSession
                ?.takeIf { it.id == sessionId }
                ?.let(update)
        }
    }

    /**
     * Taking the session out is a single step under the lock. When a GATT disconnect, the
     * disconnect fallback and a failure race, only the first gets the session back and goes on to
     * close the client.
     */
    private fun detachSession(sessionId: Long): Session? =
        synchronized(sessionLock) {
            val session = activeSession?.takeIf { it.id == sessionId } ?: return@synchronized null
            activeSession = null
            session
        }

    /**
     * Leaves `disconnectTimeoutJob` alone, so `disconnect` can stop the connection timers without
     * cancelling its own fallback.
     */
    private fun cancelConnectionJobs() {
        connectionTimeoutJob?.cancel()
        connectionTimeoutJob = null
        preparationTimeoutJob?.cancel()
        preparationTimeoutJob = null
        mtuTimeoutJob?.cancel()
        mtuTimeoutJob = null
    }

    private fun cancelAllJobs() {
        cancelConnectionJobs()
        disconnectTimeoutJob?.cancel()
        disconnectTimeoutJob = null
    }

    /**
     * `BLUETOOTH_CONNECT` is a runtime permission only from Android 12 (API 31, `S`) onwards. On
     * earlier versions this returns true without checking.
     */
    private fun hasConnectPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }

        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Per-connection state. Apart from the id, device and client, the fields are changed through
     * `mutateSession` under `sessionLock`. The three progress flags and `readyPublished` drive
     * `publishReadyIfPossible`. `mtu` stays 23 and `protocolVersion` stays null until their
     * callbacks arrive.
     */
    private data class Session(
        val id: Long,
        val device: BleDevice,
        val client: BlufiClient,
        var expectedDisconnect: Boolean = false,
        var gattPrepared: Boolean = false,
        var versionVerified: Boolean = false,
        var protocolVersion: String? = null,
        var mtuResolved: Boolean = false,
        var mtu: Int = 23,
        var readyPublished: Boolean = false,
        var pendingWifiCredentials: PendingWifiCredentials? = null
    )
}
