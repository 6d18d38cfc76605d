/*
 * Assembles a UserRepositoryImpl from a UserApi and a UserProfileStore, each pulled from its own
 * provider when get runs. newInstance takes both directly and passes them to the constructor in
 * that order.
 */
package com.talvirio.inkco.data.user.repository;

import com.talvirio.inkco.core.datastore.user.UserProfileStore;
import com.talvirio.inkco.data.user.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<UserProfileStore> userProfileStoreProvider;

  private UserRepositoryImpl_Factory(Provider<UserApi> userApiProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    this.userApiProvider = userApiProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Java evaluates the arguments left to right, so the UserApi provider is queried before the
    // profile-store provider. Every call produces a new repository.
    return newInstance(userApiProvider.get(), userProfileStoreProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<UserApi> userApiProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    return new UserRepositoryImpl_Factory(userApiProvider, userProfileStoreProvider);
  }

  public static UserRepositoryImpl newInstance(UserApi userApi, UserProfileStore userProfileStore) {
    return new UserRepositoryImpl(userApi, userProfileStore);
  }
}
