package com.talvirio.inkco.data.file.dto

import kotlinx.serialization.Serializable

/**
 * 文件入库请求 DTO
 */
@Serializable
data class FileStorageRequest(
    val fileFormat: String,
    val fileName: String,
    val fileSize: Long,
    val fileUrls: List<FileUrl>,
    val md5: String
)
