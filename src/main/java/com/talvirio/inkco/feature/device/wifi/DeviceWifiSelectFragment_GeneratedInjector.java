/*
 * Declares the single method through which a component injects a DeviceWifiSelectFragment.
 */
package com.talvirio.inkco.feature.device.wifi;

public interface DeviceWifiSelectFragment_GeneratedInjector {
  void injectDeviceWifiSelectFragment(DeviceWifiSelectFragment deviceWifiSelectFragment);
}
