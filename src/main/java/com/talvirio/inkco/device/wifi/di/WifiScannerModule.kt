/*
 * Installed in SingletonComponent, so this binding lives as long as the application component.
 */
package com.talvirio.inkco.device.wifi.di

import com.talvirio.inkco.device.wifi.scanner.AndroidWifiNetworkScanner
import com.talvirio.inkco.device.wifi.scanner.WifiNetworkScanner
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Wi-Fi 扫描依赖注入配置：将 [WifiNetworkScanner] 绑定到 [AndroidWifiNetworkScanner]。
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class WifiScannerModule {

    /**
     * The scope makes every WifiNetworkScanner injection share one AndroidWifiNetworkScanner
     * instance.
     */
    @Binds
    @Singleton
    abstract fun bindWifiNetworkScanner(
        implementation: AndroidWifiNetworkScanner,
    ): WifiNetworkScanner
}
