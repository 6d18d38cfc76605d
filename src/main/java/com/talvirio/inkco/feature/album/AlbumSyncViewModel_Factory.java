/*
 * Creates AlbumSyncViewModel objects for Dagger through its no-argument constructor.
 */
package com.talvirio.inkco.feature.album;

import dagger.internal.Factory;

public final class AlbumSyncViewModel_Factory implements Factory<AlbumSyncViewModel> {
  @Override
  public AlbumSyncViewModel get() {
    return newInstance();
  }

  public static AlbumSyncViewModel_Factory create() {
    // The holder class defers creating the shared factory until first use; having no fields, one
    // instance serves all callers.
    return InstanceHolder.INSTANCE;
  }

  public static AlbumSyncViewModel newInstance() {
    return new AlbumSyncViewModel();
  }

  private static final class InstanceHolder {
    static final AlbumSyncViewModel_Factory INSTANCE = new AlbumSyncViewModel_Factory();
  }
}
