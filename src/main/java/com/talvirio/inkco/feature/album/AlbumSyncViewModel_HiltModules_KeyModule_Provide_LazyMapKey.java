/*
 * Stores AlbumSyncViewModel's class name as the string key for KeyModule's map entry.
 */
package com.talvirio.inkco.feature.album;

public final class AlbumSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.album.AlbumSyncViewModel";

  static AlbumSyncViewModel keepFieldType;
}
