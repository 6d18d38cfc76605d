/*
 * Builds HomeViewModel instances for Dagger from five dependency providers. create wraps the
 * providers in a factory, get pulls one value from each provider and hands them to newInstance,
 * and newInstance calls the HomeViewModel constructor directly. The providers are the only state
 * and stay fixed once the factory is made.
 */
package com.talvirio.inkco.feature.home;

import com.talvirio.inkco.core.datastore.settings.AppSettingsStore;
import com.talvirio.inkco.data.album.repository.AlbumRepository;
import com.talvirio.inkco.data.auth.repository.AuthRepository;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.device.sync.DeviceSyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<DeviceSyncManager> deviceSyncManagerProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<AppSettingsStore> appSettingsStoreProvider;

  // Private, so create is the only way to obtain a factory; each provider is stored as given, with
  // no null check.
  private HomeViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceSyncManagerProvider = deviceSyncManagerProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.appSettingsStoreProvider = appSettingsStoreProvider;
  }

  @Override
  public HomeViewModel get() {
    // Calls every provider once per get, in the constructor's parameter order (auth, device, sync,
    // album, settings), and returns a new HomeViewModel each time; whether the dependencies
    // themselves are shared depends on how each provider was bound.
    return newInstance(authRepositoryProvider.get(), deviceRepositoryProvider.get(), deviceSyncManagerProvider.get(), albumRepositoryProvider.get(), appSettingsStoreProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    return new HomeViewModel_Factory(authRepositoryProvider, deviceRepositoryProvider, deviceSyncManagerProvider, albumRepositoryProvider, appSettingsStoreProvider);
  }

  // Static, so a view model can be built from ready-made dependencies without any providers.
  public static HomeViewModel newInstance(AuthRepository authRepository,
      DeviceRepository deviceRepository, DeviceSyncManager deviceSyncManager,
      AlbumRepository albumRepository, AppSettingsStore appSettingsStore) {
    return new HomeViewModel(authRepository, deviceRepository, deviceSyncManager, albumRepository, appSettingsStore);
  }
}
