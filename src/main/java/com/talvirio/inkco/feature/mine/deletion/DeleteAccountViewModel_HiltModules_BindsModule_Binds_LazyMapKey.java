package com.talvirio.inkco.feature.mine.deletion;

/**
 * A class to represent the keys of the map used for the @Binds method.
 */
public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay DeleteAccountViewModel's fully qualified name, since the lazy map resolves its key
   * from this string.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static DeleteAccountViewModel keepFieldType;
}
