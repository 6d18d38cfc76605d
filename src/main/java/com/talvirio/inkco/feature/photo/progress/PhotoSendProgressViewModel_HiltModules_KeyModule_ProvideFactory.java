/*
 * Supplies the constant true flag for PhotoSendProgressViewModel's KeyModule entry to Dagger.
 * create hands out one shared instance, built on first access of the holder class. get and provide
 * both forward to KeyModule.provide.
 */
package com.talvirio.inkco.feature.photo.progress;

import dagger.internal.Factory;

public final class PhotoSendProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhotoSendProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhotoSendProgressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PhotoSendProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhotoSendProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
