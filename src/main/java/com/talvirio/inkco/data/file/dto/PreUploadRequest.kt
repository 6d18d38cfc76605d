/*
 * Serializable payload describing a file: original name, Int size, MD5 string and integer type
 * code.
 */
package com.talvirio.inkco.data.file.dto

import kotlinx.serialization.Serializable

@Serializable
data class PreUploadRequest(
    val originFileName: String,
    val fileSize: Int,
    val md5: String,
    val fileType: Int,
)
