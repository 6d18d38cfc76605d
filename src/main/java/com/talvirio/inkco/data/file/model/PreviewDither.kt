package com.talvirio.inkco.data.file.model

import kotlinx.serialization.Serializable

/**
 * 描述一个图层的排版位置、尺寸与抖动参数。
 *
 * 默认值：algo=FLOYD。
 */
@Serializable
data class PreviewDither(
    val url: String,
    val width: Int,
    val height: Int,
    val imageWidth: Int,
    val imageHeight: Int,
    val left: Float,
    val top: Float,
    val mode: String,
    val algo: String = "FLOYD",
)
