package com.talvirio.inkco.testing

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import kotlinx.coroutines.runBlocking

/** Steps of the account jobs: reach Login or personal info, fill the login sheet, the stored session. */
object AccountSteps {
    fun enabled(id: Int): Boolean = Screen.find<View>(id)!!.isEnabled

    fun storedSession(): AuthSession = runBlocking { DataStoreAuthTokenStore(Backend.dataStore).currentSession() }

    fun storedProfile(): UserProfile = runBlocking { DataStoreUserProfileStore(Backend.dataStore).currentProfile() }

    /** How many SMS codes the stand-in has printed for [phone]. */
    fun smsCount(phone: String) = StubBackend.output().count { it.startsWith("SMS to $phone:") }

    /** The SMS code the stand-in printed for [phone] once it has printed more than [sent] (its output is read by another thread). */
    fun codeFor(phone: String, sent: Int = 0): String {
        Screen.waitUntil(10_000, "SMS code for $phone") { smsCount(phone) > sent }
        return StubBackend.lastCodeFor(phone)!!
    }

    /** App started with privacy accepted; Login reached from the Home guest button. */
    fun launchToLogin(): ActivityScenario<MainActivity> {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        Screen.waitUntil(what = "home guest button") {
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_guest_login)
        }
        Screen.click(R.id.buttonAddDevice)
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }
        return scenario
    }

    /** Logged-in app (session stored before) opened on personal info from the Mine tab. */
    fun launchToPersonalInfo(): ActivityScenario<MainActivity> {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        Screen.click(R.id.tabMine)
        Screen.click(R.id.textUserName)
        Screen.waitUntil(what = "personal info") { Screen.find<View>(R.id.buttonLogout) != null }
        return scenario
    }

    /** On a sheet screen with phone + code: a code sent to [phone] and typed in ([code] may alter it). */
    fun sendAndEnterCode(phone: String, code: (String) -> String = { it }) {
        val sent = smsCount(phone)
        Screen.type(R.id.editPhone, phone)
        Screen.click(R.id.buttonGetCode)
        val sms = codeFor(phone, sent)
        Screen.waitUntil(what = "countdown") { Screen.texts().any { it.startsWith("Resend in") } }
        Screen.type(R.id.editCode, code(sms))
    }

    /** Waits until Login has closed and Home shows the logged-in state. */
    fun waitForLoggedInHome() = Screen.waitUntil(what = "logged-in home") {
        Screen.find<View>(R.id.buttonPhone) == null &&
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_add_device)
    }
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
