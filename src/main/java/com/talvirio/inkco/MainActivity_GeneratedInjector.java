/*
 * Declares the method ActivityC implements to inject a MainActivity's members.
 */
package com.talvirio.inkco;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
