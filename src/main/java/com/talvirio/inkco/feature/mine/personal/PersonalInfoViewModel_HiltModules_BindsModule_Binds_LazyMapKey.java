package com.talvirio.inkco.feature.mine.personal;

/**
 * A class to represent the keys of the map used for the @Binds method.
 */
public final class PersonalInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay PersonalInfoViewModel's fully qualified name, because the lazy map resolves its key
   * from this string.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static PersonalInfoViewModel keepFieldType;
}
