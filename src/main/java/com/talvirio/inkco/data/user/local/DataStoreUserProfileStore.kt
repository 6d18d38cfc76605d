/*
 * Keeps a four-field user profile in a Preferences DataStore and exposes it as a flow. Reads map
 * stored keys to a UserProfile, using empty strings for missing keys, and drop repeated equal
 * profiles. save writes all four keys and clear removes them, after which the flow emits an
 * all-empty profile.
 */
package com.talvirio.inkco.data.user.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.core.datastore.user.UserProfileStore
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DataStoreUserProfileStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : UserProfileStore {
    override val profile: Flow<UserProfile> = dataStore.data
        // A read failure yields an empty profile instead of ending the flow.
        .catch { error ->
            if (error is IOException) {
                emit(emptyPreferences())
            } else {
                // Errors other than IOException still reach collectors and end the flow.
                throw error
            }
        }
        .map { preferences ->
            UserProfile(
                userId = preferences[USER_ID].orEmpty(),
                nickname = preferences[NICKNAME].orEmpty(),
                avatarUrl = preferences[AVATAR_URL].orEmpty(),
                phoneNumber = preferences[PHONE_NUMBER].orEmpty(),
            )
        }
        .distinctUntilChanged()

    /**
     * Suspends until the first read; an IOException yields an all-empty profile instead of an
     * error.
     */
    override suspend fun currentProfile(): UserProfile = profile.first()

    override suspend fun save(profile: UserProfile) {
        // All four writes run in one edit transaction, so collectors never see a partly updated
        // profile.
        dataStore.edit { preferences ->
            preferences[USER_ID] = profile.userId
            preferences[NICKNAME] = profile.nickname
            preferences[AVATAR_URL] = profile.avatarUrl
            preferences[PHONE_NUMBER] = profile.phoneNumber
        }
    }

    override suspend fun clear() {
        // A removed key reads back as empty through orEmpty, the same as a saved empty string.
        dataStore.edit { preferences ->
            preferences.remove(USER_ID)
            preferences.remove(NICKNAME)
            preferences.remove(AVATAR_URL)
            preferences.remove(PHONE_NUMBER)
        }
    }

    /**
     * These names are the stored keys; renaming one leaves earlier saved values unread.
     */
    private companion object {
        val USER_ID = stringPreferencesKey("user_id")
        val NICKNAME = stringPreferencesKey("nickname")
        val AVATAR_URL = stringPreferencesKey("avatar_url")
        val PHONE_NUMBER = stringPreferencesKey("phone_number")
    }
}
