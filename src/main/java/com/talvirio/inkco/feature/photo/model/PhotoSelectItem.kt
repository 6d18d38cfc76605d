/*
 * Models one entry in a photo selection list: either the placeholder that opens local picking, or
 * a photo tagged with its source.
 */
package com.talvirio.inkco.feature.photo.model

sealed interface PhotoSelectItem {
    /**
     * 本地图片入口占位项。
     * 它不是图片本身，而是进入本地图片选择的入口。
     */
    data object LocalPicker : PhotoSelectItem

    /**
     * 通用图片对象，来源由 source 区分。
     */
    data class Photo(
        val id: String,
        val imageUrl: String,
        val source: PhotoSource,
        val originUrl: String = "",
    ) : PhotoSelectItem
}
