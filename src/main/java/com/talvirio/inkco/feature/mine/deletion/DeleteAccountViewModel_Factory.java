/*
 * Builds DeleteAccountViewModel objects from a UserRepository provider and an AuthTokenStore
 * provider. get() reads both providers and hands the values to newInstance(), which calls the
 * constructor directly.
 */
package com.talvirio.inkco.feature.mine.deletion;

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore;
import com.talvirio.inkco.data.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthTokenStore> authTokenStoreProvider;

  private DeleteAccountViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthTokenStore> authTokenStoreProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authTokenStoreProvider = authTokenStoreProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Both providers are read on every call, so each get() yields a new view model.
    return newInstance(userRepositoryProvider.get(), authTokenStoreProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AuthTokenStore> authTokenStoreProvider) {
    return new DeleteAccountViewModel_Factory(userRepositoryProvider, authTokenStoreProvider);
  }

  /**
   * The parameter order mirrors the constructor. Callers that already hold both dependencies can
   * use this method without a factory.
   */
  public static DeleteAccountViewModel newInstance(UserRepository userRepository,
      AuthTokenStore authTokenStore) {
    return new DeleteAccountViewModel(userRepository, authTokenStore);
  }
}
