/*
 * Hilt module that makes DataStoreAuthTokenStore the single app-wide AuthTokenStore, so each
 * injection of the interface shares one instance.
 */
package com.talvirio.inkco.data.auth.di

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthTokenStoreModule {

    @Binds
    @Singleton
    abstract fun bindAuthTokenStore(implementation: DataStoreAuthTokenStore): AuthTokenStore
}
