/*
 * Dagger factory for DeviceApi. get() pulls Retrofit from the provider and hands it to
 * DeviceDataModule's companion, rejecting a null result.
 */
package com.talvirio.inkco.data.device.di;

import com.talvirio.inkco.data.device.api.DeviceApi;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Creates DeviceApi from the Retrofit the provider supplies.
 */
public final class DeviceDataModule_Companion_ProvideDeviceApiFactory implements Factory<DeviceApi> {
  private final Provider<Retrofit> retrofitProvider;

  private DeviceDataModule_Companion_ProvideDeviceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceApi get() {
    // The provider is read on every get(), not once when the factory is created.
    return provideDeviceApi(retrofitProvider.get());
  }

  public static DeviceDataModule_Companion_ProvideDeviceApiFactory create(Provider<Retrofit> retrofitProvider) {
    // Each call wraps the given provider in a new factory.
    return new DeviceDataModule_Companion_ProvideDeviceApiFactory(retrofitProvider);
  }

  public static DeviceApi provideDeviceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(DeviceDataModule.Companion.provideDeviceApi(retrofit));
  }
}
