package com.talvirio.inkco.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.feature.photo.PhotoSelectFragment
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** Steps of the photo jobs: the screen on top of the nav host, the photo picker, the frame's MQTT side. */
object PhotoSteps {
    /** The fragment the nav host shows now. */
    fun currentFragment(scenario: ActivityScenario<MainActivity>): Fragment {
        var fragment: Fragment? = null
        scenario.onActivity {
            val host = it.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            fragment = host.childFragmentManager.primaryNavigationFragment
        }
        return fragment!!
    }

    inline fun <reified T : Fragment> waitForScreen(scenario: ActivityScenario<MainActivity>, timeoutMs: Long = 20_000): T {
        Screen.waitUntil(timeoutMs, T::class.java.simpleName) { currentFragment(scenario) is T }
        return currentFragment(scenario) as T
    }

    /** Home's change-photo card -> the photo chooser, once its first choice is previewed. */
    fun openPhotoSelect(scenario: ActivityScenario<MainActivity>): PhotoSelectViewModel {
        Screen.click(R.id.layoutChangePhoto)
        val fragment = waitForScreen<PhotoSelectFragment>(scenario)
        val viewModel = ViewModelProvider(fragment)[PhotoSelectViewModel::class.java]
        Screen.waitUntil(20_000, "a processed preview") { viewModel.uiState.value.canContinue }
        return viewModel
    }

    /** Pixel size of an image file, read from its header. */
    fun imageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth to options.outHeight
    }

    /** Clicks the item at [position] of the visible RecyclerView [id] once it is laid out. */
    fun clickItem(id: Int, position: Int) {
        Screen.waitUntil(20_000, "item $position") {
            Screen.find<RecyclerView>(id)?.findViewHolderForAdapterPosition(position) != null
        }
        Screen.find<RecyclerView>(id)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The newest page of [session]'s personal templates (one a page). */
    fun personalTemplates(session: AuthSession): JsonObject =
        Backend.call("GET", "/print/vision-templates?type=vision&visionType=PERSONAL&pageNum=1&pageSize=1", session.accessToken)
            .asJsonObject["data"].asJsonObject

    fun newestTemplate(session: AuthSession): JsonObject = personalTemplates(session)["content"].asJsonArray[0].asJsonObject

    /** A [width] x [height] PNG of one colour in the app's cache, as a phone photo. */
    fun phonePhoto(width: Int, height: Int, color: Int = Color.rgb(30, 120, 200)): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(color)
        val file = File(App.context.cacheDir, "phone_${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Answers the photo picker the app launched with [file], as the system picker would. */
    fun answerPicker(scenario: ActivityScenario<MainActivity>, file: File) {
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult ?: error("no activity was started for a result")
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    /** The frame's side of the broker: publishes its status as the frame stand-in does and sees what it is pushed. */
    class Frame(private val sn: String = Backend.FRAME_SN) : AutoCloseable {
        private val client = MqttClient.builder().useMqttVersion3()
            .identifier("test-frame-${System.nanoTime()}")
            .serverHost(StubBackend.address).serverPort(1883)
            .buildBlocking()
        private val received = LinkedBlockingQueue<String>()

        init {
            client.connect()
            client.publishes(MqttGlobalPublishFilter.ALL).let { publishes ->
                Thread {
                    runCatching {
                        while (true) received += String(publishes.receive().payloadAsBytes, Charsets.UTF_8)
                    }
                }.apply { isDaemon = true }.start()
            }
            client.subscribeWith().topicFilter("device/$sn/push").qos(MqttQos.AT_LEAST_ONCE).send()
        }

        /** Publishes the frame's status and waits until the server lists the frame so for [session]. */
        fun status(online: Boolean, session: AuthSession) {
            val payload = "{\"data\":{\"sn\":\"$sn\",\"status\":${if (online) 1 else 0},\"timestamp\":${System.currentTimeMillis() / 1000}}}"
            client.publishWith().topic("device/$sn/status").payload(payload.toByteArray()).qos(MqttQos.AT_LEAST_ONCE)
                .retain(true).send()
            val state = if (online) 1 else 0
            Screen.waitUntil(10_000, "server to see the frame's status") {
                Backend.frames(session).any { it["id"].asString == sn && it["onlineState"].asInt == state }
            }
        }

        /** The next push that names [templateId], or null after [timeoutMs]. */
        fun pushFor(templateId: String, timeoutMs: Long = 10_000): String? {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline) {
                val message = received.poll(100, TimeUnit.MILLISECONDS) ?: continue
                if (message.contains("\"templateId\":\"$templateId\"")) return message
            }
            return null
        }

        override fun close() = client.disconnect()
    }
}
