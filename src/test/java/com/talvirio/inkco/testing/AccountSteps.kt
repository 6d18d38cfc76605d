package com.talvirio.inkco.testing

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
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

    /** How many SMS codes the stand-in has printed for [phone]. */
    fun smsCount(phone: String) = StubBackend.output().count { it.startsWith("SMS to $phone:") }

    /** The SMS code the stand-in printed for [phone] once it has printed more than [sent] (its output is read by another thread). */
    fun codeFor(phone: String, sent: Int = 0): String {
        Screen.waitUntil(10_000, "SMS code for $phone") { smsCount(phone) > sent }
        return StubBackend.lastCodeFor(phone)!!
    }

    /** Creates an account on the server by SMS login (as the app's first login would) and returns its session. */
    fun signUp(phone: String): AuthSession {
        Backend.call("POST", "/sms/login", form = mapOf("phoneNumber" to phone), host = AUTH)
        val data = Backend.call(
            "POST", "/oauth2/token", host = AUTH,
            form = mapOf(
                "code" to codeFor(phone), "phone_number" to phone, "type" to "sms",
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
        val sent = smsCount(phone)
        type(R.id.editPhone, phone)
        click(R.id.buttonGetCode)
        val sms = codeFor(phone, sent)
        Screen.waitUntil(what = "countdown") { Screen.texts().any { it.startsWith("Resend in") } }
        type(R.id.editCode, code(sms))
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

/** Stands in for the system media provider behind a photo-picker result: it tells the picked image's type. */
class AccountPickedImageProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
