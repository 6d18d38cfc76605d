/*
 * Dagger factory for the app Preferences DataStore. On each get() it reads a Context from its
 * provider and passes it to AppDataStoreModule, rejecting a null result.
 */
package com.talvirio.inkco.data.datastore;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the app DataStore for the application context.
 */
public final class AppDataStoreModule_ProvideAppDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private AppDataStoreModule_ProvideAppDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // The factory creates nothing itself; whether one DataStore is shared depends on how the
    // module or component scopes it.
    return provideAppDataStore(contextProvider.get());
  }

  public static AppDataStoreModule_ProvideAppDataStoreFactory create(Provider<Context> contextProvider) {
    // Each create() call returns a new factory for the given provider.
    return new AppDataStoreModule_ProvideAppDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideAppDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppDataStoreModule.INSTANCE.provideAppDataStore(context));
  }
}
