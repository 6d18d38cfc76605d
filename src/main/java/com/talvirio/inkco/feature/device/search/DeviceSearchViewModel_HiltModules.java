package com.talvirio.inkco.feature.device.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class to provide the internal implementation to the {@link DeviceSearchViewModel} to provide it to the central Map.
 */
public final class DeviceSearchViewModel_HiltModules {
  private DeviceSearchViewModel_HiltModules() {
  }

  /**
   * This module binds internal implementation to the {@link DeviceSearchViewModel}.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the ViewModel to the ViewModel map under a lazy class key, so lookup goes by class name
     * string.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        DeviceSearchViewModel.class
    )
    public abstract ViewModel binds(DeviceSearchViewModel vm);
  }

  /**
   * This module generates a key to the {@link DeviceSearchViewModel} that will be used to provide the {@link DeviceSearchViewModel} to the central Map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the key's presence in the map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        DeviceSearchViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
