/*
 * Declares the hook through which Hilt injects members into LoginFragment.
 */
package com.talvirio.inkco.feature.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
