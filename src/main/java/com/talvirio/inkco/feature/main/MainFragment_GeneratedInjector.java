/*
 * Declares the hook through which Hilt injects members into MainFragment.
 */
package com.talvirio.inkco.feature.main;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
