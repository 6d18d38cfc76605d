/*
 * Assigns a DeviceForegroundSyncObserver to the application instance. create stores a provider,
 * and injectMembers asks it for an instance and hands that to the static setter.
 */
package com.talvirio.inkco;

import com.talvirio.inkco.device.sync.DeviceForegroundSyncObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InkcoApplication_MembersInjector implements MembersInjector<InkcoApplication> {
  private final Provider<DeviceForegroundSyncObserver> deviceForegroundSyncObserverProvider;

  private InkcoApplication_MembersInjector(
      Provider<DeviceForegroundSyncObserver> deviceForegroundSyncObserverProvider) {
    this.deviceForegroundSyncObserverProvider = deviceForegroundSyncObserverProvider;
  }

  @Override
  public void injectMembers(InkcoApplication instance) {
    injectDeviceForegroundSyncObserver(instance, deviceForegroundSyncObserverProvider.get());
  }

  public static MembersInjector<InkcoApplication> create(
      Provider<DeviceForegroundSyncObserver> deviceForegroundSyncObserverProvider) {
    return new InkcoApplication_MembersInjector(deviceForegroundSyncObserverProvider);
  }

  // Writes the field directly rather than through a setter, so InkcoApplication's field must stay
  // non-private and in this package; a null argument is stored as is.
  public static void injectDeviceForegroundSyncObserver(InkcoApplication instance,
      DeviceForegroundSyncObserver deviceForegroundSyncObserver) {
    instance.deviceForegroundSyncObserver = deviceForegroundSyncObserver;
  }
}
