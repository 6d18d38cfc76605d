/*
 * Builds AlbumViewModel objects for Dagger from two providers, one for the album repository and
 * one for the user repository, which create stores and get resolves on each call.
 */
package com.talvirio.inkco.feature.album;

import com.talvirio.inkco.data.album.repository.AlbumRepository;
import com.talvirio.inkco.data.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private AlbumViewModel_Factory(Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Arguments are resolved in constructor order, album repository first, and a new view model is
    // built every time.
    return newInstance(albumRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AlbumViewModel_Factory(albumRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets callers already holding both repositories build a view model without providers.
   */
  public static AlbumViewModel newInstance(AlbumRepository albumRepository,
      UserRepository userRepository) {
    return new AlbumViewModel(albumRepository, userRepository);
  }
}
