/*
 * Registers the album data layer in Hilt's singleton component, so one AlbumRepository and one
 * AlbumApi are shared app-wide, with the API built from the Retrofit qualified by ApiRetrofit.
 */
package com.talvirio.inkco.data.album.di

import com.talvirio.inkco.core.network.di.ApiRetrofit
import com.talvirio.inkco.data.album.api.AlbumApi
import com.talvirio.inkco.data.album.repository.AlbumRepository
import com.talvirio.inkco.data.album.repository.AlbumRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AlbumDataModule {

    /**
     * Abstract binding with no body: any request for AlbumRepository receives the single
     * AlbumRepositoryImpl instance.
     */
    @Binds
    @Singleton
    abstract fun bindAlbumRepository(
        impl: AlbumRepositoryImpl
    ): AlbumRepository

    companion object {
        @Provides
        @Singleton
        fun provideAlbumApi(@ApiRetrofit retrofit: Retrofit): AlbumApi{
            // Retrofit turns the AlbumApi interface annotations into a working client proxy.
            return retrofit.create(AlbumApi::class.java)
        }
    }

}
