/*
 * Holds Home screen UI state; defaults describe a guest with no devices, selection, photos or
 * photo directions.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.feature.home.device.HomeDeviceUiModel
import com.talvirio.inkco.feature.home.device.HomePhotoUiModel

/**
 * As a data class, it gains equality and copy() over all five fields.
 */
data class HomeUiState(
    val pageState: HomePageState = HomePageState.GUEST,
    val devices: List<HomeDeviceUiModel> = emptyList(),
    val selectedDeviceSn: String? = null,
    val changePhotoPhotos: List<HomePhotoUiModel> = emptyList(),
    val photoDirections: Map<String, PhotoDirection> = emptyMap(),
)
