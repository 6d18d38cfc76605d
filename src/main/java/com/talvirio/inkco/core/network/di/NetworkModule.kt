/*
 * Builds the app's HTTP stack for dependency injection: one Json configuration, one logging
 * interceptor, and two OkHttp/Retrofit pairs told apart by qualifier annotations. Both clients
 * share the header and logging interceptors and the same timeouts, but only the API client adds
 * the token interceptor. Interceptors run in the order they are added, so logging sits last and
 * records the headers set by the earlier ones. Each Retrofit picks its client by qualifier, so
 * changing a qualifier on a parameter points that Retrofit at the other interceptor chain.
 */
package com.talvirio.inkco.core.network.di

import com.talvirio.inkco.core.network.interceptor.AuthorizationInterceptor
import com.talvirio.inkco.core.network.interceptor.CommonHeaderInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 网络层装配。
 *
 * 业务域：
 *  - commonHeaderInterceptor：Accept 与 X-Platform 请求头；
 *  - authorizationInterceptor：在业务请求缺省时注入 access token，401 时串行刷新；
 *  - loggingInterceptor：请求日志（Authorization 头脱敏）。
 *
 * auth 域：
 *  - 平台头 + logging，不注入 access token。
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Unknown response fields are skipped instead of failing decoding; with coerceInputValues,
        // a JSON null for a non-nullable property that has a default, or an unknown enum name,
        // falls back to the default value.
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = true
    }

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // This must stay while the level is HEADERS, which logs every header.
        redactHeader("Authorization")
        // At HEADERS, request and response lines and headers are logged, but bodies are not.
        level = HttpLoggingInterceptor.Level.HEADERS
    }

    /** auth 域 OkHttp：仅平台头 + logging，不注入 access token。 */
    @Provides
    @Singleton
    @AuthClient
    fun provideOkHttpClient(
        commonHeaderInterceptor: CommonHeaderInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .addInterceptor(commonHeaderInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /** 业务域 OkHttp：平台头 + 集中管理 access token + logging。 */
    @Provides
    @Singleton
    @ApiClient
    fun provideApiOkHttpClient(
        commonHeaderInterceptor: CommonHeaderInterceptor,
        authorizationInterceptor: AuthorizationInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .addInterceptor(commonHeaderInterceptor)
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /** auth 域 Retrofit。 */
    @Provides
    @Singleton
    @AuthRetrofit
    fun provideRetrofit(json: Json, @AuthClient okHttpClient: OkHttpClient): Retrofit =
        createRetrofit("https://auth.backend.example", json, okHttpClient)

    /** 业务域 Retrofit。 */
    @Provides
    @Singleton
    @ApiRetrofit
    fun provideApiRetrofit(json: Json, @ApiClient okHttpClient: OkHttpClient): Retrofit =
        createRetrofit("https://api.backend.example", json, okHttpClient)

    /**
     * Used by both Retrofit providers; the opt-in covers the kotlinx.serialization converter
     * factory, and application/json is the media type for the request bodies it encodes.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private fun createRetrofit(
        baseUrl: String,
        json: Json,
        okHttpClient: OkHttpClient,
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
