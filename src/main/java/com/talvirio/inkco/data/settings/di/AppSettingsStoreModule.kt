/*
 * Binds DataStoreAppSettingsStore as the app-wide AppSettingsStore, so any class that injects the
 * interface gets this one shared instance backed by DataStore.
 */
package com.talvirio.inkco.data.settings.di

import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.data.settings.local.DataStoreAppSettingsStore

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSettingsStoreModule {
    @Binds
    @Singleton
    abstract fun bindAppSettingsStore(
        implementation: DataStoreAppSettingsStore,
    ): AppSettingsStore
}
