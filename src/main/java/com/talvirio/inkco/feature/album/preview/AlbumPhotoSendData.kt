package com.talvirio.inkco.feature.album.preview

/**
 * 相册照片发送所需的原始数据
 */
data class AlbumPhotoSendData(
    val deviceId: String,
    val sn: String,                // 设备序列号
    val deviceName: String,
    val targetWidth: Int,
    val targetHeight: Int,
    val imageFormat: String,
    val outputFormat: String,
    val protocol: String,
    val processedImagePath: String, // 已处理好的图片本地路径
    val originUrl: String          // 原图 URL
)
