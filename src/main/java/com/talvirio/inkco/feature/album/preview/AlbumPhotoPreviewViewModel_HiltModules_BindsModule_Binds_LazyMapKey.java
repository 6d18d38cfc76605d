/*
 * Pairs the BindsModule map key, kept as a class-name string, with a field typed as that class.
 */
package com.talvirio.inkco.feature.album.preview;

public final class AlbumPhotoPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AlbumPhotoPreviewViewModel keepFieldType;

  /**
   * Must equal AlbumPhotoPreviewViewModel's fully qualified name, or the lazy key stops matching
   * the class.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel";
}
