package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * 相册详情数据
 *
 * timeInterval 整段取 JsonElement 列表，不在此处解析元素类型。
 */
@Serializable
data class VisionTemplateAlbumDetailDto(
    val id: String = "",
    val name: String = "",
    val cover: String? = null,
    val switchTime: Int? = null,
    val playRule: String? = null,
    val algo: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val userId: String = "",
    val tenantId: String? = null,
    val deviceCount: String? = null,
    val padConfig: String? = null,
    val timeInterval: List<JsonElement> = emptyList(),
    val visionTemplates: List<VisionTemplateDto> = emptyList(),
    val devices: List<JsonObject>? = null,
    val latestCover: String? = null,
    val taskId: String? = null,
    val taskStatus: String? = null,
    val customized: Boolean = false,
    val isCustomized: Boolean = false,
)
