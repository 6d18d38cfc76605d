/*
 * Immutable preview-screen state for an album photo and its target device; fields default to
 * empty, zero or false, and one derived flag gates pushing.
 */
package com.talvirio.inkco.feature.album.preview

data class AlbumPhotoPreviewUiState(
    val photoId: String = "",
    val originUrl: String = "",
    val previewUri: String = "",
    val processedImagePath: String = "",
    val deviceId: String = "",
    val deviceSn: String = "",
    val deviceName: String = "",
    val targetWidth: Int = 0,
    val targetHeight: Int = 0,
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val isInitializing: Boolean = false,
    val isProcessingImage: Boolean = false,
    val processError: String? = null,
) {
    /**
     * True only when device id and serial are set, both target dimensions are positive, a
     * processed image path exists and no processing is running.
     */
    val canPushToDevice: Boolean
        get() = deviceId.isNotBlank() &&
            deviceSn.isNotBlank() &&
            targetWidth > 0 &&
            targetHeight > 0 &&
            processedImagePath.isNotBlank() &&
            !isProcessingImage
}
