/*
 * Registers MineViewModel with the dependency graph in two maps keyed by its class. BindsModule
 * exposes the injected instance as a plain ViewModel, and KeyModule adds a constant true entry
 * under the same key.
 */
package com.talvirio.inkco.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineViewModel_HiltModules {
  private MineViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineViewModel.class)
    public abstract ViewModel binds(MineViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
