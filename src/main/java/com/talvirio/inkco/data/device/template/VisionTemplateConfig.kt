/*
 * Holds the inputs for one single-image template: canvas and image sizes in pixels, offset,
 * rotation in degrees, and an optional layer id.
 */
package com.talvirio.inkco.data.device.template

data class VisionTemplateConfig(
    val imageUrl: String,
    val canvasWidth: Int,
    val canvasHeight: Int,
    val imageWidth: Int,
    val imageHeight: Int,
    val left: Float = 0f,
    val top: Float = 0f,
    val rotate: Int = 0,
    val layerId: String = ""
)
