package com.talvirio.inkco.core.datastore.device

import kotlinx.coroutines.flow.Flow

/**
 * 设备列表状态管理的抽象接口
 */
interface DeviceStore {

    /**
     * 获取设备列表流
     */
    fun getDevices(): Flow<List<DeviceInfo>>

    /**
     * 保存设备列表
     */
    suspend fun saveDevices(devices: List<DeviceInfo>)

    /**
     * 清除设备列表
     */
    suspend fun clearDevices()

    /**
     * 更新设备电量
     */
    suspend fun updateDeviceBatteryLevel(sn: String, battery: Int)

    /**
     * 更新设备连接状态
     */
    suspend fun updateDeviceConnectionStatus(sn: String, onlineState: Int)

    /**
     * 根据设备SN删除单个设备
     */
    suspend fun removeDeviceBySn(sn: String)
}
