/*
 * Supplies the constant true flag for PhotoSelectViewModel's KeyModule entry to Dagger. create
 * returns one shared instance, built on first access of the holder class. get and provide both
 * delegate to KeyModule.provide.
 */
package com.talvirio.inkco.feature.photo;

import dagger.internal.Factory;

public final class PhotoSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhotoSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhotoSelectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PhotoSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhotoSelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
