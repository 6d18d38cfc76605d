/*
 * Suspends the calling coroutine for the pause before preloading.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import kotlinx.coroutines.delay

/**
 * 首页已加载且不在刷新时，延迟 450ms 后预热其他设备的最新照片。
 */
internal class HomeViewModelOtherDevicePreloader(private val viewModel: HomeViewModel) {

    suspend operator fun invoke(otherDevices: List<DeviceInfo>) {
        // The gate is checked only before the delay and is not rechecked after it.
        if (viewModel.homeLoaded && !viewModel.isRefreshingHome) {
            delay(450)
            viewModel.preloadLatestPhotos(otherDevices)
        }
    }
}
