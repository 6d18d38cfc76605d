/*
 * Filters each incoming device list down to devices whose typeConfig DeviceTypeConfigParser treats
 * as a photo frame, then forwards the result downstream.
 */
package com.talvirio.inkco.data.device.repository

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import kotlinx.coroutines.flow.FlowCollector

/**
 * 相框设备过滤收集器
 */
class PhotoFrameFlowCollector(
    private val collector: FlowCollector<List<DeviceInfo>>
) : FlowCollector<List<DeviceInfo>> {
    override suspend fun emit(value: List<DeviceInfo>) {
        // An empty list, or one without photo frames, still emits an empty list rather than
        // skipping the emission.
        val photoFrames = value.filter { device ->
            DeviceTypeConfigParser.isPhotoFrame(device.typeConfig)
        }
        collector.emit(photoFrames)
    }
}
