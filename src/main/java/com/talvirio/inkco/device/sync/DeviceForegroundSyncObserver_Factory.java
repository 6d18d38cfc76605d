/*
 * Builds DeviceForegroundSyncObserver objects for Dagger, each taking the DeviceSyncManager that
 * the stored provider yields when get runs.
 */
package com.talvirio.inkco.device.sync;

import com.talvirio.inkco.data.device.sync.DeviceSyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceForegroundSyncObserver_Factory implements Factory<DeviceForegroundSyncObserver> {
  private final Provider<DeviceSyncManager> deviceSyncManagerProvider;

  private DeviceForegroundSyncObserver_Factory(
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    this.deviceSyncManagerProvider = deviceSyncManagerProvider;
  }

  @Override
  public DeviceForegroundSyncObserver get() {
    // The manager is fetched on every call, so whether observers share one depends on the
    // provider, not on this factory.
    return newInstance(deviceSyncManagerProvider.get());
  }

  public static DeviceForegroundSyncObserver_Factory create(
      Provider<DeviceSyncManager> deviceSyncManagerProvider) {
    return new DeviceForegroundSyncObserver_Factory(deviceSyncManagerProvider);
  }

  /**
   * Static path for callers that already hold a manager.
   */
  public static DeviceForegroundSyncObserver newInstance(DeviceSyncManager deviceSyncManager) {
    return new DeviceForegroundSyncObserver(deviceSyncManager);
  }
}
