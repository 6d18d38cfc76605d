/*
 * Builds AndroidWifiNetworkScanner objects for Dagger from a Context provider: create keeps the
 * provider, get resolves a Context, and newInstance passes it to the constructor.
 */
package com.talvirio.inkco.device.wifi.scanner;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidWifiNetworkScanner_Factory implements Factory<AndroidWifiNetworkScanner> {
  private final Provider<Context> contextProvider;

  private AndroidWifiNetworkScanner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidWifiNetworkScanner get() {
    // No instance is kept, so every call returns a new scanner.
    return newInstance(contextProvider.get());
  }

  public static AndroidWifiNetworkScanner_Factory create(Provider<Context> contextProvider) {
    return new AndroidWifiNetworkScanner_Factory(contextProvider);
  }

  public static AndroidWifiNetworkScanner newInstance(Context context) {
    return new AndroidWifiNetworkScanner(context);
  }
}
