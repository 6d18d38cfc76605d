/*
 * Pairs the generated HTML page as content with its matching JSON layout as style.
 */
package com.talvirio.inkco.data.device.template

data class VisionTemplateDocument(
    val content: String,
    val style: String
)
