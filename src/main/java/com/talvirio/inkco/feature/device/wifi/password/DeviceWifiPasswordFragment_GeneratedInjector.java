/*
 * Declares the single method through which a component injects a DeviceWifiPasswordFragment.
 */
package com.talvirio.inkco.feature.device.wifi.password;

public interface DeviceWifiPasswordFragment_GeneratedInjector {
  void injectDeviceWifiPasswordFragment(DeviceWifiPasswordFragment deviceWifiPasswordFragment);
}
