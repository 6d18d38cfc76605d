/*
 * Supplies DeviceProvisioningManager to Dagger: create wraps a provider of the set of
 * ProvisioningClient instances, and newInstance calls the constructor with a resolved set.
 */
package com.talvirio.inkco.device.provisioning.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class DeviceProvisioningManager_Factory implements Factory<DeviceProvisioningManager> {
  private final Provider<Set<ProvisioningClient>> clientsProvider;

  private DeviceProvisioningManager_Factory(Provider<Set<ProvisioningClient>> clientsProvider) {
    this.clientsProvider = clientsProvider;
  }

  @Override
  public DeviceProvisioningManager get() {
    // Nothing is cached here, so each call resolves the set again and builds a new manager.
    return newInstance(clientsProvider.get());
  }

  public static DeviceProvisioningManager_Factory create(
      Provider<Set<ProvisioningClient>> clientsProvider) {
    return new DeviceProvisioningManager_Factory(clientsProvider);
  }

  public static DeviceProvisioningManager newInstance(Set<ProvisioningClient> clients) {
    return new DeviceProvisioningManager(clients);
  }
}
