package com.talvirio.inkco.feature.startup.dialog;

/**
 * Implemented by FragmentC, so PrivacyAgreementDialog is injected from the fragment component.
 */
public interface PrivacyAgreementDialog_GeneratedInjector {
  void injectPrivacyAgreementDialog(PrivacyAgreementDialog privacyAgreementDialog);
}
