package com.talvirio.inkco.core.network.di

import jakarta.inject.Qualifier

/** auth 域网关的 Retrofit。 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRetrofit
