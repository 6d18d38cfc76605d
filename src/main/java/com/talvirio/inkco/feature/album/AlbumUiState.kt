/*
 * Immutable album-screen state with loading and operation flags; the count and photo total are
 * computed from albums on each read.
 */
package com.talvirio.inkco.feature.album

import com.talvirio.inkco.feature.album.model.AlbumUiModel

data class AlbumUiState(
    val albums: List<AlbumUiModel> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMoreUserAlbums: Boolean = false,
    val isOperating: Boolean = false,
) {
    val albumCount: Int get() = albums.size
    val totalPhotoCount: Int get() = albums.sumOf { it.photoCount }
}
