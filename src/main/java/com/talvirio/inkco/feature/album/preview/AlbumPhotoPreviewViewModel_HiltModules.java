/*
 * Registers AlbumPhotoPreviewViewModel in Dagger map multibindings under a lazy class key.
 * BindsModule maps that key to the view model as a ViewModel. KeyModule maps the same key to true.
 */
package com.talvirio.inkco.feature.album.preview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlbumPhotoPreviewViewModel_HiltModules {
  /**
   * Only groups the two modules; the private constructor prevents instantiation.
   */
  private AlbumPhotoPreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AlbumPhotoPreviewViewModel.class)
    public abstract ViewModel binds(AlbumPhotoPreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AlbumPhotoPreviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
