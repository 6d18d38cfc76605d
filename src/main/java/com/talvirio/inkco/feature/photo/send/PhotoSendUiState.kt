/*
 * Holds the photo send screen's state: the target device and its sizes, the photo source, the
 * image paths and URLs, the template choice and preparation progress. Two computed properties
 * derive display text and send readiness from these fields.
 */
package com.talvirio.inkco.feature.photo.send

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.data.file.model.UploadedFile
import com.talvirio.inkco.feature.photo.model.PhotoSource

data class PhotoSendUiState(
    val deviceId: String = "",
    val sn: String = "",
    val deviceName: String = "",
    val targetWidth: Int = 0,
    val targetHeight: Int = 0,
    val nativeTargetWidth: Int = 0,
    val nativeTargetHeight: Int = 0,
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val photoSource: PhotoSource = PhotoSource.LOCAL,
    val availableDevices: List<DeviceInfo> = emptyList(),
    val processedImagePath: String = "",
    val originUrl: String = "",
    val uploadedFile: UploadedFile? = null,
    val ditheredImageUrl: String? = null,
    val template: String = "",
    val templateStyle: String = "",
    val isPreparing: Boolean = false,
    val prepareStage: PhotoPrepareStage = PhotoPrepareStage.NONE,
    val prepareError: String? = null
) {
    /**
     * Empty unless both sizes are positive; 800 and 480 give "800×480", and a height of 0 gives
     * "".
     */
    val resolutionText: String
        get() = if (targetWidth > 0 && targetHeight > 0) "$targetWidth×$targetHeight" else ""

    /**
     * A whitespace-only error, URL, template or style counts as missing, so any of them blocks
     * sending, as does an ongoing preparation.
     */
    val canSend: Boolean
        get() = !isPreparing && prepareError.isNullOrBlank() &&
            !ditheredImageUrl.isNullOrBlank() &&
            template.isNotBlank() && templateStyle.isNotBlank()
}
