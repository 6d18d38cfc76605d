/*
 * Dagger factory for Retrofit. create() captures the Json and OkHttpClient providers, and each
 * get() reads both and passes them to NetworkModule, rejecting a null result.
 */
package com.talvirio.inkco.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the auth Retrofit from Json and the OkHttpClient the provider supplies.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Json> jsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<Json> jsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.jsonProvider = jsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are read on every get(), so any scoping of the inputs is left to whatever
    // bound them.
    return provideRetrofit(jsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<Json> jsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(jsonProvider, okHttpClientProvider);
  }

  /**
   * Static form for callers that already hold both arguments and need no factory instance.
   */
  public static Retrofit provideRetrofit(Json json, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(json, okHttpClient));
  }
}
