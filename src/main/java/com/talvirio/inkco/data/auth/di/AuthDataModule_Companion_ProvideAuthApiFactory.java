/*
 * Dagger factory for AuthApi. It keeps a Retrofit provider, and on each get() it asks the provider
 * for Retrofit and passes it to AuthDataModule's companion, rejecting a null result.
 */
package com.talvirio.inkco.data.auth.di;

import com.talvirio.inkco.data.auth.api.AuthApi;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Creates AuthApi from the Retrofit the provider supplies.
 */
public final class AuthDataModule_Companion_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthDataModule_Companion_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(retrofitProvider.get());
  }

  /**
   * Each call makes a new factory bound to the given provider.
   */
  public static AuthDataModule_Companion_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthDataModule_Companion_ProvideAuthApiFactory(retrofitProvider);
  }

  /**
   * Usable directly by code that already holds a Retrofit.
   */
  public static AuthApi provideAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthDataModule.Companion.provideAuthApi(retrofit));
  }
}
