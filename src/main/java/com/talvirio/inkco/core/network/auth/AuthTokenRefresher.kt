/*
 * Exchanges a refresh token for new tokens by posting a form to a token endpoint, then writes the
 * new tokens into AuthTokenStore. refresh sorts each attempt into SUCCESS, INVALID or FAILURE, and
 * returns SUCCESS only after the session has been saved. A separate loginRequired flag is raised
 * by requireLogin and cleared by consumeLoginRequired; refresh never changes that flag itself.
 */
package com.talvirio.inkco.core.network.auth

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class AuthTokenRefresher @Inject constructor(
    private val authTokenStore: AuthTokenStore,
    private val json: Json,
) {
    /**
     * INVALID is returned for a blank token, HTTP 401 or 403, or REFRESH_TOKEN_INVALID_CODE in the
     * body. FAILURE covers every other error, exception or unusable response.
     */
    enum class RefreshResult {
        SUCCESS,
        INVALID,
        FAILURE,
    }

    private val _loginRequired = MutableStateFlow(false)
    val loginRequired: StateFlow<Boolean> = _loginRequired.asStateFlow()

    /**
     * A separate client with default settings; its calls block the calling thread through execute.
     */
    private val refreshClient = OkHttpClient.Builder().build()

    fun refresh(originalRequest: Request, refreshToken: String): RefreshResult {
        if (refreshToken.isBlank()) return RefreshResult.INVALID
        val refreshRequest = buildRefreshRequest(originalRequest, refreshToken)
        // runCatching turns network exceptions into FAILURE, so refresh does not throw for them.
        return runCatching {
            refreshClient.newCall(refreshRequest).execute().use { response ->
                when {
                    response.code == HTTP_UNAUTHORIZED -> RefreshResult.INVALID
                    response.code == HTTP_FORBIDDEN -> RefreshResult.INVALID
                    !response.isSuccessful -> RefreshResult.FAILURE
                    else -> {
                        // A missing body becomes an empty string and therefore FAILURE.
                        val body = response.body?.string().orEmpty()
                        if (body.isBlank()) RefreshResult.FAILURE
                        else parseAndSaveToken(body, refreshToken)
                    }
                }
            }
        }.getOrDefault(RefreshResult.FAILURE)
    }

    fun requireLogin() {
        _loginRequired.value = true
    }

    fun consumeLoginRequired() {
        _loginRequired.value = false
    }

    private fun buildRefreshRequest(originalRequest: Request, refreshToken: String): Request {
        val formBody = FormBody.Builder()
            .add("client_id", CLIENT_ID)
            .add("grant_type", "refresh_token")
            .add("scope", SCOPE)
            .add("refresh_token", refreshToken)
            .build()
        // The request is built from the original, so its other headers carry over. Authorization
        // is removed so the old access token is not sent, and the URL and method are replaced.
        return originalRequest.newBuilder()
            .url("https://auth.service.example$REFRESH_ENDPOINT")
            .removeHeader(AUTHORIZATION_HEADER)
            .post(formBody)
            .build()
    }

    private fun parseAndSaveToken(responseBody: String, oldRefreshToken: String): RefreshResult {
        return runCatching {
            val root = json.parseToJsonElement(responseBody).jsonObject
            // A 2xx response can still carry an error in the JSON code field. A missing or
            // non-integer code gives FAILURE.
            val code = root["code"]?.jsonPrimitive?.intOrNull ?: return RefreshResult.FAILURE
            if (code == REFRESH_TOKEN_INVALID_CODE) return RefreshResult.INVALID
            if (code != SUCCESS_CODE) return RefreshResult.FAILURE

            val data = root["data"]?.takeIf { it !is JsonNull }?.jsonObject
                ?: return RefreshResult.FAILURE
            val accessToken = data["access_token"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
            if (accessToken.isBlank()) return RefreshResult.FAILURE
            // If the response has no usable refresh_token, the old token is saved again.
            val newRefreshToken = data["refresh_token"]?.jsonPrimitive?.contentOrNull?.trim()
                ?.takeIf(String::isNotBlank)
                ?: oldRefreshToken
            val tokenType = data["token_type"]?.jsonPrimitive?.contentOrNull?.trim()
                ?.takeIf(String::isNotBlank)

            // Reading the current session before saving keeps its other fields, and keeps its
            // tokenType when the response has none.
            runBlocking {
                val existingSession = authTokenStore.currentSession()
                authTokenStore.save(
                    existingSession.copy(
                        accessToken = accessToken,
                        refreshToken = newRefreshToken,
                        tokenType = tokenType ?: existingSession.tokenType,
                    ),
                )
            }
            RefreshResult.SUCCESS
        }.getOrDefault(RefreshResult.FAILURE)
    }

    private companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
        const val REFRESH_ENDPOINT = "/auth/oauth2/token"
        const val CLIENT_ID = "ff"
        const val SCOPE = "openid"
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_FORBIDDEN = 403
        const val SUCCESS_CODE = 0
        const val REFRESH_TOKEN_INVALID_CODE = 4001
    }
}
