/*
 * Hilt singleton module that binds DeviceRepository to DeviceRepositoryImpl and builds DeviceApi
 * from the ApiRetrofit-qualified Retrofit, with one instance of each for the app's lifetime.
 */
package com.talvirio.inkco.data.device.di

import com.talvirio.inkco.core.network.di.ApiRetrofit
import com.talvirio.inkco.data.device.api.DeviceApi
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.repository.DeviceRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceDataModule {

    @Binds
    @Singleton
    abstract fun bindDeviceRepository(
        impl: DeviceRepositoryImpl
    ): DeviceRepository

    companion object {
        @Provides
        @Singleton
        fun provideDeviceApi(@ApiRetrofit retrofit: Retrofit): DeviceApi {
            return retrofit.create(DeviceApi::class.java)
        }
    }
}
