/*
 * Lists the photo frame devices other than the current one, resolving the current serial by the
 * same rule as HomeViewModelCurrentDeviceSelector.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo

/**
 * 其他设备推导：
 * - 未登录或没有相框设备时返回空列表
 * - 已登录后基于当前设备 SN 过滤出其它相框设备
 */
internal class HomeViewModelOtherDeviceFilter(private val viewModel: HomeViewModel) {

    suspend operator fun invoke(
        session: AuthSession,
        devices: List<DeviceInfo>,
        selectedSn: String?
    ): List<DeviceInfo> {
        val photoFrameDevices = devices.filter(viewModel::isPhotoFrame)
        if (!session.isLoggedIn || photoFrameDevices.isEmpty()) {
            return emptyList()
        }
        // An unknown or null selectedSn falls back to the first frame, so frames A, B and C with
        // selectedSn X give B and C.
        val currentDeviceSn = selectedSn?.takeIf { sn ->
            photoFrameDevices.any { it.id == sn }
        } ?: photoFrameDevices.first().id
        return photoFrameDevices.filterNot { it.id == currentDeviceSn }
    }
}
