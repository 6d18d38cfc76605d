/*
 * Pairs the KeyModule map key, held as a class-name string, with a field typed as that class.
 */
package com.talvirio.inkco.feature.album.detail;

public final class AlbumDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AlbumDetailViewModel keepFieldType;

  /**
   * Must stay equal to AlbumDetailViewModel's fully qualified name when the class moves or is
   * renamed.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel";
}
