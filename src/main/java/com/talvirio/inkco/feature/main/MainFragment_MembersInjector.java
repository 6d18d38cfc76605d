/*
 * Fills four dependencies into an existing MainFragment rather than constructing it. create stores
 * one provider per dependency, injectMembers pulls a value from each and passes it to the matching
 * static inject method, and each inject method does a single field assignment. The providers are
 * the only state and are fixed at creation.
 */
package com.talvirio.inkco.feature.main;

import com.talvirio.inkco.core.datastore.auth.AuthTokenStore;
import com.talvirio.inkco.core.network.auth.AuthTokenRefresher;
import com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitor;
import com.talvirio.inkco.data.device.sync.DeviceSyncManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Writes the four fields straight onto MainFragment, so those fields must remain non-private and
 * non-final.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<AuthTokenRefresher> authTokenRefresherProvider;

  private final Provider<AuthTokenStore> authTokenStoreProvider;

  private final Provider<DeviceMqttMonitor> deviceMqttMonitorProvider;

  private final Provider<DeviceSyncManager> deviceSyncManagerProvider;

  // Private, so instances come only from create.
  private MainFragment_MembersInjector(Provider<AuthTokenRefresher> authTokenRefresherProvider,
      Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<DeviceMqttMonitor> deviceMqttMonitorProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    this.authTokenRefresherProvider = authTokenRefresherProvider;
    this.authTokenStoreProvider = authTokenStoreProvider;
    this.deviceMqttMonitorProvider = deviceMqttMonitorProvider;
    this.deviceSyncManagerProvider = deviceSyncManagerProvider;
  }

  @Override
  public void injectMembers(MainFragment instance) {
    injectAuthTokenRefresher(instance, authTokenRefresherProvider.get());
    injectAuthTokenStore(instance, authTokenStoreProvider.get());
    injectDeviceMqttMonitor(instance, deviceMqttMonitorProvider.get());
    injectDeviceSyncManager(instance, deviceSyncManagerProvider.get());
  }

  // Returns the injector typed as the MembersInjector interface, so callers see only
  // injectMembers.
  public static MembersInjector<MainFragment> create(
      Provider<AuthTokenRefresher> authTokenRefresherProvider,
      Provider<AuthTokenStore> authTokenStoreProvider,
      Provider<DeviceMqttMonitor> deviceMqttMonitorProvider,
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    return new MainFragment_MembersInjector(authTokenRefresherProvider, authTokenStoreProvider, deviceMqttMonitorProvider, deviceSyncManagerProvider);
  }

  // Each static inject method sets one field alone, leaving the other three as they are, and
  // assigns the value as given, with no null check.
  public static void injectAuthTokenRefresher(MainFragment instance,
      AuthTokenRefresher authTokenRefresher) {
    instance.authTokenRefresher = authTokenRefresher;
  }

  public static void injectAuthTokenStore(MainFragment instance, AuthTokenStore authTokenStore) {
    instance.authTokenStore = authTokenStore;
  }

  public static void injectDeviceMqttMonitor(MainFragment instance,
      DeviceMqttMonitor deviceMqttMonitor) {
    instance.deviceMqttMonitor = deviceMqttMonitor;
  }

  public static void injectDeviceSyncManager(MainFragment instance,
      DeviceSyncManager deviceSyncManager) {
    instance.deviceSyncManager = deviceSyncManager;
  }
}
