/*
 * Pairs the KeyModule map key, held as a class-name string, with a static field typed as that
 * class.
 */
package com.talvirio.inkco.feature.device.provisioning;

public final class DeviceProvisioningProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeviceProvisioningProgressViewModel keepFieldType;

  /**
   * Must stay equal to DeviceProvisioningProgressViewModel's fully qualified name whenever that
   * class is renamed or moved.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel";
}
