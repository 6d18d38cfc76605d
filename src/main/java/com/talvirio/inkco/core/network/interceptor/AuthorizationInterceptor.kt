/*
 * Adds the stored access token to outgoing requests and recovers from 401 responses by refreshing
 * the session under a process-wide lock, then retrying the request once. Session reads and clears
 * are suspend calls bridged with runBlocking, so they block the OkHttp calling thread.
 */
package com.talvirio.inkco.core.network.interceptor

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import com.talvirio.inkco.core.network.auth.AuthTokenRefresher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 出站注入 token：已存在 Authorization 时不覆盖；遇 401 串行调用刷新一次后重试原请求。
 */
class AuthorizationInterceptor @Inject constructor(
    private val authTokenStore: AuthTokenStore,
    private val authTokenRefresher: AuthTokenRefresher,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // A caller-supplied Authorization header is kept, and the request skips 401 handling
        // entirely.
        if (originalRequest.header(AUTHORIZATION_HEADER) != null) {
            return chain.proceed(originalRequest)
        }

        val authorization = runBlocking { authTokenStore.currentSession() }.authorizationHeader
        // With no stored token, or a blank one, the request goes out unauthenticated and can still
        // reach the 401 path.
        val authorizedRequest = authorization
            ?.takeIf { it.isNotBlank() }
            ?.let { value ->
                originalRequest.newBuilder()
                    .header(AUTHORIZATION_HEADER, value)
                    .build()
            }
            ?: originalRequest

        val response = chain.proceed(authorizedRequest)
        if (response.code != HTTP_UNAUTHORIZED) return response

        return handleUnauthorized(chain, authorizedRequest, response)
    }

    /**
     * The refresh runs while the lock is held, so concurrent 401s queue here, and later ones find
     * the token already changed at the check below.
     */
    private fun handleUnauthorized(
        chain: Interceptor.Chain,
        failedRequest: Request,
        failedResponse: Response,
    ): Response = synchronized(REFRESH_LOCK) {
        val failedAuthorization = failedRequest.header(AUTHORIZATION_HEADER)
        val currentSession = runBlocking { authTokenStore.currentSession() }
        val currentAuthorization = currentSession.authorizationHeader

        // 其他请求已完成刷新：直接用新 token 重试
        if (!currentAuthorization.isNullOrBlank() && currentAuthorization != failedAuthorization) {
            // The 401 response is closed before each retry so its connection is released; it is
            // returned open only when no retry happens.
            failedResponse.close()
            return@synchronized chain.proceed(
                failedRequest.newBuilder()
                    .header(AUTHORIZATION_HEADER, currentAuthorization)
                    .build(),
            )
        }

        val refreshToken = currentSession.refreshToken
        if (refreshToken.isBlank()) {
            // A session cleared while this request waited: that refresh has already required login.
            if (failedAuthorization == null || !currentAuthorization.isNullOrBlank()) handleLoginRequired()
            return@synchronized failedResponse
        }

        when (authTokenRefresher.refresh(failedRequest, refreshToken)) {
            AuthTokenRefresher.RefreshResult.SUCCESS -> {
                // The new token is read again from the store, not taken from the refresh result.
                val refreshedAuthorization = runBlocking { authTokenStore.currentSession() }.authorizationHeader
                if (refreshedAuthorization.isNullOrBlank()) {
                    handleLoginRequired()
                    return@synchronized failedResponse
                }
                failedResponse.close()
                // This proceed reaches only later interceptors, so a second 401 is returned as is,
                // without another refresh.
                chain.proceed(
                    failedRequest.newBuilder()
                        .header(AUTHORIZATION_HEADER, refreshedAuthorization)
                        .build(),
                )
            }
            AuthTokenRefresher.RefreshResult.INVALID -> {
                handleLoginRequired()
                failedResponse
            }
            // A failed refresh leaves the session intact and returns the original 401, so a later
            // request can try again.
            AuthTokenRefresher.RefreshResult.FAILURE -> failedResponse
        }
    }

    private fun handleLoginRequired() {
        runBlocking { authTokenStore.clear() }
        authTokenRefresher.requireLogin()
    }

    companion object {
        private const val AUTHORIZATION_HEADER = "Authorization"
        private const val HTTP_UNAUTHORIZED = 401
        private val REFRESH_LOCK = Any()
    }
}
