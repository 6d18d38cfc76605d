/*
 * Keeps one app-level MQTT connection in step with the login session and the locally stored
 * devices, and turns broker messages into device connection-status and battery updates in the
 * device repository. start combines the session and device flows into snapshots. Each distinct
 * snapshot either diffs topic subscriptions, fetching connect info and connecting first if needed,
 * or disconnects. The fields client, mqttInfo, subscribedTopics and desiredTopicConfigs are shared
 * by that flow, the HiveMQ connected and disconnected listeners, and stop, and subscriptionMutex
 * serializes the diff, reconnect resubscription and disconnect on the flow side. Message callbacks
 * parse JSON or plain-text payloads and launch repository writes in monitorScope, so those writes
 * stop once stop cancels that scope.
 */
package com.talvirio.inkco.data.device.mqtt

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttClientSslConfig
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient
import com.hivemq.client.mqtt.mqtt3.exceptions.Mqtt3ConnAckException
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAckReturnCode
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.device.dto.AppMqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.MqttTopicConfigDto
import com.talvirio.inkco.data.device.repository.DeviceRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

@Singleton
class DeviceMqttMonitorImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authRepository: AuthRepository,
    private val deviceRepository: DeviceRepository,
) : DeviceMqttMonitor {
    /**
     * Unknown keys are ignored, so extra fields in device payloads do not make parsing fail.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Null while stopped. Message callbacks launch repository writes here, and connect compares
     * this by identity to see whether a stop or restart happened during its blocking connect.
     */
    private var monitorScope: CoroutineScope? = null
    private var monitorJob: Job? = null
    /**
     * Set only after a successful CONNACK, and only while the monitor that began the connect still
     * runs; syncSubscriptionsWithRetry treats non-null as connected.
     */
    private var client: Mqtt3AsyncClient? = null
    /**
     * Cached connect info, reused across syncs; connect clears it on a credential rejection so the
     * next retry fetches fresh info.
     */
    private var mqttInfo: AppMqttConnectInfoResponse? = null
    /**
     * Topics believed subscribed on the current client; syncSubscriptions diffs against this set
     * and clearClient resets it to empty.
     */
    private var subscribedTopics: Set<String> = emptySet()
    /**
     * Every topic wanted for the latest snapshot, kept so a reconnect can restore all of them;
     * disconnect empties it.
     */
    private var desiredTopicConfigs: Map<String, TopicSubscription> = emptyMap()
    private val subscriptionMutex = Mutex()

    @Synchronized
    override fun start() {
        // Calling start while already running does nothing; after stop the job is null, so a fresh
        // scope and job are created.
        if (monitorJob?.isActive == true) return

        // SupervisorJob keeps a failed child launch, such as a repository write, from cancelling
        // the monitor job; IO because connect, subscribe and disconnect block on futures.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        monitorScope = scope
        monitorJob = scope.launch {
            // combine emits on any session or device change. Snapshots are data classes, so
            // distinctUntilChanged drops equal ones. collectLatest cancels a running sync,
            // including its retry delay, when a newer snapshot arrives.
            combine(
                authRepository.session,
                deviceRepository.getLocalDevices(),
            ) { session, devices ->
                DeviceSubscriptionSnapshot(
                    isLoggedIn = session.isLoggedIn,
                    devices = devices.mapNotNull { device ->
                        val sn = device.id.trim()
                        // Ids are trimmed and blank ones dropped; for example ids " A1 " and ""
                        // yield one device with sn "A1".
                        if (sn.isBlank()) null else MqttDevice(sn = sn, typeId = device.typeId.trim())
                    },
                )
            }
                .distinctUntilChanged()
                .collectLatest { snapshot ->
                    if (snapshot.isLoggedIn && snapshot.devices.isNotEmpty()) {
                        syncSubscriptionsWithRetry(snapshot.devices)
                    } else {
                        // When logged out or with no devices, the connection is dropped under the
                        // mutex so it cannot interleave with a resubscription.
                        subscriptionMutex.withLock { disconnect() }
                    }
                }
        }
    }

    @Synchronized
    override fun stop() {
        // Cancelling the scope also stops pending repository writes from message callbacks;
        // disconnect then runs synchronously on the calling thread.
        monitorJob?.cancel()
        monitorJob = null
        monitorScope?.cancel()
        monitorScope = null
        disconnect()
    }

    /**
     * Runs a sync, then waits CONNECT_RETRY_DELAY_MS (30 s) and tries again until a client is
     * stored or the coroutine is cancelled by collectLatest or stop.
     */
    private suspend fun syncSubscriptionsWithRetry(devices: List<MqttDevice>) {
        while (coroutineContext.isActive) {
            syncSubscriptions(devices)
            if (client != null) return

            Log.w(TAG, "App MQTT is not connected, retry after ${CONNECT_RETRY_DELAY_MS}ms")
            delay(CONNECT_RETRY_DELAY_MS)
        }
    }

    private suspend fun syncSubscriptions(devices: List<MqttDevice>) {
        // Uses the cached info or fetches it; on a failed fetch it returns with no client, so the
        // retry loop waits and tries again.
        val info = mqttInfo ?: fetchMqttInfo() ?: return
        val topicConfigs = buildTopicConfigs(info, devices)
        // Stored before connecting, so a reconnect callback restores the newest desired set.
        desiredTopicConfigs = topicConfigs
        // A live client is reused; connect runs only when none is stored.
        val currentClient = client ?: connect(info) ?: return

        // Topics no longer wanted are unsubscribed and new ones subscribed. For example,
        // subscribed {a, b} and desired {b, c} unsubscribe a, subscribe c and record {b, c}.
        subscriptionMutex.withLock {
            (subscribedTopics - topicConfigs.keys).forEach { topic ->
                unsubscribe(currentClient, topic)
            }

            (topicConfigs.keys - subscribedTopics).forEach { topic ->
                val config = topicConfigs.getValue(topic)
                subscribe(currentClient, topic, config.qos, config.onMessage)
            }

            subscribedTopics = topicConfigs.keys
        }
    }

    /**
     * A Success with null data or a blank url counts as empty config; only info with a non-blank
     * url is cached.
     */
    private suspend fun fetchMqttInfo(): AppMqttConnectInfoResponse? =
        when (val result = deviceRepository.getAppMqttConnectInfo()) {
            is ApiResult.Success -> result.data
                ?.takeIf { it.url.isNotBlank() }
                ?.also { mqttInfo = it }
                ?: null.also { Log.w(TAG, "App MQTT config is empty") }

            is ApiResult.Error -> null.also {
                Log.w(TAG, "Fetch App MQTT config failed: ${result.message}")
            }
        }

    /**
     * Builds a HiveMQ MQTT 3 async client and blocks up to CONNECT_TIMEOUT_SECONDS (15 s) for the
     * CONNACK. It returns the stored client on success, or null on any failure or when ownership
     * was lost.
     */
    private fun connect(info: AppMqttConnectInfoResponse): Mqtt3AsyncClient? {
        // Captured before the blocking connect for the ownership check after the CONNACK.
        val ownerScope = monitorScope
        // Declared outside runCatching so the failure branch can disconnect a client that was
        // built but never connected.
        var builtClient: Mqtt3AsyncClient? = null
        return runCatching {
            Log.d(TAG, "Connect App MQTT with url=${info.url}, username=${info.username}")
            val endpoint = parseEndpoint(info.url)
            val clientId = buildClientId()
            Log.d(
                TAG,
                "Resolved App MQTT endpoint host=${endpoint.host}, port=${endpoint.port}, ssl=${endpoint.useSsl}, clientId=$clientId",
            )
            val builder = MqttClient.builder()
                .useMqttVersion3()
                .identifier(clientId)
                .serverHost(endpoint.host)
                .serverPort(endpoint.port)
                .automaticReconnectWithDefaultConfig()
                .addConnectedListener { _ ->
                    // A client is only stored after the first connect, so a non-null client means a reconnect.
                    val currentClient = client
                    if (currentClient == null) {
                        Log.d(TAG, "App MQTT initial connected callback")
                    } else {
                        // Resubscription runs on the monitor scope under the mutex so it does not
                        // race a diff or disconnect. With cleanSession(true), MQTT 3 does not keep
                        // the old subscriptions across the new connect.
                        monitorScope?.launch {
                            Log.d(TAG, "App MQTT reconnected callback")
                            subscriptionMutex.withLock { resubscribeDesiredTopics(currentClient, reason = "reconnected") }
                        }
                    }
                }
                .addDisconnectedListener { context ->
                    val cause = context.getCause()
                    // Credential rejections are logged by return code alone; any other cause is
                    // logged with its throwable.
                    val returnCode = mqttReturnCode(cause)
                    if (isAuthFailure(returnCode)) {
                        Log.w(TAG, "App MQTT disconnected: broker rejected credentials ($returnCode)")
                    } else {
                        Log.w(TAG, "App MQTT disconnected: ${cause.message}", cause)
                    }
                }
                .let { builder ->
                    if (endpoint.useSsl) {
                        // TLS settings are added only when parseEndpoint decided on SSL.
                        builder.sslConfig(createSslConfig(endpoint))
                    } else {
                        builder
                    }
                }

            val mqttClient = builder.buildAsync()
            builtClient = mqttClient
            mqttClient
                .connectWith()
                .cleanSession(true)
                .apply {
                    // Simple auth is sent only when a username or password is non-blank; the
                    // password goes as UTF-8 bytes.
                    if (info.username.isNotBlank() || info.password.isNotBlank()) {
                        simpleAuth()
                            .username(info.username)
                            .password(info.password.toByteArray(StandardCharsets.UTF_8))
                            .applySimpleAuth()
                    }
                }
                .also { Log.d(TAG, "Sending App MQTT connect packet") }
                .send()
                .get(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)

            Log.d(TAG, "App MQTT connected: ${endpoint.host}:${endpoint.port}")
            // The client is stored only after the CONNACK succeeds. The retry loop treats a
            // non-null client as success, and the connected listener uses it to tell a reconnect
            // from the first connect. It is stored only while the monitor that began this connect
            // is still running.
            val owned = synchronized(this) {
                // Takes the same lock as start and stop. Ownership holds only if the captured
                // scope is still the active one, so a stop (scope null) or a restart (new scope)
                // during connect discards this client.
                val current = ownerScope != null && monitorScope === ownerScope
                if (current) client = mqttClient
                current
            }
            if (!owned) {
                // runCatching is inline, so this return null leaves connect itself after closing
                // the unowned client.
                mqttClient.disconnectQuietly()
                return null
            }
            mqttClient
        }.getOrElse { throwable ->
            val cause = rootCause(throwable)
            val returnCode = mqttReturnCode(throwable)
            if (isAuthFailure(returnCode)) {
                // Credentials were rejected, so the cached info is dropped and the next retry
                // refetches connect info instead of resending it.
                mqttInfo = null
                Log.w(
                    TAG,
                    "Connect App MQTT rejected by broker: $returnCode; refresh MQTT config before retry",
                )
            } else {
                Log.e(
                    TAG,
                    "Connect App MQTT failed: ${cause::class.java.simpleName}: ${cause.message}",
                    cause,
                )
            }
            // clearClient also empties subscribedTopics, so the next successful connect subscribes
            // every desired topic.
            clearClient()
            builtClient?.disconnectQuietly()
            null
        }
    }

    /**
     * Blocking subscribe. Failures are only logged, so one bad topic does not stop the others. The
     * callback passes the subscribed filter, not the publish topic, to onMessage.
     */
    private fun subscribe(
        client: Mqtt3AsyncClient,
        topic: String,
        qos: Int,
        onMessage: (String, ByteArray) -> Unit,
    ) {
        // Blank filters are skipped before any network call.
        if (topic.isBlank()) return
        runCatching {
            client
                .subscribeWith()
                .topicFilter(topic)
                .qos(qos.toMqttQos())
                .callback { publish ->
                    onMessage(topic, publish.payloadAsBytes)
                }
                .send()
                .get()
            Log.d(TAG, "Subscribed MQTT topic: $topic")
        }.onFailure { throwable ->
            Log.w(TAG, "Subscribe MQTT topic failed: $topic", throwable)
        }
    }

    /**
     * Blocking unsubscribe whose failure is only logged, so the diff continues.
     */
    private fun unsubscribe(client: Mqtt3AsyncClient, topic: String) {
        runCatching {
            client
                .unsubscribeWith()
                .topicFilter(topic)
                .send()
                .get()
            Log.d(TAG, "Unsubscribed MQTT topic: $topic")
        }.onFailure { throwable ->
            Log.w(TAG, "Unsubscribe MQTT topic failed: $topic", throwable)
        }
    }

    /**
     * State is cleared before the blocking disconnect so other readers already see no client; with
     * a null client the safe calls skip the disconnect.
     */
    private fun disconnect() {
        val currentClient = client
        clearClient()
        desiredTopicConfigs = emptyMap()
        runCatching {
            currentClient?.disconnect()?.get()
        }.onFailure { throwable ->
            Log.w(TAG, "Disconnect App MQTT failed", throwable)
        }
    }

    /**
     * Shared reset for disconnect and for connect's failure branch.
     */
    private fun clearClient() {
        client = null
        subscribedTopics = emptySet()
    }

    /**
     * Closes a client that was never stored in client; failures are only logged.
     */
    private fun Mqtt3AsyncClient.disconnectQuietly() {
        runCatching {
            this.disconnect().get()
        }.onFailure { throwable ->
            Log.w(TAG, "Disconnect failed MQTT client during cleanup", throwable)
        }
    }

    /**
     * Unwraps the ExecutionException from Future.get, then follows cause links to the innermost;
     * the identity check stops at a throwable that is its own cause. For example,
     * ExecutionException(A(B)) yields B.
     */
    private fun rootCause(throwable: Throwable): Throwable {
        var current = if (throwable is ExecutionException && throwable.cause != null) {
            throwable.cause!!
        } else {
            throwable
        }
        while (current.cause != null && current.cause !== current) {
            current = current.cause!!
        }
        return current
    }

    /**
     * Returns the return code of the first Mqtt3ConnAckException found along the cause chain, or
     * null if none is present.
     */
    private fun mqttReturnCode(throwable: Throwable?): Mqtt3ConnAckReturnCode? {
        var current: Throwable? = throwable
        while (current != null) {
            val mqttException = current as? Mqtt3ConnAckException
            if (mqttException != null) return mqttException.mqttMessage.returnCode
            current = current.cause
        }
        return null
    }

    /**
     * Only these two codes count as credential failures; any other failure retries with the cached
     * info.
     */
    private fun isAuthFailure(returnCode: Mqtt3ConnAckReturnCode?): Boolean =
        returnCode == Mqtt3ConnAckReturnCode.BAD_USER_NAME_OR_PASSWORD ||
            returnCode == Mqtt3ConnAckReturnCode.NOT_AUTHORIZED

    /**
     * Runs on reconnect and subscribes every desired topic without diffing, then records them all
     * as subscribed.
     */
    private fun resubscribeDesiredTopics(client: Mqtt3AsyncClient, reason: String) {
        val topicConfigs = desiredTopicConfigs
        if (topicConfigs.isEmpty()) {
            Log.d(TAG, "Skip MQTT resubscribe: no desired topics, reason=$reason")
            return
        }

        subscribedTopics = emptySet()
        topicConfigs.forEach { (topic, config) ->
            subscribe(client, topic, config.qos, config.onMessage)
        }
        subscribedTopics = topicConfigs.keys
        Log.d(TAG, "MQTT resubscribed topic count=${topicConfigs.size}, reason=$reason")
    }

    /**
     * Keyed by topic name, so duplicates collapse and later puts overwrite earlier ones. For
     * example, two devices with typeId "7" give one entry for "cz-device/types/7/messages/up".
     */
    private fun buildTopicConfigs(
        info: AppMqttConnectInfoResponse,
        devices: List<MqttDevice>,
    ): Map<String, TopicSubscription> =
        buildMap {
            devices.forEach { device ->
                val connectStatus = expandSn(info.connectStatusTopic, device.sn)
                // Skipped when the configured status topic name is blank.
                if (connectStatus.name.isNotBlank()) {
                    put(
                        connectStatus.name,
                        TopicSubscription(connectStatus.qos, ::handleConnectStatusMessage),
                    )
                }
                if (device.typeId.isNotBlank()) {
                    val topic = "cz-device/types/${device.typeId}/messages/up"
                    // Type message topics always use QoS 0 and the battery handler.
                    put(topic, TopicSubscription(qos = 0, onMessage = ::handleMessagesTopic))
                }
            }
        }

    /**
     * Runs on the client callback thread. The repository write is skipped when monitorScope is
     * null, and does not run once the scope is cancelled.
     */
    private fun handleConnectStatusMessage(topic: String, payload: ByteArray) {
        val payloadText = String(payload, StandardCharsets.UTF_8)
        Log.d(TAG, "connectStatusTopic topic=$topic payload=$payloadText")
        val status = parseConnectionStatus(payloadText)
            ?: run {
                Log.w(TAG, "Parse connect status failed: $payloadText")
                return
            }

        monitorScope?.launch {
            deviceRepository.updateDeviceConnectionStatus(status.sn, status.status)
        }
    }

    /**
     * Only a parsed battery level leads to a repository write; other messages are logged and
     * dropped.
     */
    private fun handleMessagesTopic(topic: String, payload: ByteArray) {
        val payloadText = String(payload, StandardCharsets.UTF_8)
        Log.d(TAG, "messagesTopic topic=$topic payload=$payloadText")
        val message = parseDeviceMessage(payloadText)
            ?: run {
                Log.w(TAG, "Parse messagesTopic payload failed: $payloadText")
                return
            }
        val batteryLevel = message.batteryLevel
        if (batteryLevel == null) {
            Log.d(TAG, "messagesTopic has no battery level: sn=${message.sn}")
            return
        }

        monitorScope?.launch {
            deviceRepository.updateDeviceBatteryLevel(message.sn, batteryLevel)
        }
    }

    /**
     * JSON is tried first, then plain text split on commas, spaces, newlines and tabs. For
     * example, "A1,1,1700" gives sn A1, status 1, timestamp 1700, while "A1 on" gives null.
     */
    private fun parseConnectionStatus(payload: String): DeviceConnectionStatus? {
        val text = payload.trim()
        if (text.isBlank()) return null

        // The JSON attempt yields null on any parse error, so the plain-text fallback always gets
        // a try.
        parseConnectionStatusJson(text)?.let { return it }

        // Plain-text fallback: "<sn> <status> [timestamp]"
        val parts = text
            .split(',', ' ', '\n', '\t')
            .map { it.trim() }
            .filter { it.isNotBlank() }

        if (parts.size < 2) return null
        val status = parts[1].toIntOrNull() ?: return null
        // A missing or non-numeric third part becomes timestamp 0.
        val timestamp = parts.getOrNull(2)?.toLongOrNull() ?: 0L
        return DeviceConnectionStatus(
            sn = parts[0],
            status = status,
            timestamp = timestamp,
        )
    }

    private fun parseConnectionStatusJson(payload: String): DeviceConnectionStatus? =
        runCatching {
            val root = json.parseToJsonElement(payload)
            // Status may sit inside a "data" field or at the top level. A non-object root makes
            // jsonObject throw, and runCatching turns that into null.
            val statusObject = root.jsonObject["data"] ?: root
            parseConnectionStatusObject(statusObject)
        }.getOrNull()

    private fun parseConnectionStatusObject(element: JsonElement?): DeviceConnectionStatus? {
        val obj = element as? JsonObject ?: return null
        // Fallback keys are sn, then deviceSn, then deviceId; status, then onlineState; timestamp,
        // then time, else 0.
        val sn = obj.stringValue("sn")
            ?: obj.stringValue("deviceSn")
            ?: obj.stringValue("deviceId")
            ?: return null
        val status = obj.intValue("status")
            ?: obj.intValue("onlineState")
            ?: return null
        val timestamp = obj.longValue("timestamp")
            ?: obj.longValue("time")
            ?: 0L

        return DeviceConnectionStatus(
            sn = sn,
            status = status,
            timestamp = timestamp,
        )
    }

    /**
     * Expects an object with sn and a services array. The first service named "Battery" (any case)
     * with an integer Level gives the level, clamped to 0..100, so 120 becomes 100.
     */
    private fun parseDeviceMessage(payload: String): DeviceMessage? =
        runCatching {
            val root = json.parseToJsonElement(payload).jsonObject
            // Inside inline runCatching this return leaves parseDeviceMessage with null, and
            // nothing is logged for a missing sn.
            val sn = root.stringValue("sn") ?: return null
            // An absent or non-array services field gives an empty list and a null battery level.
            val services = root["services"]?.jsonArrayOrNull().orEmpty()
            val batteryLevel = services
                .asSequence()
                .mapNotNull { it as? JsonObject }
                .mapNotNull { service ->
                    if (!service.stringValue("serviceName").equals(BATTERY_SERVICE_NAME, ignoreCase = true)) {
                        return@mapNotNull null
                    }
                    (service["properties"] as? JsonObject)?.intValue(BATTERY_LEVEL_PROPERTY)
                }
                .firstOrNull()
                ?.coerceIn(0, 100)

            DeviceMessage(
                sn = sn,
                batteryLevel = batteryLevel,
            )
        }.onFailure { throwable ->
            Log.w(TAG, "Parse messagesTopic JSON failed", throwable)
        }.getOrNull()

    private fun parseEndpoint(url: String): MqttEndpoint {
        // A malformed url makes URI throw, which connect's runCatching catches as a connect
        // failure.
        val uri = URI(url)
        val scheme = uri.scheme.orEmpty().lowercase()
        val host = uri.host ?: url.removePrefix("$scheme://").substringBefore(':').substringBefore('/')
        val port = when {
            uri.port > 0 -> uri.port
            scheme == "ssl" || scheme == "mqtts" -> 8883
            else -> 1883
        }
        return MqttEndpoint(
            host = host,
            port = port,
            useSsl = scheme == "ssl" || scheme == "mqtts" || port == 8883,
        )
    }

    /**
     * New per connect: 12 hex characters from a random UUID with dashes removed.
     */
    private fun buildClientId(): String =
        "inkco-app-${UUID.randomUUID().toString().replace("-", "").take(12)}"

    private fun createSslConfig(endpoint: MqttEndpoint): MqttClientSslConfig =
        MqttSslConfigFactory(context).create(CONNECT_TIMEOUT_SECONDS) {
            if (context.isDebuggable()) {
                Log.w(
                    TAG,
                    "Debug build: MQTT hostname verification is disabled for ${endpoint.host}",
                )
                hostnameVerifier(debugHostnameVerifier())
            }
        }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the app's ApplicationInfo flags.
     */
    private fun Context.isDebuggable(): Boolean =
        applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    private fun debugHostnameVerifier(): HostnameVerifier =
        HostnameVerifier { hostname, session ->
            Log.w(
                TAG,
                "Debug build accepted MQTT certificate hostname mismatch: hostname=$hostname, peerHost=${session.peerHost}",
            )
            true
        }

    /**
     * Any value other than 1 or 2, including out-of-range ones, maps to QoS 0.
     */
    private fun Int.toMqttQos(): MqttQos = when (this) {
        1 -> MqttQos.AT_LEAST_ONCE
        2 -> MqttQos.EXACTLY_ONCE
        else -> MqttQos.AT_MOST_ONCE
    }

    // Replaces the "${sn}" placeholder in the configured topic name with the device serial number.
    private fun expandSn(config: MqttTopicConfigDto, sn: String): MqttTopicConfigDto =
        config.copy(name = config.name.replace("\${sn}", sn))

    /**
     * A null, blank or JsonNull value counts as absent; a non-primitive value makes jsonPrimitive
     * throw, which the callers' runCatching absorbs.
     */
    private fun JsonObject.stringValue(key: String): String? =
        this[key]?.jsonPrimitive?.contentOrNull?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Accepts a JSON number or a numeric string, so 1 and "1" both give 1, while "1.5" gives null.
     */
    private fun JsonObject.intValue(key: String): Int? =
        this[key]?.jsonPrimitive?.let { primitive ->
            primitive.intOrNull ?: primitive.contentOrNull?.toIntOrNull()
        }

    /**
     * Same rules as intValue, with Long parsing.
     */
    private fun JsonObject.longValue(key: String): Long? =
        this[key]?.jsonPrimitive?.let { primitive ->
            primitive.longOrNull ?: primitive.contentOrNull?.toLongOrNull()
        }

    private fun JsonElement.jsonArrayOrNull(): JsonArray? = this as? JsonArray

    private data class MqttEndpoint(
        val host: String,
        val port: Int,
        val useSsl: Boolean,
    )

    /**
     * Value equality here is what lets distinctUntilChanged skip unchanged snapshots.
     */
    internal data class DeviceSubscriptionSnapshot(
        val isLoggedIn: Boolean,
        val devices: List<MqttDevice>,
    )

    internal data class MqttDevice(
        val sn: String,
        val typeId: String,
    )

    private data class TopicSubscription(
        val qos: Int,
        val onMessage: (String, ByteArray) -> Unit,
    )

    private data class DeviceConnectionStatus(
        val sn: String,
        val status: Int,
        val timestamp: Long,
    )

    private data class DeviceMessage(
        val sn: String,
        val batteryLevel: Int?,
    )

    private companion object {
        const val TAG = "DeviceMqttMonitor"
        /**
         * Bounds the CONNACK wait and is also passed to the SSL config factory.
         */
        const val CONNECT_TIMEOUT_SECONDS = 15L
        /**
         * The wait between failed sync attempts in syncSubscriptionsWithRetry.
         */
        const val CONNECT_RETRY_DELAY_MS = 30_000L
        const val BATTERY_SERVICE_NAME = "Battery"
        const val BATTERY_LEVEL_PROPERTY = "Level"
    }
}
