/*
 * Enumerates device search phases: idle, scanning, success, failure.
 */
package com.talvirio.inkco.feature.device.search

/**
 * @description 设备搜索状态。
 */
enum class DeviceSearchStatus {
    IDLE,
    SCANNING,
    SUCCESS,
    FAILED,
}
