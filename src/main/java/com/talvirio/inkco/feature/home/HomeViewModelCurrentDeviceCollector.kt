/*
 * Reloads recent photos whenever a non-null current device is emitted, provided the home screen
 * has loaded and no home refresh is in progress.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelCurrentDeviceCollector(private val viewModel: HomeViewModel) :
    FlowCollector<DeviceInfo?> {
    override suspend fun emit(currentDevice: DeviceInfo?) {
        if (currentDevice == null) return
        if (viewModel.homeLoaded && !viewModel.isRefreshingHome) {
            viewModel.loadRecentPhotos(currentDevice)
        }
    }
}
