/*
 * Maps a login response to an AuthSession, turning expiry seconds into an absolute
 * epoch-millisecond time and a blank token type into Bearer.
 */
package com.talvirio.inkco.data.auth.mapper

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.data.auth.dto.LoginResponse

fun LoginResponse.toAuthSession(): AuthSession {
    // An expiresIn of 3600 gives now plus 3,600,000 ms, while zero or negative gives 0.
    val expiresAt = if (expiresIn > 0) {
        System.currentTimeMillis() + expiresIn * MILLIS_PER_SECOND
    } else {
        0L
    }
    return AuthSession(
        accessToken = accessToken,
        refreshToken = refreshToken,
        tokenType = tokenType.ifBlank { DEFAULT_TOKEN_TYPE },
        expiresAtEpochMillis = expiresAt,
    )
}

private const val MILLIS_PER_SECOND = 1000L
private const val DEFAULT_TOKEN_TYPE = "Bearer"
