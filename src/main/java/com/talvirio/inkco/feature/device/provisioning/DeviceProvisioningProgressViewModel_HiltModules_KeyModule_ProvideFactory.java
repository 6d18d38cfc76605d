/*
 * Supplies KeyModule's constant true to Dagger through one shared factory instance. create hands
 * out that instance, and both get and provide end in KeyModule.provide.
 */
package com.talvirio.inkco.feature.device.provisioning;

import dagger.internal.Factory;

/**
 * This {@link Factory} is used at runtime by Dagger Hilt. Application code should not depend on this
 * class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceProvisioningProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide into a Boolean, as the Factory interface requires.
    return provide();
  }

  // Returns the one instance in InstanceHolder, which is built when that nested class is first
  // initialised on the first call.
  public static DeviceProvisioningProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule.provide, so it returns true on every call.
    return DeviceProvisioningProgressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceProvisioningProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceProvisioningProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
