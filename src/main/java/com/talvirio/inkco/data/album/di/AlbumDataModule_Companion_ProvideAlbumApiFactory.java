/*
 * Supplies the AlbumApi by passing the Retrofit instance from its provider to
 * AlbumDataModule.Companion.provideAlbumApi. get resolves the provider on each call and delegates
 * to the static method.
 */
package com.talvirio.inkco.data.album.di;

import com.talvirio.inkco.data.album.api.AlbumApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AlbumDataModule_Companion_ProvideAlbumApiFactory implements Factory<AlbumApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AlbumDataModule_Companion_ProvideAlbumApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AlbumApi get() {
    return provideAlbumApi(retrofitProvider.get());
  }

  public static AlbumDataModule_Companion_ProvideAlbumApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AlbumDataModule_Companion_ProvideAlbumApiFactory(retrofitProvider);
  }

  public static AlbumApi provideAlbumApi(Retrofit retrofit) {
    // A null AlbumApi from the companion method raises a NullPointerException here, so a failed
    // setup shows up during injection.
    return Preconditions.checkNotNullFromProvides(AlbumDataModule.Companion.provideAlbumApi(retrofit));
  }
}
