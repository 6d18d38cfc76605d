/*
 * Blurs into a new ARGB_8888 bitmap. The source's pixels are copied into an array, each pass
 * averages a sliding window along rows and then columns, and the result is built from that array,
 * so the source is only read.
 */
package com.talvirio.inkco.component

import android.graphics.Bitmap

/** Box blur repeated [passes] times (three passes come close to a Gaussian); edges are clamped. */
object BitmapBlur {

    fun blur(source: Bitmap, radius: Int, passes: Int): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        // A radius of zero or less returns an unblurred copy.
        if (radius > 0) {
            val buffer = IntArray(pixels.size)
            // Pass counts below one still run once.
            repeat(passes.coerceAtLeast(1)) {
                boxBlur(pixels, buffer, width, height, radius, 1, width)
                // Rows go from pixels to buffer and columns from buffer back to pixels, so each
                // pass ends in pixels.
                boxBlur(buffer, pixels, height, width, radius, width, 1)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Blurs each line of [length] pixels (stride [step]); lines start [lineStep] apart. */
    private fun boxBlur(src: IntArray, dst: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val window = radius * 2 + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var r = 0; var g = 0; var b = 0
            // Seeds the window sums for the first output, clamping indexes so that edge pixels
            // repeat.
            for (i in -radius..radius) {
                val c = src[base + i.coerceIn(0, length - 1) * step]
                a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
            }
            for (i in 0 until length) {
                dst[base + i * step] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                // Slides the window by dropping the pixel that leaves and adding the one that
                // enters, both clamped. Example with radius 1 and values 0,30,60: the first output
                // is (0+0+30)/3 = 10, the sum then becomes 90, and the second output is 30.
                val out = src[base + (i - radius).coerceAtLeast(0) * step]
                val next = src[base + (i + radius + 1).coerceAtMost(length - 1) * step]
                a += (next ushr 24) - (out ushr 24)
                r += ((next shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((next shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (next and 0xFF) - (out and 0xFF)
            }
        }
    }
}
