/*
 * Wraps an upstream device-list flow so each emitted list reaches the collector with only
 * photo-frame devices kept.
 */
package com.talvirio.inkco.data.device.repository

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 相框设备流过滤器
 */
class PhotoFrameFlow(
    private val upstream: Flow<List<DeviceInfo>>
) : Flow<List<DeviceInfo>> {
    /**
     * Each collect call subscribes to upstream again through a new filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<List<DeviceInfo>>) {
        upstream.collect(PhotoFrameFlowCollector(collector))
    }
}
