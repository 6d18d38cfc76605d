package com.talvirio.inkco.device.ble.model

/**
 * 扫描到的 BLE 设备信息模型
 *
 * 封装 BLE 广播数据中的关键字段，供 UI 层展示和业务层识别目标设备。
 *
 * @property address             设备 MAC 地址，用于唯一标识设备
 * @property name                设备广播名称，可能为空
 * @property rssi                信号强度（dBm），数值越大表示越强
 * @property isConnectable       设备是否可连接
 * @property serviceUuids        广播中包含的 Service UUID 列表
 * @property manufacturerData    厂商自定义数据，Key 为厂商 ID
 *
 * @see com.talvirio.inkco.device.ble.scanner.BleScanner
 */
data class BleDevice(
    val address: String,
    val name: String,
    val rssi: Int,
    val isConnectable: Boolean,
    val serviceUuids: List<String> = emptyList(),
    val manufacturerData: Map<Int, String> = emptyMap(),
)
