package com.talvirio.inkco.device.ble.model

/**
 * BLE 扫描错误类型定义
 *
 * 用于描述 BLE 扫描过程中可能出现的错误。
 *
 * - [BluetoothUnsupported]: 设备不支持蓝牙硬件
 * - [BluetoothDisabled]: 蓝牙开关未开启
 * - [PermissionDenied]: 缺少必要的蓝牙或定位权限
 * - [LocationDisabled]: 系统定位服务未开启
 * - [ScanFailed]: 扫描失败，携带错误码
 * - [Unexpected]: 未预期的异常，携带原始 Throwable
 *
 * @see com.talvirio.inkco.device.ble.scanner.BleScanner
 */
sealed interface BleScanError {
    /**
     * Data objects give readable toString output when errors are logged.
     */
    data object BluetoothUnsupported : BleScanError

    data object BluetoothDisabled : BleScanError

    data object PermissionDenied : BleScanError

    data object LocationDisabled : BleScanError

    data class ScanFailed(val errorCode: Int) : BleScanError

    /**
     * Throwable has identity equality, so two Unexpected values are equal only when they wrap the
     * same exception instance.
     */
    data class Unexpected(val throwable: Throwable) : BleScanError
}
