package com.talvirio.inkco.feature.album.model

/**
 * 相册详情页照片项
 */
sealed interface AlbumDetailItem {
    /** 添加照片项 */
    data object Add : AlbumDetailItem

    /** 照片项 */
    data class Photo(
        val photo: AlbumPhotoUiModel
    ) : AlbumDetailItem
}
