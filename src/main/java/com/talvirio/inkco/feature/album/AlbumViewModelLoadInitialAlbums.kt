/*
 * Fetches the system album, the default album and the first user-album page concurrently, then
 * publishes them in that order as one UI state and marks the initial load done.
 */
package com.talvirio.inkco.feature.album

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

internal suspend fun AlbumViewModel.loadInitialAlbumsSupervised() = supervisorScope {
    val systemDeferred = async { requestSystemAlbum() }
    val defaultDeferred = async { requestDefaultAlbum() }
    val userAlbumsDeferred = async {
        if (currentUserId.isBlank()) {
            null
        } else {
            albumRepository.getUserAlbums(currentUserId, 1, 10)
        }
    }

    val systemAlbum = systemDeferred.await()
    val defaultAlbum = defaultDeferred.await()
    // A blank user id yields null, so the list stays empty and counts as the last page, leaving
    // the fourth state argument false.
    val userAlbums = userAlbumsDeferred.await()?.let { userResult ->
        buildUserAlbums(userResult)
    } ?: run {
        userAlbumLastPage = true
        emptyList()
    }

    _uiState.value = AlbumUiState(
        buildList {
            add(systemAlbum)
            add(defaultAlbum)
            addAll(userAlbums)
        },
        false,
        false,
        !userAlbumLastPage,
    )
    hasInitialLoaded = true
}
