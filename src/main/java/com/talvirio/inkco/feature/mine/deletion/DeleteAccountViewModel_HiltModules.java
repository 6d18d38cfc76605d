/*
 * Adds DeleteAccountViewModel to two class-keyed maps in the dependency graph. BindsModule maps
 * the class to the injected instance typed as ViewModel. KeyModule maps the same class to a
 * Boolean that is always true.
 */
package com.talvirio.inkco.feature.mine.deletion;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeleteAccountViewModel_HiltModules {
  private DeleteAccountViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeleteAccountViewModel.class)
    public abstract ViewModel binds(DeleteAccountViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeleteAccountViewModel.class)
    public static boolean provide() {
      // The method has no inputs and no branches, so its map entry is the same for every graph.
      return true;
    }
  }
}
