/*
 * Declares the one method that injects dependencies into an AboutUsFragment.
 */
package com.talvirio.inkco.feature.mine.about;

public interface AboutUsFragment_GeneratedInjector {
  void injectAboutUsFragment(AboutUsFragment aboutUsFragment);
}
