/*
 * Keeps the auth session in a Preferences DataStore under four keys. Reads map the stored values
 * to an AuthSession and fill missing keys with the same defaults AuthSession uses, so a cleared
 * store reads as logged out. save writes all four fields in one edit, and clear removes all four
 * in one edit.
 */
package com.talvirio.inkco.data.auth.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreAuthTokenStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : AuthTokenStore {
    /**
     * A missing token type reads as Bearer and a missing expiry as 0. Edits to unrelated keys in
     * the same preferences give an equal session, which distinctUntilChanged drops.
     */
    override val session: Flow<AuthSession> = dataStore.data
        .catch { error ->
            if (error is IOException) {
                // An IOException on read appears as empty preferences, so observers see a
                // logged-out session; other errors still reach the collector.
                emit(emptyPreferences())
            } else {
                throw error
            }
        }
        .map { preferences ->
            AuthSession(
                accessToken = preferences[ACCESS_TOKEN].orEmpty(),
                refreshToken = preferences[REFRESH_TOKEN].orEmpty(),
                tokenType = preferences[TOKEN_TYPE] ?: "Bearer",
                expiresAtEpochMillis = preferences[EXPIRES_AT] ?: 0L,
            )
        }
        .distinctUntilChanged()

    /**
     * Returns the first mapped value, suspending until the DataStore delivers one.
     */
    override suspend fun currentSession(): AuthSession = session.first()

    override suspend fun save(session: AuthSession) {
        // A blank tokenType is stored as it is; only a missing key reads back as Bearer.
        dataStore.edit { preferences ->
            preferences[ACCESS_TOKEN] = session.accessToken
            preferences[REFRESH_TOKEN] = session.refreshToken
            preferences[TOKEN_TYPE] = session.tokenType
            preferences[EXPIRES_AT] = session.expiresAtEpochMillis
        }
    }

    override suspend fun clear() {
        dataStore.edit { preferences ->
            preferences.remove(ACCESS_TOKEN)
            preferences.remove(REFRESH_TOKEN)
            preferences.remove(TOKEN_TYPE)
            preferences.remove(EXPIRES_AT)
        }
    }

    /**
     * Existing stored data is found by these key names, so renaming a key leaves earlier values
     * unread.
     */
    private companion object {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val TOKEN_TYPE = stringPreferencesKey("token_type")
        val EXPIRES_AT = longPreferencesKey("expires_at_epoch_millis")
    }
}
