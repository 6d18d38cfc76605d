package com.talvirio.inkco.feature.album.detail

import com.talvirio.inkco.feature.album.model.AlbumType

/**
 * 相册详情副作用。
 */
sealed interface AlbumDetailEffect {
    /** 当前相册发生了变化。 */
    data object AlbumChanged : AlbumDetailEffect

    /**
     * 删除了当前相册中的照片。
     *
     * @property albumType 当前相册类型。
     */
    data class PhotosDeleted(val albumType: AlbumType) : AlbumDetailEffect
}
