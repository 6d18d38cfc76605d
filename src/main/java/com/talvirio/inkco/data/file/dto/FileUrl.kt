package com.talvirio.inkco.data.file.dto

import kotlinx.serialization.Serializable

/**
 * 文件 URL
 */
@Serializable
data class FileUrl(
    val url: String
)
