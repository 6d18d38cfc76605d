/*
 * Names PhotoSendProgressViewModel by its class-name string as a lazy map key, and keeps a field
 * of that type so the class stays referenced.
 */
package com.talvirio.inkco.feature.photo.progress;

public final class PhotoSendProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel";

  static PhotoSendProgressViewModel keepFieldType;
}
