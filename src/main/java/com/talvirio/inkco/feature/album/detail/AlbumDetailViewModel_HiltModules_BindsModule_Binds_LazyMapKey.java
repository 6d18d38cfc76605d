/*
 * Pairs the BindsModule map key, held as a class-name string, with a field typed as that class.
 */
package com.talvirio.inkco.feature.album.detail;

public final class AlbumDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AlbumDetailViewModel keepFieldType;

  /**
   * Must equal AlbumDetailViewModel's fully qualified name, or the lazy key no longer matches the
   * class.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel";
}
