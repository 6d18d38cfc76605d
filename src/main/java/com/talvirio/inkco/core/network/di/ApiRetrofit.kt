package com.talvirio.inkco.core.network.di

import jakarta.inject.Qualifier

/** 业务域网关的 Retrofit。 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApiRetrofit
