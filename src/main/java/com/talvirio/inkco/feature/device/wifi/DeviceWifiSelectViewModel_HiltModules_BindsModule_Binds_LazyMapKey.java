package com.talvirio.inkco.feature.device.wifi;

/**
 * This class serves as a identifier for a specific {@link com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel} to provide it to the central Map.
 */
public final class DeviceWifiSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Holds a reference to the ViewModel type so its class is kept alongside this key.
   */
  static DeviceWifiSelectViewModel keepFieldType;

  /**
   * Must equal the ViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel";
}
