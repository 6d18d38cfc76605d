/*
 * Builds AuthTokenRefresher instances for injection from an AuthTokenStore and a Json serializer.
 * create only records the two providers. Each get call asks both providers again and passes the
 * results to the constructor.
 */
package com.talvirio.inkco.core.network.auth;

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class AuthTokenRefresher_Factory implements Factory<AuthTokenRefresher> {
  private final Provider<AuthTokenStore> authTokenStoreProvider;

  private final Provider<Json> jsonProvider;

  private AuthTokenRefresher_Factory(Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<Json> jsonProvider) {
    this.authTokenStoreProvider = authTokenStoreProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AuthTokenRefresher get() {
    return newInstance(authTokenStoreProvider.get(), jsonProvider.get());
  }

  public static AuthTokenRefresher_Factory create(Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<Json> jsonProvider) {
    return new AuthTokenRefresher_Factory(authTokenStoreProvider, jsonProvider);
  }

  /**
   * newInstance skips the providers, so code that already holds a store and a Json instance can
   * build a refresher directly.
   */
  public static AuthTokenRefresher newInstance(AuthTokenStore authTokenStore, Json json) {
    return new AuthTokenRefresher(authTokenStore, json);
  }
}
