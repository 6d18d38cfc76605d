/*
 * Declares the hook through which Hilt injects members into PhoneLoginDialogFragment.
 */
package com.talvirio.inkco.feature.login.dailog;

public interface PhoneLoginDialogFragment_GeneratedInjector {
  void injectPhoneLoginDialogFragment(
      PhoneLoginDialogFragment phoneLoginDialogFragment);
}
