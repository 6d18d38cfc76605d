package com.talvirio.inkco.testing

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.data.datastore.PrivacyAgreementStore
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Test fixtures: direct calls to the replacement backend and the app's own stores. */
object Backend {
    const val SEED_PHONE = "13800138000"
    const val SEED_PASSWORD = "inkco123"
    const val FRAME_SN = "A1B2C3D4E5F6"

    private val http = OkHttpClient()
    val dataStore get() = AppDataStoreModule.provideAppDataStore(App.context)
    private const val AUTH = "https://auth.backend.example"

    /** Calls the API host; [body] is JSON text, or form fields when [form] is given. */
    fun call(
        method: String,
        path: String,
        token: String? = null,
        body: String? = null,
        form: Map<String, String>? = null,
        host: String = "https://api.backend.example",
    ): JsonElement {
        val requestBody = form?.let { FormBody.Builder().apply { it.forEach(::add) }.build() }
            ?: body?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(host + path)
            .method(method, requestBody ?: if (method == "GET" || method == "DELETE") null else ByteArray(0).toRequestBody())
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        http.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()) }
    }

    /** Password grant against the auth host; returns the session. */
    fun token(phone: String = SEED_PHONE, password: String = SEED_PASSWORD): AuthSession =
        grant("username" to phone, "password" to password, "type" to "basic")

    private fun grant(vararg fields: Pair<String, String>): AuthSession {
        val data = call(
            "POST", "/oauth2/token", host = AUTH,
            form = mapOf(*fields, "grant_type" to "password", "scope" to "openid", "client_id" to "niuess", "device" to "mobile"),
        ).asJsonObject["data"].asJsonObject
        return AuthSession(
            accessToken = data["access_token"].asString,
            refreshToken = data["refresh_token"].asString,
            tokenType = "Bearer",
            expiresAtEpochMillis = System.currentTimeMillis() + 3_600_000,
        )
    }

    private var nextPhone = 13900000000L + (System.nanoTime() / 1000 % 90_000_000L)

    /** A phone number no account uses yet. */
    fun freshPhone(): String = (nextPhone++).toString()

    /** Creates (or logs in) [phone]'s account by SMS login, as the app's first login would; [store] keeps it in the app as [logIn] does. */
    fun signUp(phone: String = freshPhone(), store: Boolean = false): AuthSession {
        call("POST", "/sms/login", form = mapOf("phoneNumber" to phone), host = AUTH)
        Screen.waitUntil(what = "SMS code for $phone") { StubBackend.lastCodeFor(phone) != null }
        return grant("code" to StubBackend.lastCodeFor(phone)!!, "phone_number" to phone, "type" to "sms")
            .also { if (store) store(it, phone) }
    }

    /** Deletes [phone]'s account on the server, as another phone would: its tokens are refused from then on. */
    fun deleteAccount(session: AuthSession, phone: String) {
        val sent = AccountSteps.smsCount(phone)
        call("POST", "/captcha/verification-code/send", body = """{"recipient":"$phone","type":"deleteUser"}""")
        val code = AccountSteps.codeFor(phone, sent)
        val form = mapOf("type" to "mobile", "phoneNumber" to phone, "code" to code)
        val token = call("POST", "/accounts/deactivate-token", session.accessToken, form = form).asJsonObject["data"].asJsonObject["token"].asString
        call("POST", "/accounts/deactivate/by-token", session.accessToken, form = mapOf("token" to token))
    }

    /** The server's profile for [token], or null when it rejects the token. */
    fun profile(token: String) =
        call("GET", "/platform/my-profile", token).asJsonObject.takeIf { it["code"].asInt == 0 }?.get("data")?.asJsonObject

    /** Privacy accepted, as after the first launch. */
    fun acceptPrivacy() = runBlocking { PrivacyAgreementStore(dataStore).accept() }

    /** Stores a session and profile in the app as a finished login would; returns the session. */
    fun logIn(phone: String = SEED_PHONE, password: String = SEED_PASSWORD): AuthSession = token(phone, password).also { store(it, phone) }

    /** Stores [session] and the profile (read with [profileToken]) for [phone] in the app, as a finished login would (call before App.launch()). */
    fun store(session: AuthSession, phone: String, profileToken: String = session.accessToken) {
        val profile = profile(profileToken)!!
        runBlocking {
            DataStoreAuthTokenStore(dataStore).save(session)
            DataStoreUserProfileStore(dataStore).save(
                UserProfile(
                    userId = profile["id"].asString,
                    nickname = profile["nickname"].asString,
                    avatarUrl = profile["picture"]?.takeUnless { it.isJsonNull }?.asString.orEmpty(),
                    phoneNumber = phone,
                ),
            )
        }
    }

    /** The frames the server lists for [session]'s account. */
    fun frames(session: AuthSession): List<JsonObject> =
        call("GET", "/device/user/devices?tenantId=-2", session.accessToken).asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    /** The seed frame as the server lists it for [session], or null when not bound to it. */
    fun frame(session: AuthSession): JsonObject? = frames(session).firstOrNull { it["id"].asString == FRAME_SN }

    /** Binds the seed frame to the account of [session] unless it already is. */
    fun bindFrame(session: AuthSession) {
        call("POST", "/device/user/device/binding/$FRAME_SN?date=${System.currentTimeMillis()}&tenantId=-2", session.accessToken)
    }

    fun unbindFrame(session: AuthSession) {
        call("DELETE", "/device/user/device/unbind/$FRAME_SN?tenantId=-2", session.accessToken)
    }
}
