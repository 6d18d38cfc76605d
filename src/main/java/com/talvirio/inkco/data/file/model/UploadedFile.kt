package com.talvirio.inkco.data.file.model

/**
 * 已上传文件的信息。
 */
data class UploadedFile(
    val id: String,
    val url: String,
    val md5: String,
    val fileName: String
)
