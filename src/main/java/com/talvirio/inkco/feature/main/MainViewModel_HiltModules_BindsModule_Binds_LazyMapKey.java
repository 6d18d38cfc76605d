package com.talvirio.inkco.feature.main;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the lazy class key.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.main.MainViewModel";

  /**
   * This typed field keeps MainViewModel referenced so the string above stays valid.
   */
  static MainViewModel keepFieldType;
}
