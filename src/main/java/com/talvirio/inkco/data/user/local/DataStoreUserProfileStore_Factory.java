/*
 * Creates DataStoreUserProfileStore instances. Each one wraps the Preferences DataStore that the
 * held provider returns at the moment get is called.
 */
package com.talvirio.inkco.data.user.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreUserProfileStore_Factory implements Factory<DataStoreUserProfileStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private DataStoreUserProfileStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DataStoreUserProfileStore get() {
    // The provider is read here, not in the constructor, so no DataStore is requested until a
    // store is actually built.
    return newInstance(dataStoreProvider.get());
  }

  public static DataStoreUserProfileStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DataStoreUserProfileStore_Factory(dataStoreProvider);
  }

  public static DataStoreUserProfileStore newInstance(DataStore<Preferences> dataStore) {
    return new DataStoreUserProfileStore(dataStore);
  }
}
