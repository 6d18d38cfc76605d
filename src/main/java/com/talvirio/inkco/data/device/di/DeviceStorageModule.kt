/*
 * Hilt module binding DeviceStore to the DataStore-backed DataStoreDeviceStore as a singleton.
 * Hilt matches on the parameter and return types, not the method's name.
 */
package com.talvirio.inkco.data.device.di

import com.talvirio.inkco.core.datastore.device.DeviceStore
import com.talvirio.inkco.data.device.local.DataStoreDeviceStore
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceStorageModule {

    @Binds
    @Singleton
    abstract fun bindUserProfileStore(
        implementation: DataStoreDeviceStore
    ): DeviceStore
}
