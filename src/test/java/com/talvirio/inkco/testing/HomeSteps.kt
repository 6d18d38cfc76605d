package com.talvirio.inkco.testing

import android.os.Looper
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
import com.talvirio.inkco.data.device.local.DataStoreDeviceStore
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.charset.StandardCharsets
import java.util.UUID

/** Base of the Home / Mine tests: gives back the seed frame a test took with [HomeSteps.logInWithFrame]. */
abstract class HomeTest : AppTest() {
    @After
    open fun releaseFrame() = HomeSteps.releaseFrame()
}

/** Steps of the Home / Mine device jobs: accounts, the seed frame's server state, the frame's MQTT part. */
object HomeSteps {
    const val FRAME_TYPE_ID = "2001"
    private var holder: AuthSession? = null

    /**
     * A new account (SMS login) logged in to the app and holding the seed frame, named [name]; the seed account lets
     * the frame go first. [releaseFrame] gives it back.
     */
    fun logInWithFrame(name: String): AuthSession {
        Backend.unbindFrame(Backend.token())
        val session = Backend.signUp(store = true)
        Backend.bindFrame(session)
        renameOnServer(session, name)
        checkNotNull(Backend.frame(session)) { "the seed frame is bound to another account" }
        holder = session
        return session
    }

    /** The seed frame back to its start (offline, first name, unbound) when a test took it. */
    fun releaseFrame() {
        val session = holder ?: return
        holder = null
        publishStatus(0)
        renameOnServer(session, "Photo frame")
        Backend.unbindFrame(session)
    }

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
        val userId = Backend.profile(session.accessToken)!!["id"].asString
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
            .serverHost(StubBackend.address).serverPort(1883).buildBlocking()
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
            val frame = Backend.frame(session)!!
            frame["onlineState"].asInt == status && frame["extendInformation"].asString.contains("\"Level\":$battery}")
        }
    }

    /** Whether Coil loaded and decoded [url] (it is in the app's image memory cache). */
    fun imageLoaded(url: String): Boolean =
        Coil.imageLoader(App.context).memoryCache?.keys.orEmpty().any { it.key == url }

    /** The app's cached device list (device_cached_list). */
    fun cachedFrame(): DeviceInfo? = runBlocking {
        DataStoreDeviceStore(Backend.dataStore).getDevices().first().firstOrNull { it.id == Backend.FRAME_SN }
    }

    /** Lets background work land for [realMillis] while the main looper runs what is due, without moving its clock. */
    fun settle(realMillis: Long = 1_500) {
        val end = System.currentTimeMillis() + realMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
