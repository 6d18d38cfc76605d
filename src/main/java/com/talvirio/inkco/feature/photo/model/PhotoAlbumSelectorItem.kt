package com.talvirio.inkco.feature.photo.model

import com.talvirio.inkco.feature.album.model.AlbumType

/**
 * 相册选择项模型。
 *
 * selected 表示该项当前是否被勾选。
 */
data class PhotoAlbumSelectorItem(
    /** 相册 id。 */
    val id: String,
    /** 展示给用户的相册名称。 */
    val name: String,
    /** 相册类型；可为空。 */
    val albumType: AlbumType? = null,
    /** 当前是否被勾选。 */
    val selected: Boolean = false
)
