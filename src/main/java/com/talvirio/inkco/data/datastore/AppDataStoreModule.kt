/*
 * Provides the app-wide Preferences DataStore to Hilt as a singleton, backed by a single file
 * named inkco_preferences.
 */
package com.talvirio.inkco.data.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Keep this delegate top-level so only one DataStore exists for the file, because two active
 * instances on one file fail at runtime.
 */
private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "inkco_preferences")

@Module
@InstallIn(SingletonComponent::class)
object AppDataStoreModule {

    @Provides
    @Singleton
    fun provideAppDataStore(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = context.appDataStore
}
