package com.talvirio.inkco.feature.photo.model

import com.talvirio.inkco.feature.album.model.AlbumType

/**
 * 图片选择页的相册展示模型。
 */
data class PhotoSelectAlbumUiModel(
    // 相册唯一标识。
    val id: String,
    // 展示给用户看的相册名称。
    val name: String,
    // 相册类型。
    val type: AlbumType
)
