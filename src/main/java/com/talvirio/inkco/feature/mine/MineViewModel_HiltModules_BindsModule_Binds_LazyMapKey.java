package com.talvirio.inkco.feature.mine;

/**
 * A class to represent the keys of the map used for the @Binds method.
 */
public final class MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay MineViewModel's fully qualified name, because the lazy map looks entries up by this
   * string.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.MineViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static MineViewModel keepFieldType;
}
