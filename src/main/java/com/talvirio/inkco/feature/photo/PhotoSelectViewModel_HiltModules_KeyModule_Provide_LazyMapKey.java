/*
 * Gives KeyModule's lazy map key for PhotoSelectViewModel as a class-name string plus a field of
 * that type.
 */
package com.talvirio.inkco.feature.photo;

public final class PhotoSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.photo.PhotoSelectViewModel";

  static PhotoSelectViewModel keepFieldType;
}
