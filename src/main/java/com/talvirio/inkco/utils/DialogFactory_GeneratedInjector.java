package com.talvirio.inkco.utils;

/**
 * Implemented by FragmentC, so DialogFactory is injected from the fragment component.
 */
public interface DialogFactory_GeneratedInjector {
  void injectDialogFactory(DialogFactory dialogFactory);
}
