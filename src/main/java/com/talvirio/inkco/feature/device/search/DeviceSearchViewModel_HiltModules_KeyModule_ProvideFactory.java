/*
 * Exposes KeyModule's constant true as a Dagger factory of Boolean, shared through one lazily
 * created instance.
 */
package com.talvirio.inkco.feature.device.search;

import dagger.internal.Factory;

public final class DeviceSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on first use, so the JVM creates the single instance once, under
    // class-initialisation locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
