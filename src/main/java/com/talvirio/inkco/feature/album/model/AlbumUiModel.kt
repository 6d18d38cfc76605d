package com.talvirio.inkco.feature.album.model

/**
 * 相册 UI 模型
 */
data class AlbumUiModel(
    /** 相册 ID */
    val id: String,

    /** 相册名称 */
    val name: String,

    /** 相册内图片数量 */
    val photoCount: Int,

    /** 相册封面图片 URL */
    val coverUrls: List<String>,

    /** 相册类型 */
    val type: AlbumType
)
