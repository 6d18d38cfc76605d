/*
 * Holds an immutable snapshot of one photo send: the target device, target and sent sizes, image
 * and template details, and the run's progress, stage, send state and optional error. The defaults
 * start at zero progress in the cloud-connection stage while sending.
 */
package com.talvirio.inkco.feature.photo.progress

import com.talvirio.inkco.feature.photo.model.PhotoSource

data class PhotoSendProgressUiState(
    val deviceId: String = "",
    val sn: String = "",
    val deviceName: String = "",
    val targetWidth: Int = 0,
    val targetHeight: Int = 0,
    val sendWidth: Int = 0,
    val sendHeight: Int = 0,
    val processedImagePath: String = "",
    val rotateDegrees: Int = 0,
    val imageFormat: String = "",
    val originUrl: String = "",
    val ditheredImageUrl: String = "",
    val template: String = "",
    val templateStyle: String = "",
    val outputFormat: String = "",
    val photoSource: PhotoSource = PhotoSource.LOCAL,
    val progress: Int = 0,
    val stage: PhotoSendStage = PhotoSendStage.CONNECTING_CLOUD,
    val sendState: PhotoSendProgressState = PhotoSendProgressState.SENDING,
    val errorMessage: String? = null,
) {
    /**
     * Built again on each read with no clamping, so a progress of 45 reads as "45%".
     */
    val progressText: String
        get() = "$progress%"
}
