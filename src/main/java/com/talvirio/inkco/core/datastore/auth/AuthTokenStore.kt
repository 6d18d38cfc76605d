package com.talvirio.inkco.core.datastore.auth

import kotlinx.coroutines.flow.Flow

/**
 * session suits observers, while currentSession gives a single suspend read.
 */
interface AuthTokenStore {
    val session: Flow<AuthSession>

    suspend fun currentSession(): AuthSession

    suspend fun save(session: AuthSession)

    suspend fun clear()
}
