/*
 * Builds DeviceProvisioningProgressViewModel instances for Dagger from four providers: an Android
 * Context, the provisioning manager, the device repository and the Wi-Fi password store. create
 * wraps the providers; each get asks every provider for an instance and passes all four to
 * newInstance, which calls the constructor. Storing the providers rather than their values defers
 * each lookup until get runs. Every get call therefore produces a fresh view model.
 */
package com.talvirio.inkco.feature.device.provisioning;

import android.content.Context;

import com.talvirio.inkco.data.device.local.WifiPasswordStore;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceProvisioningProgressViewModel_Factory implements Factory<DeviceProvisioningProgressViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceProvisioningManager> provisioningManagerProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<WifiPasswordStore> wifiPasswordStoreProvider;

  // Private, so create is the only way to obtain this factory; the four providers are kept for
  // later get calls.
  private DeviceProvisioningProgressViewModel_Factory(Provider<Context> contextProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WifiPasswordStore> wifiPasswordStoreProvider) {
    this.contextProvider = contextProvider;
    this.provisioningManagerProvider = provisioningManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.wifiPasswordStoreProvider = wifiPasswordStoreProvider;
  }

  @Override
  public DeviceProvisioningProgressViewModel get() {
    // The providers are read in constructor order, with the context first and the Wi-Fi password
    // store last.
    return newInstance(contextProvider.get(), provisioningManagerProvider.get(), deviceRepositoryProvider.get(), wifiPasswordStoreProvider.get());
  }

  public static DeviceProvisioningProgressViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<DeviceProvisioningManager> provisioningManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WifiPasswordStore> wifiPasswordStoreProvider) {
    return new DeviceProvisioningProgressViewModel_Factory(contextProvider, provisioningManagerProvider, deviceRepositoryProvider, wifiPasswordStoreProvider);
  }

  // Builds the view model directly from four ready instances, bypassing the providers entirely.
  public static DeviceProvisioningProgressViewModel newInstance(Context context,
      DeviceProvisioningManager provisioningManager, DeviceRepository deviceRepository,
      WifiPasswordStore wifiPasswordStore) {
    return new DeviceProvisioningProgressViewModel(context, provisioningManager, deviceRepository, wifiPasswordStore);
  }
}
