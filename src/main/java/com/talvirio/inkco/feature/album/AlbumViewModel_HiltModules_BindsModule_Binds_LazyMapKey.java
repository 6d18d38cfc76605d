/*
 * Stores AlbumViewModel's class name as the string key for BindsModule's map entry.
 */
package com.talvirio.inkco.feature.album;

public final class AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.album.AlbumViewModel";

  static AlbumViewModel keepFieldType;
}
