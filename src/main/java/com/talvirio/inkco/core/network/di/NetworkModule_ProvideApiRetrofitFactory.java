/*
 * Supplies the Retrofit instance for API calls by passing a Json serializer and an OkHttpClient,
 * both taken from providers, to NetworkModule.provideApiRetrofit. get resolves the Json provider
 * first and the client provider second. The static method turns a null module result into a
 * NullPointerException.
 */
package com.talvirio.inkco.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Json> jsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideApiRetrofitFactory(Provider<Json> jsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.jsonProvider = jsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so every get call builds a new Retrofit through the module.
    return provideApiRetrofit(jsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideApiRetrofitFactory create(Provider<Json> jsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideApiRetrofitFactory(jsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideApiRetrofit(Json json, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiRetrofit(json, okHttpClient));
  }
}
