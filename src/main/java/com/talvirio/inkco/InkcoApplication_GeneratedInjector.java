/*
 * Declares the method SingletonC implements to inject the application's members.
 */
package com.talvirio.inkco;

public interface InkcoApplication_GeneratedInjector {
  void injectInkcoApplication(InkcoApplication inkcoApplication);
}
