package com.talvirio.inkco.testing

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps of the account jobs: reach Login or personal info, fill the login sheet, fresh accounts. */
object AccountSteps {
    private var nextPhone = 13900000000L + (System.nanoTime() / 1000 % 90_000_000L)
    private val dataStore get() = AppDataStoreModule.provideAppDataStore(App.context)

    /** A phone number no account uses yet. */
    fun freshPhone(): String = (nextPhone++).toString()

    private fun name(id: Int) = App.context.resources.getResourceEntryName(id)

    fun click(id: Int) {
        Screen.waitUntil(what = "${name(id)} enabled") { Screen.find<View>(id)?.isEnabled == true }
        Screen.find<View>(id)!!.performClick()
    }

    fun type(id: Int, text: String) {
        Screen.waitUntil(what = "field ${name(id)}") { Screen.find<EditText>(id) != null }
        Screen.find<EditText>(id)!!.setText(text)
        Screen.waitUntil { true }
    }

    fun enabled(id: Int): Boolean = Screen.find<View>(id)!!.isEnabled

    fun storedSession(): AuthSession = runBlocking { DataStoreAuthTokenStore(dataStore).currentSession() }

    fun storedProfile(): UserProfile = runBlocking { DataStoreUserProfileStore(dataStore).currentProfile() }

    /** Creates an account on the server by SMS login (as the app's first login would) and returns its session. */
    fun signUp(phone: String): AuthSession {
        Backend.call("POST", "/sms/login", form = mapOf("phoneNumber" to phone), host = AUTH)
        val data = Backend.call(
            "POST", "/oauth2/token", host = AUTH,
            form = mapOf(
                "code" to StubBackend.lastCodeFor(phone)!!, "phone_number" to phone, "type" to "sms",
                "grant_type" to "password", "scope" to "openid", "client_id" to "niuess", "device" to "mobile",
            ),
        ).asJsonObject["data"].asJsonObject
        return AuthSession(data["access_token"].asString, data["refresh_token"].asString, "Bearer", System.currentTimeMillis() + 3_600_000)
    }

    /** Stores [session] and the profile (read with [profileToken]) for [phone] in the app, as a finished login would (call before launch). */
    fun store(session: AuthSession, phone: String, profileToken: String = session.accessToken) = runBlocking {
        val profile = serverProfile(profileToken)
        DataStoreAuthTokenStore(dataStore).save(session)
        DataStoreUserProfileStore(dataStore).save(
            UserProfile(userId = profile?.get("id")?.asString.orEmpty(), nickname = profile?.get("nickname")?.asString.orEmpty(), avatarUrl = "", phoneNumber = phone),
        )
    }

    /** The server's profile for [token], or null when it rejects the token. */
    fun serverProfile(token: String) =
        Backend.call("GET", "/platform/my-profile", token).asJsonObject.takeIf { it["code"].asInt == 0 }?.get("data")?.asJsonObject

    /** App started with privacy accepted; Login reached from the Home guest button. */
    fun launchToLogin(): ActivityScenario<MainActivity> {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        Screen.waitUntil(what = "home guest button") {
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_guest_login)
        }
        click(R.id.buttonAddDevice)
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }
        return scenario
    }

    /** Logged-in app (session stored before) opened on personal info from the Mine tab. */
    fun launchToPersonalInfo(): ActivityScenario<MainActivity> {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        click(R.id.tabMine)
        click(R.id.textUserName)
        Screen.waitUntil(what = "personal info") { Screen.find<View>(R.id.buttonLogout) != null }
        return scenario
    }

    /** On a sheet screen with phone + code: a code sent to [phone] and typed in ([code] may alter it). */
    fun sendAndEnterCode(phone: String, code: (String) -> String = { it }) {
        val before = StubBackend.lastCodeFor(phone)
        type(R.id.editPhone, phone)
        click(R.id.buttonGetCode)
        Screen.waitUntil(what = "SMS code for $phone") {
            StubBackend.lastCodeFor(phone).let { it != null && it != before } &&
                Screen.texts().any { it.startsWith("Resend in") }
        }
        type(R.id.editCode, code(StubBackend.lastCodeFor(phone)!!))
    }

    /** Waits until Login has closed and Home shows the logged-in state. */
    fun waitForLoggedInHome() = Screen.waitUntil(what = "logged-in home") {
        Screen.find<View>(R.id.buttonPhone) == null &&
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_add_device)
    }

    /** Lets the main looper and background requests run for [ms] milliseconds. */
    fun settle(ms: Long = 1_000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private const val AUTH = "https://auth.backend.example"
}

/** Stands in for the system media provider behind a photo-picker result: serves [image] as a PNG. */
class AccountPickedImageProvider : android.content.ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: android.net.Uri) = "image/png"
    override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor {
        val file = java.io.File.createTempFile("picked", ".png").apply { writeBytes(image); deleteOnExit() }
        return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
    }
    override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0

    companion object {
        var image = ByteArray(0)
    }
}
