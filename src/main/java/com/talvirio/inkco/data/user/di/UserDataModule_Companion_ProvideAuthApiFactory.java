/*
 * Provides a UserApi built from Retrofit through UserDataModule's companion object, so no module
 * instance is stored. get fetches Retrofit from the provider and passes it to the static
 * provideAuthApi.
 */
package com.talvirio.inkco.data.user.di;

import com.talvirio.inkco.data.user.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class UserDataModule_Companion_ProvideAuthApiFactory implements Factory<UserApi> {
  private final Provider<Retrofit> retrofitProvider;

  private UserDataModule_Companion_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return provideAuthApi(retrofitProvider.get());
  }

  public static UserDataModule_Companion_ProvideAuthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UserDataModule_Companion_ProvideAuthApiFactory(retrofitProvider);
  }

  public static UserApi provideAuthApi(Retrofit retrofit) {
    // The call goes through UserDataModule.Companion, and a null result from that method becomes a
    // NullPointerException instead of a null UserApi.
    return Preconditions.checkNotNullFromProvides(UserDataModule.Companion.provideAuthApi(retrofit));
  }
}
