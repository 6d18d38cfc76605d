package com.talvirio.inkco.core.network.di

import jakarta.inject.Qualifier

/** auth 域网关。 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthClient
