/*
 * Declares the one method that injects dependencies into a DeleteAccountFragment.
 */
package com.talvirio.inkco.feature.mine.deletion;

public interface DeleteAccountFragment_GeneratedInjector {
  void injectDeleteAccountFragment(DeleteAccountFragment deleteAccountFragment);
}
