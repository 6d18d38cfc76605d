/*
 * Registers PhotoSendProgressViewModel in Hilt's view-model maps through two Dagger modules.
 * BindsModule maps the class key to the instance, upcast to ViewModel. KeyModule stores true under
 * the same lazy class key, so the key also appears in a separate map of flags.
 */
package com.talvirio.inkco.feature.photo.progress;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PhotoSendProgressViewModel_HiltModules {
  private PhotoSendProgressViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PhotoSendProgressViewModel.class)
    public abstract ViewModel binds(PhotoSendProgressViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PhotoSendProgressViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
