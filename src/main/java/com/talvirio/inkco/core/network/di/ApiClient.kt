package com.talvirio.inkco.core.network.di

import jakarta.inject.Qualifier

/** 业务域网关。 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApiClient
