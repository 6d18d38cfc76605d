package com.talvirio.inkco.testing

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.data.datastore.PrivacyAgreementStore
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import com.google.gson.JsonElement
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
    private val dataStore get() = AppDataStoreModule.provideAppDataStore(App.context)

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

    /** Password grant against the auth host; returns the access token. */
    fun token(phone: String = SEED_PHONE, password: String = SEED_PASSWORD): AuthSession {
        val data = call(
            "POST", "/oauth2/token", host = "https://auth.backend.example",
            form = mapOf(
                "username" to phone, "password" to password, "type" to "basic", "grant_type" to "password",
                "scope" to "openid", "client_id" to "niuess", "device" to "mobile",
            ),
        ).asJsonObject["data"].asJsonObject
        return AuthSession(
            accessToken = data["access_token"].asString,
            refreshToken = data["refresh_token"].asString,
            tokenType = "Bearer",
            expiresAtEpochMillis = System.currentTimeMillis() + 3_600_000,
        )
    }

    /** Privacy accepted, as after the first launch. */
    fun acceptPrivacy() = runBlocking { PrivacyAgreementStore(dataStore).accept() }

    /** Stores a session and profile in the app as a finished login would; returns the session. */
    fun logIn(phone: String = SEED_PHONE, password: String = SEED_PASSWORD): AuthSession {
        val session = token(phone, password)
        val profile = call("GET", "/platform/my-profile", session.accessToken).asJsonObject["data"].asJsonObject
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
        return session
    }

    /** Binds the seed frame to the account of [session] unless it already is. */
    fun bindFrame(session: AuthSession) {
        call("POST", "/device/user/device/binding/$FRAME_SN?date=${System.currentTimeMillis()}&tenantId=-2", session.accessToken)
    }

    fun unbindFrame(session: AuthSession) {
        call("DELETE", "/device/user/device/unbind/$FRAME_SN?tenantId=-2", session.accessToken)
    }
}
