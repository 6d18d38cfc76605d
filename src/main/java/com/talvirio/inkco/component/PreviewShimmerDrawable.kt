/*
 * Draws a diagonal band of light across its bounds, placed by an offset from 0 to 1, to shimmer
 * over a preview. Callers animate setShimmerOffset, which clamps and invalidates, and draw
 * rebuilds a linear gradient at the matching place on every frame.
 */
package com.talvirio.inkco.component

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

class PreviewShimmerDrawable : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Starts at -1, outside the range the setter allows, which puts the band far before the
     * bounds; because both gradient ends are transparent and clamped, nothing shows until an
     * offset is set.
     */
    internal var shimmerOffset = -1f

    fun setShimmerOffset(offset: Float) {
        shimmerOffset = offset.coerceIn(0f, 1f)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        if (width <= 0 || height <= 0) return

        // Sweep the gradient diagonally from one shimmer width before the bounds to one shimmer width past them
        val padding = SHIMMER_WIDTH
        // Example: width 400 at offset 0.5 gives startX = -220 + 840 × 0.5 = 200; offset 0 ends
        // the band at the top-left corner, and offset 1 starts it 220 past the far side.
        val startX = -padding + (width + 2 * padding) * shimmerOffset
        val startY = -padding + (height + 2 * padding) * shimmerOffset

        // A new shader is built on each draw because its position follows the current offset.
        paint.shader = LinearGradient(
            startX, startY,
            startX + SHIMMER_WIDTH, startY + SHIMMER_WIDTH,
            intArrayOf(0, SHIMMER_EDGE_COLOR, SHIMMER_CENTER_COLOR, SHIMMER_EDGE_COLOR, 0),
            floatArrayOf(0f, 0.35f, 0.5f, 0.65f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        // Paint alpha scales the whole gradient.
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the gradient's ends are fully transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        private const val SHIMMER_WIDTH = 220f
        private const val SHIMMER_EDGE_COLOR = 0x33FFFFFF
        private const val SHIMMER_CENTER_COLOR = 0x99FFFFFF.toInt()
    }
}
