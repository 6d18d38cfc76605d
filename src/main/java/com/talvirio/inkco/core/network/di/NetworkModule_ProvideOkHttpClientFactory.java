/*
 * Supplies an OkHttpClient built only from the common-header and logging interceptors through
 * NetworkModule.provideOkHttpClient. Unlike the API client factory, it takes no authorization
 * interceptor. Otherwise it follows the same pattern: create keeps the providers, get resolves
 * them and delegates, and the static method checks the module result.
 */
package com.talvirio.inkco.core.network.di;

import com.talvirio.inkco.core.network.interceptor.CommonHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private NetworkModule_ProvideOkHttpClientFactory(
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.commonHeaderInterceptorProvider = commonHeaderInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved again on every call, the header interceptor before the logging
    // interceptor.
    return provideOkHttpClient(commonHeaderInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(commonHeaderInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      CommonHeaderInterceptor commonHeaderInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // A null return from the module raises a NullPointerException here rather than reaching the
    // code that injects this client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(commonHeaderInterceptor, loggingInterceptor));
  }
}
