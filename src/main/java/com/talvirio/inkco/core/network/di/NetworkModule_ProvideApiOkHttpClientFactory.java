/*
 * Supplies the OkHttpClient for authenticated API calls from three interceptors, for common
 * headers, authorization and logging, through NetworkModule.provideApiOkHttpClient. create stores
 * the three providers. get resolves them in the order the constructor lists them and delegates to
 * the static method, which rejects a null result from the module.
 */
package com.talvirio.inkco.core.network.di;

import com.talvirio.inkco.core.network.interceptor.AuthorizationInterceptor;
import com.talvirio.inkco.core.network.interceptor.CommonHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideApiOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private NetworkModule_ProvideApiOkHttpClientFactory(
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.commonHeaderInterceptorProvider = commonHeaderInterceptorProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get call resolves all three providers and calls the module again. This factory keeps no
    // cached client, so any sharing of the client has to come from how the binding is scoped.
    return provideApiOkHttpClient(commonHeaderInterceptorProvider.get(), authorizationInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideApiOkHttpClientFactory create(
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideApiOkHttpClientFactory(commonHeaderInterceptorProvider, authorizationInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideApiOkHttpClient(
      CommonHeaderInterceptor commonHeaderInterceptor,
      AuthorizationInterceptor authorizationInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null. Injection
    // therefore fails here, instead of a null client reaching whatever consumes this binding, such
    // as the Retrofit factory.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiOkHttpClient(commonHeaderInterceptor, authorizationInterceptor, loggingInterceptor));
  }
}
