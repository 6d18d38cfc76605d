package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

/**
 * 系统模板分页响应
 * content为VisionTemplateDto类型
 */
@Serializable
data class SystemVisionTemplatePage(
    val content: List<VisionTemplateDto> = emptyList(),
    val totalElements: String = "0",
    val totalPages: Int = 0,
    val last: Boolean = true,
    val size: Int = 0,
    val number: Int = 0,
    val first: Boolean = true,
    val numberOfElements: Int = 0,
    val empty: Boolean = true
)
