/*
 * Hilt module that resolves every UserProfileStore request in the singleton component to one
 * shared DataStoreUserProfileStore, which Dagger must be able to construct itself.
 */
package com.talvirio.inkco.data.user.di

import com.talvirio.inkco.core.datastore.user.UserProfileStore
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class UserProfileStoreModule {

    @Binds
    @Singleton
    abstract fun bindUserProfileStore(
        implementation: DataStoreUserProfileStore,
    ): UserProfileStore
}
