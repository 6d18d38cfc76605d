package com.talvirio.inkco.feature.startup;

public final class StartupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Fully qualified name of the lazy class key.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.startup.StartupViewModel";

  /**
   * This typed field keeps StartupViewModel referenced so the string above stays valid.
   */
  static StartupViewModel keepFieldType;
}
