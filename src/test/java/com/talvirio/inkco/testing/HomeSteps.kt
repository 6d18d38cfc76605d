package com.talvirio.inkco.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import coil.Coil
import com.google.gson.JsonObject
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.talvirio.inkco.InkcoApplication
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.data.device.local.DataStoreDeviceStore
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.charset.StandardCharsets
import java.util.UUID

/** Steps of the Home / Mine device jobs: accounts, the seed frame's server state, the frame's MQTT part. */
object HomeSteps {
    const val FRAME_TYPE_ID = "2001"
    private val dataStore get() = AppDataStoreModule.provideAppDataStore(App.context)
    private val brokerHost get() = System.getProperty("stub.address", "127.0.0.1")

    private var nextPhone = 13700000000L + (System.nanoTime() / 1000 % 90_000_000L)

    /** A phone number no account uses yet. */
    fun newPhone(): String = (nextPhone++).toString()

    /** A new account made through SMS login, stored in the app as a finished login would. */
    fun logInBySms(phone: String): AuthSession {
        Backend.call("POST", "/sms/login", form = mapOf("phoneNumber" to phone), host = "https://auth.backend.example")
        Screen.waitUntil(what = "SMS code for $phone") { StubBackend.lastCodeFor(phone) != null }
        val data = Backend.call(
            "POST", "/oauth2/token", host = "https://auth.backend.example",
            form = mapOf(
                "phone_number" to phone, "code" to StubBackend.lastCodeFor(phone)!!, "grant_type" to "password",
                "scope" to "openid", "client_id" to "niuess", "device" to "mobile",
            ),
        ).asJsonObject["data"].asJsonObject
        val session = AuthSession(
            accessToken = data["access_token"].asString,
            refreshToken = data["refresh_token"].asString,
            tokenType = "Bearer",
            expiresAtEpochMillis = System.currentTimeMillis() + 3_600_000,
        )
        val profile = Backend.call("GET", "/platform/my-profile", session.accessToken).asJsonObject["data"].asJsonObject
        runBlocking {
            DataStoreAuthTokenStore(dataStore).save(session)
            DataStoreUserProfileStore(dataStore).save(
                UserProfile(userId = profile["id"].asString, nickname = profile["nickname"].asString, phoneNumber = phone),
            )
        }
        return session
    }

    /**
     * A new account (SMS login) logged in to the app and holding the seed frame, named [name]; the seed account lets
     * the frame go first. [releaseFrame] gives it back.
     */
    fun logInWithFrame(name: String): AuthSession {
        Backend.unbindFrame(Backend.token())
        val session = logInBySms(newPhone())
        Backend.bindFrame(session)
        renameOnServer(session, name)
        checkNotNull(serverFrame(session)) { "the seed frame is bound to another account" }
        return session
    }

    /** The seed frame back to its start: offline, first name, unbound. */
    fun releaseFrame(session: AuthSession) {
        publishStatus(0)
        renameOnServer(session, "Photo frame")
        Backend.unbindFrame(session)
    }

    /** The seed frame as the server lists it for [session], or null when not bound to it. */
    fun serverFrame(session: AuthSession): JsonObject? =
        Backend.call("GET", "/device/user/devices?tenantId=-2", session.accessToken).asJsonObject["data"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["id"].asString == Backend.FRAME_SN }

    fun renameOnServer(session: AuthSession, name: String) {
        Backend.call("PUT", "/device/device/name?name=$name&sn=${Backend.FRAME_SN}&tenantId=-2", session.accessToken)
    }

    /** Sends [imageUrl] to the frame as the send-photo job does (template, then push); a push record follows. */
    fun sendPhoto(session: AuthSession, imageUrl: String) {
        val doc = VisionTemplateBuilder.build(VisionTemplateConfig(imageUrl, 800, 480, 800, 480))
        val template = JsonObject().apply {
            addProperty("content", doc.content); addProperty("style", doc.style); addProperty("name", "home-test")
            addProperty("width", 800); addProperty("height", 480); addProperty("thumbnail", imageUrl)
            addProperty("type", "vision"); addProperty("visionType", "PERSONAL")
        }
        val id = Backend.call("POST", "/print/vision-templates", session.accessToken, template.toString())
            .asJsonObject["data"].asJsonObject["id"].asString
        val userId = Backend.call("GET", "/platform/my-profile", session.accessToken).asJsonObject["data"].asJsonObject["id"].asString
        val push = JsonObject().apply {
            addProperty("tenantId", "-2"); addProperty("userId", userId); addProperty("sn", Backend.FRAME_SN)
            addProperty("source", "APP"); addProperty("templateId", id); addProperty("mode", "7color")
            add("model", JsonObject()); addProperty("filetype", "bmp"); addProperty("algo", "FLOYD")
        }
        val result = Backend.call("POST", "/print/vision-templates/iot", session.accessToken, push.toString()).asJsonObject
        check(result["code"].asInt == 0) { "push failed: $result" }
    }

