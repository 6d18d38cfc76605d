/*
 * Registers PhotoSelectViewModel in Hilt's view-model maps through two Dagger modules. BindsModule
 * maps the class key to the instance, upcast to ViewModel. KeyModule puts true under the same lazy
 * class key, so the key is also present in a second map of flags.
 */
package com.talvirio.inkco.feature.photo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PhotoSelectViewModel_HiltModules {
  private PhotoSelectViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PhotoSelectViewModel.class)
    public abstract ViewModel binds(PhotoSelectViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PhotoSelectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
