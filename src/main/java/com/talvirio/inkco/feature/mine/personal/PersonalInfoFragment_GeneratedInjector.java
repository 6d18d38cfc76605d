/*
 * Declares the one method that injects dependencies into a PersonalInfoFragment.
 */
package com.talvirio.inkco.feature.mine.personal;

public interface PersonalInfoFragment_GeneratedInjector {
  void injectPersonalInfoFragment(PersonalInfoFragment personalInfoFragment);
}
