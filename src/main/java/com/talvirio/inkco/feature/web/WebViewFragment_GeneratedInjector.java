package com.talvirio.inkco.feature.web;

/**
 * Implemented by FragmentC, so WebViewFragment is injected from the fragment component.
 */
public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment webViewFragment);
}
