/*
 * Creates DataStoreAppSettingsStore objects around a Preferences DataStore taken from the held
 * provider. get defers to newInstance, which is public so a store can also be built from a
 * DataStore already in hand.
 */
package com.talvirio.inkco.data.settings.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreAppSettingsStore_Factory implements Factory<DataStoreAppSettingsStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private DataStoreAppSettingsStore_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DataStoreAppSettingsStore get() {
    // Each call yields a new store object. Whether these objects share one DataStore depends on
    // what the provider returns.
    return newInstance(dataStoreProvider.get());
  }

  public static DataStoreAppSettingsStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DataStoreAppSettingsStore_Factory(dataStoreProvider);
  }

  public static DataStoreAppSettingsStore newInstance(DataStore<Preferences> dataStore) {
    return new DataStoreAppSettingsStore(dataStore);
  }
}
