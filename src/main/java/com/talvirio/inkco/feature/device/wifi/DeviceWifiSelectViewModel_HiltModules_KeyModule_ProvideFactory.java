/*
 * Wraps KeyModule.provide, which always returns true, as a Dagger factory of Boolean; get boxes
 * that constant.
 */
package com.talvirio.inkco.feature.device.wifi;

import dagger.internal.Factory;

public final class DeviceWifiSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceWifiSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceWifiSelectViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialisation-on-demand holder: the JVM builds INSTANCE once, when create first touches this
   * class.
   */
  private static final class InstanceHolder {
    static final DeviceWifiSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceWifiSelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
