/*
 * Builds FileStorageRepository objects. get pulls a FileStorageApi from the held provider and
 * hands it to newInstance, which calls the constructor directly.
 */
package com.talvirio.inkco.data.file.repository;

import com.talvirio.inkco.data.file.api.FileStorageApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileStorageRepository_Factory implements Factory<FileStorageRepository> {
  private final Provider<FileStorageApi> fileStorageApiProvider;

  private FileStorageRepository_Factory(Provider<FileStorageApi> fileStorageApiProvider) {
    this.fileStorageApiProvider = fileStorageApiProvider;
  }

  @Override
  public FileStorageRepository get() {
    // Nothing is cached here, so each get constructs a new repository; any single shared instance
    // has to come from whatever wraps this factory.
    return newInstance(fileStorageApiProvider.get());
  }

  public static FileStorageRepository_Factory create(
      Provider<FileStorageApi> fileStorageApiProvider) {
    return new FileStorageRepository_Factory(fileStorageApiProvider);
  }

  public static FileStorageRepository newInstance(FileStorageApi fileStorageApi) {
    return new FileStorageRepository(fileStorageApi);
  }
}
