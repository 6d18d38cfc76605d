/*
 * Hilt singleton module that binds UserRepository to UserRepositoryImpl and builds UserApi from
 * the ApiRetrofit-qualified Retrofit, so one instance of each is shared.
 */
package com.talvirio.inkco.data.user.di

import com.talvirio.inkco.core.network.di.ApiRetrofit
import com.talvirio.inkco.data.user.api.UserApi
import com.talvirio.inkco.data.user.repository.UserRepository
import com.talvirio.inkco.data.user.repository.UserRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class UserDataModule {

    @Binds
    @Singleton
    abstract fun bindUserRepository(impl: UserRepositoryImpl): UserRepository

    companion object {
        /**
         * The Provides method sits in the companion because Binds forces the module to be
         * abstract.
         */
        @Provides
        @Singleton
        fun provideAuthApi(@ApiRetrofit retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)
    }
}