    /** Publishes on the broker as the frame does (its status retained, like FrameStandIn's). */
    fun publish(topic: String, payload: String, retain: Boolean = false) {
        val client = MqttClient.builder().useMqttVersion3().identifier("test-frame-" + UUID.randomUUID().toString().take(8))
            .serverHost(brokerHost).serverPort(1883).buildBlocking()
        client.connect()
        client.publishWith().topic(topic).payload(payload.toByteArray(StandardCharsets.UTF_8))
            .qos(if (retain) MqttQos.AT_LEAST_ONCE else MqttQos.AT_MOST_ONCE).retain(retain).send()
        client.disconnect()
    }

    fun publishStatus(status: Int) = publish(
        "device/${Backend.FRAME_SN}/status",
        """{"data":{"sn":"${Backend.FRAME_SN}","status":$status,"timestamp":${System.currentTimeMillis() / 1000}}}""",
        retain = true,
    )

    fun publishBattery(level: Int) = publish(
        "cz-device/types/$FRAME_TYPE_ID/messages/up",
        """{"sn":"${Backend.FRAME_SN}","services":[{"serviceName":"Battery","properties":{"Level":$level}}]}""",
    )

    /** The app client's id once it subscribed to the frame's status topic on the broker (after [since] output lines). */
    fun waitForAppSubscription(since: Int): String {
        var clientId: String? = null
        Screen.waitUntil(what = "app MQTT subscription") {
            clientId = StubBackend.output().drop(since)
                .lastOrNull { it.startsWith("MQTT subscribed: inkco-app-") && it.endsWith("device/${Backend.FRAME_SN}/status") }
                ?.substringAfter("MQTT subscribed: ")?.substringBefore(" ")
            clientId != null && StubBackend.output().drop(since)
                .any { it == "MQTT subscribed: $clientId to cz-device/types/$FRAME_TYPE_ID/messages/up" }
        }
        return clientId!!
    }

    /** The frame reports its state on the broker; returns once the server took it in. */
    fun frameReports(session: AuthSession, status: Int, battery: Int) {
        publishStatus(status)
        publishBattery(battery)
        Screen.waitUntil(what = "server to record the frame's report") {
            val frame = serverFrame(session)!!
            frame["onlineState"].asInt == status && frame["extendInformation"].asString.contains("\"Level\":$battery}")
        }
    }

    /** Whether Coil loaded and decoded [url] (it is in the app's image memory cache). */
    fun imageLoaded(url: String): Boolean =
        Coil.imageLoader(App.context).memoryCache?.keys.orEmpty().any { it.key == url }

    /** The app's cached device list (device_cached_list). */
    fun cachedFrame(): DeviceInfo? = runBlocking {
        DataStoreDeviceStore(dataStore).getDevices().first().firstOrNull { it.id == Backend.FRAME_SN }
    }

    /** Lets background work land for [realMillis] while the main looper runs what is due, without moving its clock. */
    fun settle(realMillis: Long = 1_500) {
        val end = System.currentTimeMillis() + realMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The first shown view with [id] on screen, top window first (Home, Album and Mine reuse ids). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T? {
        fun search(view: View): View? = when {
            !view.isShown -> null
            view.id == id -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        return Screen.roots().reversed().firstNotNullOfOrNull(::search) as T?
    }

    fun click(id: Int) {
        Screen.waitUntil(what = "view ${App.context.resources.getResourceEntryName(id)}") { find<View>(id) != null }
        find<View>(id)!!.performClick()
    }

    /**
     * Does for ProcessLifecycleOwner what the platform does before the app starts: creates the manifest's
     * androidx.startup provider (Robolectric creates manifest providers only when asked). ProcessLifecycleOwner and
     * AppInitializer are static while Robolectric makes a new application per test, so what earlier tests left there
     * (their initializer, activity counts, observers) is dropped first.
     */
    fun startProcessLifecycle() {
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        val owner = ProcessLifecycleOwner.get()
        ReflectionHelpers.setField(owner, "startedCounter", 0)
        ReflectionHelpers.setField(owner, "resumedCounter", 0)
        ReflectionHelpers.setField(owner, "pauseSent", true)
        ReflectionHelpers.setField(owner, "stopSent", true)
        val registry = owner.lifecycle as LifecycleRegistry
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
        val current = (App.context as InkcoApplication).deviceForegroundSyncObserver
        ReflectionHelpers.getField<Iterable<Map.Entry<LifecycleObserver, *>>>(registry, "observerMap")
            .map { it.key }.filter { it !== current }.forEach(registry::removeObserver)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talvirio.inkco.androidx-startup")
    }
}
