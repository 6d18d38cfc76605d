package com.talvirio.inkco.feature.photo.send;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Both modules key a map entry by PhotoSendViewModel: one supplies the instance, the other marks the
 * class as available.
 */
@SuppressWarnings({
    "rawtypes",
    "unchecked",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PhotoSendViewModel_HiltModules {
  private PhotoSendViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PhotoSendViewModel.class)
    public abstract ViewModel binds(PhotoSendViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters; the boolean value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PhotoSendViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
