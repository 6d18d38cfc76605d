package com.talvirio.inkco.feature.album.model

/**
 * 相册照片 UI 模型
 */
data class AlbumPhotoUiModel(
    /** 照片 ID */
    val id: String,

    /** 照片 URL */
    val imageUrl: String
)
