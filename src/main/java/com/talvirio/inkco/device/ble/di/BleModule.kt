package com.talvirio.inkco.device.ble.di

import com.talvirio.inkco.device.ble.scanner.AndroidBleScanner
import com.talvirio.inkco.device.ble.scanner.BleScanner
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * BLE 模块依赖注入配置
 *
 * 负责将 BLE 相关接口绑定到具体实现：
 * - [bindBleScanner]: 将 [BleScanner] 接口绑定到 [AndroidBleScanner] 实现
 *
 * - [BleScanner]: 设备 BLE 扫描接口
 * - [AndroidBleScanner]: Android BLE 扫描实现
 *
 * @see BleScanner
 * @see AndroidBleScanner
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class BleModule {

    /**
     * 绑定 BLE 扫描器接口到 Android 实现
     *
     * 将 [BleScanner] 接口绑定到 [AndroidBleScanner]，
     * 注入 [BleScanner] 时均获得同一单例实例。
     */
    @Binds
    @Singleton
    abstract fun bindBleScanner(
        implementation: AndroidBleScanner,
    ): BleScanner
}
