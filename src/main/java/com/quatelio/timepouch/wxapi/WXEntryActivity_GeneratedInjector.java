/*
 * Declares the method ActivityC implements to inject a WXEntryActivity's members.
 */
package com.quatelio.timepouch.wxapi;

public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity wXEntryActivity);
}
