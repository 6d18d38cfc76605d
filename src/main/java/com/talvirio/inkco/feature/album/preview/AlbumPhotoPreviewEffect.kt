/*
 * Preview-screen effects; the single case carries AlbumPhotoSendData for photo-send navigation.
 */
package com.talvirio.inkco.feature.album.preview

sealed interface AlbumPhotoPreviewEffect {
    data class NavigatePhotoSend(val data: AlbumPhotoSendData) : AlbumPhotoPreviewEffect
}
