/*
 * Builds DeviceSearchViewModel instances for Dagger from four providers that are held from
 * creation onward. create wraps the providers in a factory. Each get call then pulls one value
 * from every provider, in the order scanner, settings, provisioning, repository. It passes them to
 * newInstance, which calls the view model constructor. newInstance can also be called directly
 * with arguments that are already built.
 */
package com.talvirio.inkco.feature.device.search;

import com.talvirio.inkco.core.datastore.settings.AppSettingsStore;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.device.ble.scanner.BleScanner;
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceSearchViewModel_Factory implements Factory<DeviceSearchViewModel> {
  private final Provider<BleScanner> bleScannerProvider;

  private final Provider<AppSettingsStore> appSettingsStoreProvider;

  private final Provider<DeviceProvisioningManager> provisioningManagerProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Private, so instances come only through create.
   */
  private DeviceSearchViewModel_Factory(Provider<BleScanner> bleScannerProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.bleScannerProvider = bleScannerProvider;
    this.appSettingsStoreProvider = appSettingsStoreProvider;
    this.provisioningManagerProvider = provisioningManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeviceSearchViewModel get() {
    // Every call resolves all four providers afresh and constructs a new view model; the argument
    // order must match the constructor's parameter order.
    return newInstance(bleScannerProvider.get(), appSettingsStoreProvider.get(), provisioningManagerProvider.get(), deviceRepositoryProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public static DeviceSearchViewModel_Factory create(Provider<BleScanner> bleScannerProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DeviceSearchViewModel_Factory(bleScannerProvider, appSettingsStoreProvider, provisioningManagerProvider, deviceRepositoryProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold the dependencies.
   */
  public static DeviceSearchViewModel newInstance(BleScanner bleScanner,
      AppSettingsStore appSettingsStore, DeviceProvisioningManager provisioningManager,
      DeviceRepository deviceRepository) {
    return new DeviceSearchViewModel(bleScanner, appSettingsStore, provisioningManager, deviceRepository);
  }
}
