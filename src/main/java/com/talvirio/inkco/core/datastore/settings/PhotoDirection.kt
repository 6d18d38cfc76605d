/*
 * Describes how a photo should be oriented, and turns that choice into an ordered width and height
 * pair or a landscape flag; fromDimensions derives a direction from a size.
 */
package com.talvirio.inkco.core.datastore.settings

enum class PhotoDirection {
    AUTO, LANDSCAPE, PORTRAIT;

    /**
     * Swaps width and height when they disagree with the direction, e.g. LANDSCAPE with 600x800
     * gives 800x600; AUTO and square, zero or negative sizes come back unchanged.
     */
    fun resolve(width: Int, height: Int): Pair<Int, Int> {
        if (width <= 0 || height <= 0 || width == height) {
            return width to height
        }
        return when (this) {
            AUTO -> width to height
            LANDSCAPE -> if (width > height) width to height else height to width
            PORTRAIT -> if (width < height) width to height else height to width
        }
    }

    /**
     * Only AUTO looks at the size; a square size under AUTO counts as not landscape.
     */
    fun isLandscape(width: Int, height: Int): Boolean =
        when (this) {
            AUTO -> width > height
            LANDSCAPE -> true
            PORTRAIT -> false
        }

    companion object {
        fun fromDimensions(width: Int, height: Int): PhotoDirection =
            if (width > height) LANDSCAPE
            else if (width < height) PORTRAIT
            else AUTO
    }
}
