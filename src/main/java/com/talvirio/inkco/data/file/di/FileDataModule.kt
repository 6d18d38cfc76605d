/*
 * Gives Hilt's app-wide component a single FileStorageApi, built by the Retrofit instance tagged
 * ApiRetrofit.
 */
package com.talvirio.inkco.data.file.di

import com.talvirio.inkco.core.network.di.ApiRetrofit
import com.talvirio.inkco.data.file.api.FileStorageApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 文件存储模块依赖注入
 * 提供文件存储相关的 Retrofit API
 */
@Module
@InstallIn(SingletonComponent::class)
class FileDataModule {

    @Provides
    @Singleton
    fun provideFileStorageApi(@ApiRetrofit retrofit: Retrofit): FileStorageApi {
        // The preUpload and fileStorage paths resolve against this Retrofit's base URL, while
        // uploadFile sends to the full URL passed to it.
        return retrofit.create(FileStorageApi::class.java)
    }
}
