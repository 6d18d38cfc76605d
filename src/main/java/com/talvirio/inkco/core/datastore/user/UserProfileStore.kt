/*
 * Declares storage for a UserProfile, read as a Flow or once, saved whole, or cleared.
 */
package com.talvirio.inkco.core.datastore.user

import kotlinx.coroutines.flow.Flow

interface UserProfileStore {
    val profile: Flow<UserProfile>

    suspend fun currentProfile(): UserProfile

    suspend fun save(profile: UserProfile)

    suspend fun clear()
}
