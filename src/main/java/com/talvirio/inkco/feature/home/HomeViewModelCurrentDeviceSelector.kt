/*
 * Picks the device the home screen treats as current from the session, device list and selected
 * serial, considering photo frame devices only.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo

/**
 * 当前设备收敛：
 * - 未登录或没有相框设备时返回 null
 * - 否则优先选中 selectedSn 对应的相框设备，找不到时取第一个相框设备
 */
internal class HomeViewModelCurrentDeviceSelector(private val viewModel: HomeViewModel) {

    suspend operator fun invoke(
        session: AuthSession,
        devices: List<DeviceInfo>,
        selectedSn: String?
    ): DeviceInfo? {
        val photoFrameDevices = devices.filter(viewModel::isPhotoFrame)
        return if (session.isLoggedIn && photoFrameDevices.isNotEmpty()) {
            // For frames with ids A and B, selectedSn B yields B, while selectedSn C or null falls
            // back to A.
            selectedSn?.let { sn ->
                photoFrameDevices.firstOrNull {
                    it.id == sn
                }
            } ?: photoFrameDevices.firstOrNull()
        } else {
            null
        }
    }
}
