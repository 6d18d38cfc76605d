/*
 * Rendered file location, pixel size and offsets for centering it.
 */
package com.talvirio.inkco.image.processor

data class ProcessedImage(
    val filePath: String,
    val uri: String,
    val width: Int,
    val height: Int,
    val left: Float,
    val top: Float
)
