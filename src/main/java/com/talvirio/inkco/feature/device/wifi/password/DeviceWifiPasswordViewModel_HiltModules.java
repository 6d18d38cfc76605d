package com.talvirio.inkco.feature.device.wifi.password;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class to provide the internal implementation to the {@link DeviceWifiPasswordViewModel} to provide it to the central Map.
 */
public final class DeviceWifiPasswordViewModel_HiltModules {
  private DeviceWifiPasswordViewModel_HiltModules() {
  }

  /**
   * This module binds internal implementation to the {@link DeviceWifiPasswordViewModel}.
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
        DeviceWifiPasswordViewModel.class
    )
    public abstract ViewModel binds(DeviceWifiPasswordViewModel vm);
  }

  /**
   * This module generates a key to the {@link DeviceWifiPasswordViewModel} that will be used to provide the {@link DeviceWifiPasswordViewModel} to the central Map.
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
        DeviceWifiPasswordViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
