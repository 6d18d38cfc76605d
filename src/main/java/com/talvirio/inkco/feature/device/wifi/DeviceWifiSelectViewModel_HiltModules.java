package com.talvirio.inkco.feature.device.wifi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class to provide the internal implementation to the {@link DeviceWifiSelectViewModel} to provide it to the central Map.
 */
public final class DeviceWifiSelectViewModel_HiltModules {
  private DeviceWifiSelectViewModel_HiltModules() {
  }

  /**
   * This module binds internal implementation to the {@link DeviceWifiSelectViewModel}.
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
        DeviceWifiSelectViewModel.class
    )
    public abstract ViewModel binds(DeviceWifiSelectViewModel vm);
  }

  /**
   * This module generates a key to the {@link DeviceWifiSelectViewModel} that will be used to provide the {@link DeviceWifiSelectViewModel} to the central Map.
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
        DeviceWifiSelectViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
