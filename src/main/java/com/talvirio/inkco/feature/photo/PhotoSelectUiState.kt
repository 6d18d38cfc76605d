/*
 * Immutable screen state for picking a photo and preparing it for a target device. It carries the
 * device's size and formats, the candidate items and current selection, processing results, image
 * placement, loading flags and the album list. Two computed properties gate continuing and resolve
 * the active album.
 */
package com.talvirio.inkco.feature.photo

import com.talvirio.inkco.feature.photo.model.PhotoSelectAlbumUiModel
import com.talvirio.inkco.feature.photo.model.PhotoSelectItem
import com.talvirio.inkco.feature.photo.model.PhotoSource

/**
 * Every field has a default, so PhotoSelectUiState() is a valid empty state.
 */
data class PhotoSelectUiState(
    val deviceId: String = "",
    val sn: String = "",
    val deviceName: String = "",
    val targetWidth: Int = 0,
    val targetHeight: Int = 0,
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val items: List<PhotoSelectItem> = emptyList(),
    val selectedPhotoId: String? = null,
    val selectedSource: PhotoSource? = null,
    val selectedOriginUrl: String = "",
    val sourceImageUri: String? = null,
    val processedImageUri: String? = null,
    val processedImagePath: String? = null,
    val imageWidth: Float = 0f,
    val imageHeight: Float = 0f,
    val imageLeft: Float = 0f,
    val imageTop: Float = 0f,
    val isLoading: Boolean = false,
    val isAddingPhoto: Boolean = false,
    val isProcessingImage: Boolean = false,
    val processError: String? = null,
    val albums: List<PhotoSelectAlbumUiModel> = emptyList(),
    val selectedAlbumId: String = "DEFAULT",
    val isLoadingAlbums: Boolean = false
) {
    /**
     * Recomputed on each read. Continuing is allowed only after processing ends with no error and
     * a non-blank processed path, so a path of "  " still blocks it.
     */
    val canContinue: Boolean
        get() = !isProcessingImage &&
            processError == null &&
            !processedImagePath.isNullOrBlank()

    /**
     * Returns the first album whose id matches, so duplicate ids resolve to the earliest. Yields
     * null when albums is empty or nothing matches, including the initial "DEFAULT" id.
     */
    val selectedAlbum: PhotoSelectAlbumUiModel?
        get() = albums.firstOrNull { it.id == selectedAlbumId }
}
