/*
 * Copies selected templates into a target album, choosing behaviour by album type. A default
 * target only sends a copy-success effect. A user-created target raises the operating flag and
 * adds the templates through the repository, and on success refreshes user albums before
 * signalling success.
 */
package com.talvirio.inkco.feature.album

import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.feature.album.model.AlbumType

internal suspend fun AlbumViewModel.copySelectedPhotosTo(
    targetAlbumType: AlbumType,
    targetId: String,
    copyingTemplateIds: List<String>,
) {
    when (targetAlbumType) {
        AlbumType.DEFAULT -> _effect.send(AlbumEffect.CopySuccess)

        AlbumType.USER_CREATED -> {
            _uiState.value = _uiState.value.copy(isOperating = true)
            try {
                when (albumRepository.addTemplatesToAlbum(targetId, copyingTemplateIds)) {
                    is ApiResult.Success -> {
                        refreshUserAlbums()
                        _effect.send(AlbumEffect.CopySuccess)
                    }
                    is ApiResult.Error -> Unit
                }
            } finally {
                // Runs on error and cancellation too, so the operating flag never stays set.
                _uiState.value = _uiState.value.copy(isOperating = false)
            }
        }

        // System recommendation targets are ignored and send no effect.
        AlbumType.SYSTEM_RECOMMENDATION -> Unit
    }
}
