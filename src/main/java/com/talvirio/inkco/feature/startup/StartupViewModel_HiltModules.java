package com.talvirio.inkco.feature.startup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Both modules key a map entry by StartupViewModel: one supplies the instance, the other marks the
 * class as available.
 */
@SuppressWarnings({
    "rawtypes",
    "unchecked",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StartupViewModel_HiltModules {
  private StartupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StartupViewModel.class)
    public abstract ViewModel binds(StartupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters; the boolean value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StartupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
