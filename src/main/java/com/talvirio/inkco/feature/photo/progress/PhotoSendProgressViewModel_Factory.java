/*
 * Builds PhotoSendProgressViewModel instances for Dagger from three providers: the user
 * repository, the device repository and the sync manager. create only stores the providers. Each
 * get resolves all three and hands them, in constructor order, to newInstance, which invokes the
 * constructor directly.
 */
package com.talvirio.inkco.feature.photo.progress;

import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.device.sync.DeviceSyncManager;
import com.talvirio.inkco.data.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoSendProgressViewModel_Factory implements Factory<PhotoSendProgressViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<DeviceSyncManager> deviceSyncManagerProvider;

  private PhotoSendProgressViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceSyncManagerProvider = deviceSyncManagerProvider;
  }

  @Override
  public PhotoSendProgressViewModel get() {
    // Fetches new values from the providers on every call, so whether instances are shared is
    // decided by the providers' scopes. An exception from any provider stops construction before
    // the view model exists.
    return newInstance(userRepositoryProvider.get(), deviceRepositoryProvider.get(), deviceSyncManagerProvider.get());
  }

  public static PhotoSendProgressViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    return new PhotoSendProgressViewModel_Factory(userRepositoryProvider, deviceRepositoryProvider, deviceSyncManagerProvider);
  }

  /**
   * Works without providers and passes the given objects to the constructor unchanged.
   */
  public static PhotoSendProgressViewModel newInstance(UserRepository userRepository,
      DeviceRepository deviceRepository, DeviceSyncManager deviceSyncManager) {
    return new PhotoSendProgressViewModel(userRepository, deviceRepository, deviceSyncManager);
  }
}
