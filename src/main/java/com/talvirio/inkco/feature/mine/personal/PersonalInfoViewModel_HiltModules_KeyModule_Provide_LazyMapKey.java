package com.talvirio.inkco.feature.mine.personal;

/**
 * A class to represent the keys of the map used for the @Provide method.
 */
public final class PersonalInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the Binds key string for PersonalInfoViewModel exactly, or the two map entries
   * would not pair.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel";
  /**
   * Keeps a reference to the key class.
   */
  static PersonalInfoViewModel keepFieldType;
}
