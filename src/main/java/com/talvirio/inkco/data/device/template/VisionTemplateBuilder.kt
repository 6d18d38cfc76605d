/*
 * Turns a VisionTemplateConfig into a VisionTemplateDocument that describes one canvas holding a
 * single image, in two forms: an HTML page and a JSON layout string. build settles the layer id
 * once and passes it to both buildContent and buildStyle, so the HTML element's id and data-uuid
 * match the JSON layer's uuid. buildContent puts config values straight into a raw string template
 * and formats left and top through formatNumber. buildStyle assembles the JSON with
 * kotlinx.serialization builders and serializes it with toString. The object keeps no state
 * between calls.
 */
package com.talvirio.inkco.data.device.template

import java.util.UUID
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object VisionTemplateBuilder {

    /**
     * Both outputs come from the same config and layer id; apart from that id, neither string
     * depends on the other.
     */
    fun build(config: VisionTemplateConfig): VisionTemplateDocument {
        // A blank layerId, which is the default, becomes a random UUID. Choosing it here rather
        // than inside each helper keeps the two outputs linked. Each build with a blank id gets a
        // new id, so two builds of the same config differ in it.
        val layerId = config.layerId.ifBlank { UUID.randomUUID().toString() }
        return VisionTemplateDocument(
            content = buildContent(config, layerId),
            style = buildStyle(config, layerId)
        )
    }

    /**
     * The viewport and inner canvas are canvasWidth by canvasHeight with overflow hidden. A white
     * background div fills them. The image div is absolutely positioned at left and top, sized
     * imageWidth by imageHeight, and rotated by rotate degrees.
     */
    private fun buildContent(config: VisionTemplateConfig, layerId: String): String {
        // trimIndent strips the indentation shared by all lines and drops the blank first and last
        // lines, so the result begins with "<!DOCTYPE html>" at column zero.
        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8" />
                <style>
                    * { font-family: "arial"; box-sizing: border-box; }
                    html, body { margin: 0 !important; padding: 0 !important; }
                    pre { margin-block: 0 !important; padding-block: 0 !important; margin: 0 !important; padding: 0 !important; white-space: pre-wrap; }
                    @page { margin: 0 !important; }
                </style>
            </head>
            <body>
                <div id="viewport" data-type="viewport" style="width:${config.canvasWidth}px;height:${config.canvasHeight}px;overflow:hidden;">
                    <div style="height:${config.canvasHeight}px;width:${config.canvasWidth}px;position:relative;">
                        <div class="design-canvas-bg" style="background-color:rgb(255,255,255);background-size:cover;background-position:center center;width:100%;height:100%;background-repeat:no-repeat;"></div>
                        <div class="widget-rotate" style="position:absolute;top:0;left:0;width:100%;height:100%;transform-origin:center center;transform:rotate(0deg);">
                            <div id="$layerId" class="w-image" data-title="w-image" data-type="w-image" data-uuid="$layerId" style="position:absolute;left:${formatNumber(config.left)}px;top:${formatNumber(config.top)}px;width:${config.imageWidth}px;height:${config.imageHeight}px;opacity:1;transform:rotate(${config.rotate}deg);">
                                <div class="img__box" style="width:100%;height:100%;border-radius:0;mask-image:initial;">
                                    <img class="target" src="${config.imageUrl}" alt="" style="border-radius:0;transform-origin:center center;width:100%;height:100%;display:block;transform:scale(1,1) translate(0px,0px);" />
                                </div>
                            </div>
                        </div>
                    </div>
                </div>
            </body>
            </html>
        """.trimIndent()
    }

    /**
     * Builds one dLayouts entry. Its "global" object is the page at canvas size, and its "layers"
     * array holds a single w-image layer that repeats the HTML's size, position, rotation and URL.
     * Here left and top are written as raw Float numbers rather than through formatNumber, so 12f
     * serializes as 12.0 in the JSON while the HTML gets 12px.
     */
    private fun buildStyle(config: VisionTemplateConfig, layerId: String): String {
        return buildJsonObject {
            put(
                "dLayouts",
                buildJsonArray {
                    add(
                        buildJsonObject {
                            put(
                                "global",
                                buildJsonObject {
                                    put("name", "\u65b0\u753b\u677f")
                                    put("type", "page")
                                    // The page uuid "-1" is the same value the image layer gives
                                    // as its "parent" below, and that shared value ties the layer
                                    // to this page.
                                    put("uuid", "-1")
                                    put("left", 0)
                                    put("top", 0)
                                    put("width", config.canvasWidth)
                                    put("height", config.canvasHeight)
                                    put("backgroundColor", "#ffffffff")
                                    put("backgroundGradient", "")
                                    put("backgroundImage", "")
                                    put("backgroundTransform", buildJsonObject { })
                                    put("opacity", 1)
                                    put("tag", 0)
                                    put("record", buildJsonObject { })
                                }
                            )
                            put(
                                "layers",
                                buildJsonArray {
                                    add(
                                        buildJsonObject {
                                            put("name", "\u56fe\u7247")
                                            put("type", "w-image")
                                            put("uuid", layerId)
                                            put("width", config.imageWidth)
                                            put("height", config.imageHeight)
                                            put("left", config.left)
                                            put("top", config.top)
                                            put("zoom", 1)
                                            // This transform is a fixed literal, not derived from
                                            // config, just as the HTML's img transform is.
                                            put("transform", " scale(1, 1) translate(0px, 0px)")
                                            put("radius", 0)
                                            put("opacity", 1)
                                            put("parent", "-1")
                                            put("imgUrl", config.imageUrl)
                                            put("aiCutOutImgUrl", "")
                                            put("useAiCutOut", false)
                                            put("aiArtImgUrl", "")
                                            put("useAiArt", false)
                                            put("mask", "")
                                            put("setting", buildJsonArray { })
                                            put("rotate", config.rotate)
                                            put(
                                                "record",
                                                buildJsonObject {
                                                    // The record holds the canvas size, not the image
                                                    // size, together with a fixed minimum of 10 by 10.
                                                    put("width", config.canvasWidth)
                                                    put("height", config.canvasHeight)
                                                    put("minWidth", 10)
                                                    put("minHeight", 10)
                                                    put("dir", "all")
                                                }
                                            )
                                            put("lock", false)
                                            put("isNinePatch", false)
                                            put("flip", "")
                                            put(
                                                "sliceData",
                                                buildJsonObject {
                                                    put("ratio", 0)
                                                    put("left", 0)
                                                }
                                            )
                                            put("cropEdit", false)
                                            put("isGif", false)
                                            put("fvTag", "")
                                        }
                                    )
                                }
                            )
                        }
                    )
                }
            )
            // These top-level settings sit beside dLayouts and are constants that do not depend on
            // the config.
            put("designRotate", 0)
            put("widgetSyncRotate", false)
            put("dataFilterSetting", buildJsonArray { })
            put("multiLimit", 10)
            put("multiSortFieldId", "createdAt")
            put("multiSortType", "DESC")
            put("version", "1.0")
        }.toString()
    }

    /**
     * Renders a whole-valued Float without a decimal part so the CSS reads "12px" instead of
     * "12.0px". For example, 12f gives "12", while 12.5f gives "12.5".
     */
    private fun formatNumber(value: Float): String {
        // The remainder is zero only for whole values, negatives included, since -3f % 1f is -0f
        // and that equals 0f. NaN fails the test and falls through to toString, which gives "NaN".
        return if (value % 1f == 0f) {
            value.toInt().toString()
        } else {
            value.toString()
        }
    }
}
