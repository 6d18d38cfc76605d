/*
 * Builds EspBlufiProvisioningClient objects for Dagger from a Context provider; create stores the
 * provider, and each get resolves a Context and passes it to newInstance.
 */
package com.talvirio.inkco.device.provisioning.espressif;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EspBlufiProvisioningClient_Factory implements Factory<EspBlufiProvisioningClient> {
  private final Provider<Context> contextProvider;

  private EspBlufiProvisioningClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EspBlufiProvisioningClient get() {
    // Each call resolves the Context anew and returns a new client.
    return newInstance(contextProvider.get());
  }

  public static EspBlufiProvisioningClient_Factory create(Provider<Context> contextProvider) {
    return new EspBlufiProvisioningClient_Factory(contextProvider);
  }

  public static EspBlufiProvisioningClient newInstance(Context context) {
    return new EspBlufiProvisioningClient(context);
  }
}
