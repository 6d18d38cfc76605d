/*
 * Gives KeyModule's lazy map key for PhotoSendProgressViewModel as a class-name string, plus a
 * field of that type that keeps the class referenced.
 */
package com.talvirio.inkco.feature.photo.progress;

public final class PhotoSendProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel";

  static PhotoSendProgressViewModel keepFieldType;
}
