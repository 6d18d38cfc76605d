/*
 * Builds DeviceWifiPasswordViewModel instances from a provisioning manager provider and a Wi-Fi
 * password store provider, both kept since create. Each get call resolves both providers in that
 * order and passes the results to newInstance, which runs the constructor.
 */
package com.talvirio.inkco.feature.device.wifi.password;

import com.talvirio.inkco.data.device.local.WifiPasswordStore;
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceWifiPasswordViewModel_Factory implements Factory<DeviceWifiPasswordViewModel> {
  private final Provider<DeviceProvisioningManager> provisioningManagerProvider;

  private final Provider<WifiPasswordStore> wifiPasswordStoreProvider;

  /**
   * Private, so instances come only through create, which stores the providers without resolving
   * them.
   */
  private DeviceWifiPasswordViewModel_Factory(
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<WifiPasswordStore> wifiPasswordStoreProvider) {
    this.provisioningManagerProvider = provisioningManagerProvider;
    this.wifiPasswordStoreProvider = wifiPasswordStoreProvider;
  }

  @Override
  public DeviceWifiPasswordViewModel get() {
    // Both providers are queried on every call, and each call constructs a new view model.
    return newInstance(provisioningManagerProvider.get(), wifiPasswordStoreProvider.get());
  }

  public static DeviceWifiPasswordViewModel_Factory create(
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<WifiPasswordStore> wifiPasswordStoreProvider) {
    return new DeviceWifiPasswordViewModel_Factory(provisioningManagerProvider, wifiPasswordStoreProvider);
  }

  /**
   * Callable directly when the manager and the store already exist.
   */
  public static DeviceWifiPasswordViewModel newInstance(
      DeviceProvisioningManager provisioningManager, WifiPasswordStore wifiPasswordStore) {
    return new DeviceWifiPasswordViewModel(provisioningManager, wifiPasswordStore);
  }
}
