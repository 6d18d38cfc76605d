package com.talvirio.inkco.data.file.model

import kotlinx.serialization.Serializable

/**
 * 预览抖动的结果：图片路径以及模板与模板样式。
 */
@Serializable
data class PreviewDitherResult(
    val imagePath: String,
    val template: String,
    val templateStyle: String
)
