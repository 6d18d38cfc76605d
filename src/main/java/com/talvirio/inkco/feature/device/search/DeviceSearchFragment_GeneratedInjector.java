/*
 * Declares the single method through which a component injects a DeviceSearchFragment.
 */
package com.talvirio.inkco.feature.device.search;

public interface DeviceSearchFragment_GeneratedInjector {
  void injectDeviceSearchFragment(DeviceSearchFragment deviceSearchFragment);
}
