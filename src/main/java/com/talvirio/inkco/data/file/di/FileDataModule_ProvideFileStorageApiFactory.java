/*
 * Supplies a FileStorageApi by passing a Retrofit, read from the held provider on each get, to the
 * module's provideFileStorageApi method. The static provideFileStorageApi helper makes the same
 * call for callers that already hold both objects.
 */
package com.talvirio.inkco.data.file.di;

import com.talvirio.inkco.data.file.api.FileStorageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class FileDataModule_ProvideFileStorageApiFactory implements Factory<FileStorageApi> {
  private final FileDataModule module;

  private final Provider<Retrofit> retrofitProvider;

  private FileDataModule_ProvideFileStorageApiFactory(FileDataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileStorageApi get() {
    // Retrofit is requested on every call, so whether the same instance comes back depends on the
    // provider passed to create.
    return provideFileStorageApi(module, retrofitProvider.get());
  }

  public static FileDataModule_ProvideFileStorageApiFactory create(FileDataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new FileDataModule_ProvideFileStorageApiFactory(module, retrofitProvider);
  }

  public static FileStorageApi provideFileStorageApi(FileDataModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers never receive a null FileStorageApi.
    return Preconditions.checkNotNullFromProvides(instance.provideFileStorageApi(retrofit));
  }
}
