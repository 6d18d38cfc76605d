/*
 * Builds DeviceWifiSelectViewModel instances from a Wi-Fi network scanner provider and a
 * provisioning manager provider, both kept since create. Each get call resolves both providers and
 * hands the results to newInstance, which runs the constructor.
 */
package com.talvirio.inkco.feature.device.wifi;

import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager;
import com.talvirio.inkco.device.wifi.scanner.WifiNetworkScanner;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceWifiSelectViewModel_Factory implements Factory<DeviceWifiSelectViewModel> {
  private final Provider<WifiNetworkScanner> wifiNetworkScannerProvider;

  private final Provider<DeviceProvisioningManager> provisioningManagerProvider;

  /**
   * Private, so instances come only through create, which stores the providers without resolving
   * them.
   */
  private DeviceWifiSelectViewModel_Factory(
      Provider<WifiNetworkScanner> wifiNetworkScannerProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider) {
    this.wifiNetworkScannerProvider = wifiNetworkScannerProvider;
    this.provisioningManagerProvider = provisioningManagerProvider;
  }

  @Override
  public DeviceWifiSelectViewModel get() {
    // Both providers are queried on every call, and each call yields a new view model.
    return newInstance(wifiNetworkScannerProvider.get(), provisioningManagerProvider.get());
  }

  public static DeviceWifiSelectViewModel_Factory create(
      Provider<WifiNetworkScanner> wifiNetworkScannerProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider) {
    return new DeviceWifiSelectViewModel_Factory(wifiNetworkScannerProvider, provisioningManagerProvider);
  }

  /**
   * Callable directly when the two dependencies already exist.
   */
  public static DeviceWifiSelectViewModel newInstance(WifiNetworkScanner wifiNetworkScanner,
      DeviceProvisioningManager provisioningManager) {
    return new DeviceWifiSelectViewModel(wifiNetworkScanner, provisioningManager);
  }
}
