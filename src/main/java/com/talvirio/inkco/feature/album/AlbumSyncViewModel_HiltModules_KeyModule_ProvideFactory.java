/*
 * Supplies KeyModule's boolean map entry for AlbumSyncViewModel through one shared factory
 * instance that holds no state.
 */
package com.talvirio.inkco.feature.album;

import dagger.internal.Factory;

public final class AlbumSyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true to meet the Factory<Boolean> return type.
    return provide();
  }

  public static AlbumSyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlbumSyncViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AlbumSyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlbumSyncViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
