/*
 * Holds one immutable snapshot of the mine page: login state, profile, devices, selection and
 * photo directions.
 */
package com.talvirio.inkco.feature.mine

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.settings.PhotoDirection

/**
 * Every field has a default, so MineUiState() describes the logged-out page.
 */
data class MineUiState(
    val pageState: MinePageState = MinePageState.LOGGED_OUT,
    val userName: String = "",
    val avatarUrl: String = "",
    val isVip: Boolean = false,
    val devices: List<DeviceInfo> = emptyList(),
    val selectedDevicePosition: Int = 0,
    val photoDirections: Map<String, PhotoDirection> = emptyMap()
)
