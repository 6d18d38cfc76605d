/*
 * Builds AlbumPhotoPreviewViewModel instances for Dagger from providers of the device repository,
 * the sync manager and the image processor. create wraps the providers; each get pulls one
 * instance from each provider and passes them to newInstance, which calls the constructor. Because
 * providers are stored instead of values, lookup is deferred to get time. Each get returns a new
 * view model.
 */
package com.talvirio.inkco.feature.album.preview;

import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.device.sync.DeviceSyncManager;
import com.talvirio.inkco.image.processor.ImageProcessor;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlbumPhotoPreviewViewModel_Factory implements Factory<AlbumPhotoPreviewViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<DeviceSyncManager> deviceSyncManagerProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  // Private, so create is the only way to obtain this factory.
  private AlbumPhotoPreviewViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceSyncManagerProvider = deviceSyncManagerProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public AlbumPhotoPreviewViewModel get() {
    // The providers are read in constructor order: device repository, then sync manager, then
    // image processor.
    return newInstance(deviceRepositoryProvider.get(), deviceSyncManagerProvider.get(), imageProcessorProvider.get());
  }

  public static AlbumPhotoPreviewViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    return new AlbumPhotoPreviewViewModel_Factory(deviceRepositoryProvider, deviceSyncManagerProvider, imageProcessorProvider);
  }

  // Builds the view model straight from ready instances, with no providers involved.
  public static AlbumPhotoPreviewViewModel newInstance(DeviceRepository deviceRepository,
      DeviceSyncManager deviceSyncManager, ImageProcessor imageProcessor) {
    return new AlbumPhotoPreviewViewModel(deviceRepository, deviceSyncManager, imageProcessor);
  }
}
