/*
 * Builds AlbumDetailViewModel instances for Dagger from three repository providers. create wraps
 * the providers; each get asks every provider for its current instance and passes the results to
 * newInstance, which calls the constructor. The providers themselves are stored rather than their
 * values, so dependencies are resolved only when get runs. Every get call yields a new view model.
 */
package com.talvirio.inkco.feature.album.detail;

import com.talvirio.inkco.data.album.repository.AlbumRepository;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.file.repository.FileStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlbumDetailViewModel_Factory implements Factory<AlbumDetailViewModel> {
  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<FileStorageRepository> fileStorageRepositoryProvider;

  // Private, so create is the only way to obtain this factory.
  private AlbumDetailViewModel_Factory(Provider<AlbumRepository> albumRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider) {
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.fileStorageRepositoryProvider = fileStorageRepositoryProvider;
  }

  @Override
  public AlbumDetailViewModel get() {
    // The providers are read in constructor order: album, then device, then file storage.
    return newInstance(albumRepositoryProvider.get(), deviceRepositoryProvider.get(), fileStorageRepositoryProvider.get());
  }

  public static AlbumDetailViewModel_Factory create(
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider) {
    return new AlbumDetailViewModel_Factory(albumRepositoryProvider, deviceRepositoryProvider, fileStorageRepositoryProvider);
  }

  // Builds the view model directly from ready instances, without going through the providers.
  public static AlbumDetailViewModel newInstance(AlbumRepository albumRepository,
      DeviceRepository deviceRepository, FileStorageRepository fileStorageRepository) {
    return new AlbumDetailViewModel(albumRepository, deviceRepository, fileStorageRepository);
  }
}
