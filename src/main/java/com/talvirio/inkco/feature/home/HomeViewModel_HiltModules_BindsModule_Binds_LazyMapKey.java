package com.talvirio.inkco.feature.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the lazy class key.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.home.HomeViewModel";

  /**
   * This typed field keeps HomeViewModel referenced so the string above stays valid.
   */
  static HomeViewModel keepFieldType;
}
