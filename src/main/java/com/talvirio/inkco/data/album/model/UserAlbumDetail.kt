package com.talvirio.inkco.data.album.model

import kotlinx.serialization.json.JsonElement

/**
 * 用户相册详情（包含模板列表）
 */
data class UserAlbumDetail(
    val id: String,
    val name: String,
    val cover: String?,
    val latestCover: String?,
    val switchTime: Int?,
    val playRule: String?,
    val algo: String?,
    val padConfig: String?,
    val timeInterval: List<JsonElement>,
    val deviceIds: List<String>,
    val isCustomized: Boolean,
    val templates: List<AlbumTemplate>
)
