/*
 * Contributes the Espressif BluFi client to the app-wide Hilt graph as a ProvisioningClient.
 */
package com.talvirio.inkco.device.provisioning.di

import com.talvirio.inkco.device.provisioning.api.ProvisioningClient
import com.talvirio.inkco.device.provisioning.espressif.EspBlufiProvisioningClient
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ProvisioningModule {
    @Binds
    @IntoSet
    @Singleton
    abstract fun bindEspBlufiClient(
        implementation: EspBlufiProvisioningClient,
    ): ProvisioningClient
}
