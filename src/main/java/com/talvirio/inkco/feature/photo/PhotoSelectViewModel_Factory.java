/*
 * Builds PhotoSelectViewModel instances for Dagger from seven providers, one for each constructor
 * dependency. create only stores the providers and resolves none of them. Each later get call asks
 * every provider for a value and passes the results, in constructor order, to newInstance, which
 * calls the constructor directly. newInstance can also be called with ready objects, so no
 * providers are needed.
 */
package com.talvirio.inkco.feature.photo;

import com.talvirio.inkco.core.datastore.settings.AppSettingsStore;
import com.talvirio.inkco.data.album.repository.AlbumRepository;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.file.repository.FileStorageRepository;
import com.talvirio.inkco.data.user.repository.UserRepository;
import com.talvirio.inkco.image.file.ImageFileManager;
import com.talvirio.inkco.image.processor.ImageProcessor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoSelectViewModel_Factory implements Factory<PhotoSelectViewModel> {
  /**
   * The factory holds providers rather than their values, so each get resolves the dependencies
   * again under whatever scoping those providers apply.
   */
  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<FileStorageRepository> fileStorageRepositoryProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  private final Provider<ImageFileManager> imageFileManagerProvider;

  private final Provider<AppSettingsStore> appSettingsStoreProvider;

  /**
   * The constructor is private, so instances come only from create. The stored providers line up
   * one-to-one with the parameters of newInstance.
   */
  private PhotoSelectViewModel_Factory(Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileManager> imageFileManagerProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.fileStorageRepositoryProvider = fileStorageRepositoryProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.imageFileManagerProvider = imageFileManagerProvider;
    this.appSettingsStoreProvider = appSettingsStoreProvider;
  }

  @Override
  public PhotoSelectViewModel get() {
    // Resolves all seven providers on every call, in constructor-argument order. Whether the same
    // dependency object comes back each time depends on the provider, not on this factory. A
    // provider that throws aborts the call before any view model is built.
    return newInstance(albumRepositoryProvider.get(), userRepositoryProvider.get(), deviceRepositoryProvider.get(), fileStorageRepositoryProvider.get(), imageProcessorProvider.get(), imageFileManagerProvider.get(), appSettingsStoreProvider.get());
  }

  public static PhotoSelectViewModel_Factory create(
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileManager> imageFileManagerProvider,
      Provider<AppSettingsStore> appSettingsStoreProvider) {
    return new PhotoSelectViewModel_Factory(albumRepositoryProvider, userRepositoryProvider, deviceRepositoryProvider, fileStorageRepositoryProvider, imageProcessorProvider, imageFileManagerProvider, appSettingsStoreProvider);
  }

  /**
   * Passes the given objects to the constructor as they are, with no null checks, so callers can
   * build the view model without any providers.
   */
  public static PhotoSelectViewModel newInstance(AlbumRepository albumRepository,
      UserRepository userRepository, DeviceRepository deviceRepository,
      FileStorageRepository fileStorageRepository, ImageProcessor imageProcessor,
      ImageFileManager imageFileManager, AppSettingsStore appSettingsStore) {
    return new PhotoSelectViewModel(albumRepository, userRepository, deviceRepository, fileStorageRepository, imageProcessor, imageFileManager, appSettingsStore);
  }
}
