/*
 * Declares the single method through which Hilt injects dependencies into a
 * DeviceProvisioningProgressFragment.
 */
package com.talvirio.inkco.feature.device.provisioning;

public interface DeviceProvisioningProgressFragment_GeneratedInjector {
  void injectDeviceProvisioningProgressFragment(
      DeviceProvisioningProgressFragment deviceProvisioningProgressFragment);
}
