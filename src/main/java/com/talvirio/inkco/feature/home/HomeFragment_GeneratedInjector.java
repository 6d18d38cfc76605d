/*
 * Declares the hook through which Hilt injects members into HomeFragment.
 */
package com.talvirio.inkco.feature.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
