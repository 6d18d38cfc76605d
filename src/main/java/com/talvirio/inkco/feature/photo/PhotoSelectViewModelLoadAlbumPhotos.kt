/*
 * Loads one album's photos according to its type, caches the built items, and publishes them only
 * if that album is still selected. On failure it shows fallback items instead, and in both cases
 * it selects the first photo.
 */
package com.talvirio.inkco.feature.photo

import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.photo.model.PhotoSelectAlbumUiModel
import com.talvirio.inkco.feature.photo.model.PhotoSource
import java.util.concurrent.CancellationException

internal suspend fun PhotoSelectViewModel.loadAlbumPhotosBody(album: PhotoSelectAlbumUiModel) {
    runCatching {
        val photos = when (album.type) {
            AlbumType.DEFAULT -> buildDisplayPhotos(
                history = loadAllHistoryPages().toPhotoItems(source = PhotoSource.HISTORY)
            )

            AlbumType.SYSTEM_RECOMMENDATION -> {
                loadAllSystemTemplatePages().toPhotoItems(source = PhotoSource.DEFAULT)
            }

            AlbumType.USER_CREATED -> loadUserAlbumTemplates(album.id).toPhotoItems(source = PhotoSource.HISTORY)
        }
        val items = buildAlbumItems(album.type, photos)
        cacheAlbumContent(
            albumId = album.id,
            items = items,
            photos = photos
        )
        val current = _uiState.value
        // The selection may change while loading is suspended, so a stale result is cached but not
        // shown.
        if (current.selectedAlbumId == album.id) {
            _uiState.value = current.copy(items = items)
            photos.firstOrNull()?.also(::selectPhoto)
        }
    }.onFailure { throwable ->
        if (throwable is CancellationException) {
            // Rethrown so that coroutine cancellation is not treated as an ordinary load failure.
            throw throwable
        }
        val current = _uiState.value
        if (current.selectedAlbumId == album.id) {
            // DEFAULT albums still get their built display list from an empty history, while the
            // other types show nothing.
            val fallbackItems = when (album.type) {
                AlbumType.DEFAULT -> buildDisplayPhotos(history = emptyList())
                AlbumType.SYSTEM_RECOMMENDATION,
                AlbumType.USER_CREATED -> emptyList()
            }
            _uiState.value = current.copy(items = buildAlbumItems(album.type, fallbackItems))
            fallbackItems.firstOrNull()?.also(::selectPhoto)
        }
    }
}
