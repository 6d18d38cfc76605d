package com.talvirio.inkco.data.album.model

/**
 * 画册模板实体
 */
data class AlbumTemplate(
    val id: String,
    val name: String,
    val thumbnail: String,
    val updatedAt: String,
    val width: Int,
    val height: Int,
    val type: String,
    val visionType: String,
    val content: String?,
    val style: String?
)
