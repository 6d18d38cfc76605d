/*
 * Holds one device's home page data: id is used for photo-direction lookup and as a fallback name,
 * while deviceId decides diff identity.
 */
package com.talvirio.inkco.feature.home.device

data class HomeDeviceUiModel(
    val id: String,
    val deviceId: String,
    val deviceName: String,
    val lastUpdate: LastUpdateUiModel = LastUpdateUiModel(),
    val batteryPercent: Int?,
    val isOnline: Boolean,
    val targetWidth: Int,
    val targetHeight: Int,
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val recentPhotos: List<HomePhotoUiModel> = emptyList(),
)
