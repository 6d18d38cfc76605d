package com.talvirio.inkco.data.album.model

/**
 * 用户相册
 */
data class UserAlbum(
    val id: String,
    val name: String,
    val cover: String?,
    val latestCover: String?,
    val templateCount: Int,
    val switchTime: Int?,
    val playRule: String?,
    val algo: String?,
    val covers: List<String> = emptyList()  // 封面列表
)
