package com.talvirio.inkco.feature.mine.deletion;

/**
 * A class to represent the keys of the map used for the @Provide method.
 */
public final class DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the Binds key string for DeleteAccountViewModel exactly, or the two entries would
   * not pair.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static DeleteAccountViewModel keepFieldType;
}
