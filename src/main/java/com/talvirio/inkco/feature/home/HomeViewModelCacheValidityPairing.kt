/*
 * Builds the pair whose shape matches what HomeViewModelCacheValidityCollector destructures.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo

/**
 * 把登录态与设备列表组合成一对，供首页缓存有效性检查使用。
 */
internal class HomeViewModelCacheValidityPairing {
    /**
     * The order matters: session first, then devices.
     */
    suspend operator fun invoke(
        session: AuthSession,
        devices: List<DeviceInfo>
    ): Pair<AuthSession, List<DeviceInfo>> = session to devices
}
