/*
 * Hilt module that makes every injection of DeviceMqttMonitor receive the single app-wide
 * DeviceMqttMonitorImpl, which Hilt constructs through its injectable constructor.
 */
package com.talvirio.inkco.data.device.di

import com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitor
import com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitorImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceMqttModule {

    @Binds
    @Singleton
    abstract fun bindDeviceMqttMonitor(
        impl: DeviceMqttMonitorImpl
    ): DeviceMqttMonitor
}
