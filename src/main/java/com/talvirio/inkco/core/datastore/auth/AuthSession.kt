package com.talvirio.inkco.core.datastore.auth

/**
 * The stored login session. An empty accessToken means logged out.
 */
data class AuthSession(
    val accessToken: String = "",
    val refreshToken: String = "",
    val tokenType: String = "Bearer",
    val expiresAtEpochMillis: Long = 0L,
) {
    val isLoggedIn: Boolean
        get() = accessToken.isNotBlank()

    /** "<tokenType> <accessToken>", or null while logged out. */
    val authorizationHeader: String?
        get() = if (isLoggedIn) "${tokenType.ifBlank { "Bearer" }} $accessToken" else null
}
