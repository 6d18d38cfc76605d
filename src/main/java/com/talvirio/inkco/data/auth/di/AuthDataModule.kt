/*
 * Hilt module in the singleton component that binds AuthRepositoryImpl as the AuthRepository and
 * builds AuthApi from the Retrofit qualified by AuthRetrofit, so auth calls use that instance and
 * no other Retrofit.
 */
package com.talvirio.inkco.data.auth.di

import com.talvirio.inkco.core.network.di.AuthRetrofit
import com.talvirio.inkco.data.auth.api.AuthApi
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.auth.repository.AuthRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthDataModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    /**
     * The provider sits in the companion because the module is abstract for its Binds method.
     */
    companion object {
        @Provides
        @Singleton
        fun provideAuthApi(@AuthRetrofit retrofit: Retrofit): AuthApi {
            return retrofit.create(AuthApi::class.java)
        }
    }
}
