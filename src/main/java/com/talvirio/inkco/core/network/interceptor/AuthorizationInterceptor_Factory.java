/*
 * Builds AuthorizationInterceptor instances from an AuthTokenStore and an AuthTokenRefresher.
 * create only records the providers. get resolves both on each call and passes them to the
 * constructor through newInstance.
 */
package com.talvirio.inkco.core.network.interceptor;

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore;
import com.talvirio.inkco.core.network.auth.AuthTokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthorizationInterceptor_Factory implements Factory<AuthorizationInterceptor> {
  private final Provider<AuthTokenStore> authTokenStoreProvider;

  private final Provider<AuthTokenRefresher> authTokenRefresherProvider;

  private AuthorizationInterceptor_Factory(Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<AuthTokenRefresher> authTokenRefresherProvider) {
    this.authTokenStoreProvider = authTokenStoreProvider;
    this.authTokenRefresherProvider = authTokenRefresherProvider;
  }

  @Override
  public AuthorizationInterceptor get() {
    // The store and the refresher come from separate provider lookups. The refresher is itself
    // built with an AuthTokenStore (see AuthTokenRefresher_Factory), so the interceptor and the
    // refresher hold the same store only if that binding hands out a shared instance.
    return newInstance(authTokenStoreProvider.get(), authTokenRefresherProvider.get());
  }

  public static AuthorizationInterceptor_Factory create(
      Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<AuthTokenRefresher> authTokenRefresherProvider) {
    return new AuthorizationInterceptor_Factory(authTokenStoreProvider, authTokenRefresherProvider);
  }

  public static AuthorizationInterceptor newInstance(AuthTokenStore authTokenStore,
      AuthTokenRefresher authTokenRefresher) {
    return new AuthorizationInterceptor(authTokenStore, authTokenRefresher);
  }
}
