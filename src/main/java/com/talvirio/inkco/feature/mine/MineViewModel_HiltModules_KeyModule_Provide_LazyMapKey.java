package com.talvirio.inkco.feature.mine;

/**
 * A class to represent the keys of the map used for the @Provide method.
 */
public final class MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the Binds key string for MineViewModel, or the two map entries would not line up.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.MineViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static MineViewModel keepFieldType;
}
