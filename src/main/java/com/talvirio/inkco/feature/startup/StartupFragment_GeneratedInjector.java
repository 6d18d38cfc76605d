package com.talvirio.inkco.feature.startup;

/**
 * Implemented by FragmentC, so StartupFragment is injected from the fragment component.
 */
public interface StartupFragment_GeneratedInjector {
  void injectStartupFragment(StartupFragment startupFragment);
}
