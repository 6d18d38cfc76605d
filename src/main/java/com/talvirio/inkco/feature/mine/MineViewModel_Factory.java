/*
 * Builds MineViewModel objects from four providers. create() stores the providers in final fields.
 * Each get() takes one value from every provider and passes them to newInstance(), which calls the
 * MineViewModel constructor directly. Callers that already hold all four dependencies can call
 * newInstance() without making a factory.
 */
package com.talvirio.inkco.feature.mine;

import com.talvirio.inkco.core.datastore.settings.AppSettingsStore;
import com.talvirio.inkco.data.auth.repository.AuthRepository;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<AppSettingsStore> appSettingsStoreProvider;

  private MineViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.appSettingsStoreProvider = appSettingsStoreProvider;
  }

  @Override
  public MineViewModel get() {
    // The providers are read on every call, so each get() returns a new MineViewModel. Whether the
    // repositories and settings store are shared between those view models depends on how their
    // providers are bound.
    return newInstance(authRepositoryProvider.get(), userRepositoryProvider.get(), deviceRepositoryProvider.get(), appSettingsStoreProvider.get());
  }

  public static MineViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    return new MineViewModel_Factory(authRepositoryProvider, userRepositoryProvider, deviceRepositoryProvider, appSettingsStoreProvider);
  }

  /**
   * The arguments go to the constructor by position, so their order here must match the
   * MineViewModel constructor.
   */
  public static MineViewModel newInstance(AuthRepository authRepository,
      UserRepository userRepository, DeviceRepository deviceRepository,
      AppSettingsStore appSettingsStore) {
    return new MineViewModel(authRepository, userRepository, deviceRepository, appSettingsStore);
  }
}
