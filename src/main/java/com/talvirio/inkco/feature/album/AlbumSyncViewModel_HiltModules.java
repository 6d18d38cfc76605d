/*
 * Holds two Dagger modules keyed by AlbumSyncViewModel's class: BindsModule puts the view model
 * into a map of ViewModel bindings, and KeyModule puts an entry under the same key into a map of
 * booleans.
 */
package com.talvirio.inkco.feature.album;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlbumSyncViewModel_HiltModules {
  private AlbumSyncViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AlbumSyncViewModel.class)
    public abstract ViewModel binds(AlbumSyncViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AlbumSyncViewModel.class)
    public static boolean provide() {
      // Always true; the key is what the entry records.
      return true;
    }
  }
}
