package com.talvirio.inkco.feature.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the lazy class key.
   */
  public static String lazyClassKeyName = "com.talvirio.inkco.feature.login.LoginViewModel";

  /**
   * This typed field keeps LoginViewModel referenced so the string above stays valid.
   */
  static LoginViewModel keepFieldType;
}
