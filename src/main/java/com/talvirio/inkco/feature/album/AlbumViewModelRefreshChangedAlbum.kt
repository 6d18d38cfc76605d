/*
 * Reloads album data after an album changes, choosing which refresh calls to run from the changed
 * album's type.
 */
package com.talvirio.inkco.feature.album

import com.talvirio.inkco.feature.album.model.AlbumType

suspend fun AlbumViewModel.refreshChangedAlbum(albumType: AlbumType) {
    when (albumType) {
        AlbumType.USER_CREATED -> refreshUserAlbums()
        AlbumType.DEFAULT -> {
            // A default-album change reloads the default album first, then the user albums.
            refreshDefaultAlbumNow()
            refreshUserAlbums()
        }
        // Changes to system recommendations trigger no refresh.
        AlbumType.SYSTEM_RECOMMENDATION -> Unit
    }
}
