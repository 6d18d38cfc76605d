package com.talvirio.inkco.feature.photo.send;

public final class PhotoSendViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the lazy class key.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.photo.send.PhotoSendViewModel";

  /**
   * This typed field keeps PhotoSendViewModel referenced so the string above stays valid.
   */
  static PhotoSendViewModel keepFieldType;
}
