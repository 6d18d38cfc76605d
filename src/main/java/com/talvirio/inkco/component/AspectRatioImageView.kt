/*
 * setModelSize stores the ratio and requests layout only when it changes. onMeasure then fills the
 * available width and, if that comes out too tall, fills the height instead.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that measures itself to the largest box of the model's aspect ratio fitting the
 * space it is given. Without a model size it measures like a plain ImageView.
 */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var modelWidth = 0
    private var modelHeight = 0

    fun setModelSize(imageWidth: Int, imageHeight: Int) {
        if (imageWidth == modelWidth && imageHeight == modelHeight) return
        modelWidth = imageWidth
        modelHeight = imageHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // A zero or negative model size, or no bound in either direction, leaves measuring to
        // ImageView.
        if (modelWidth <= 0 || modelHeight <= 0 ||
            (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED)
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // An unbounded side gets Int.MAX_VALUE so only the bounded side limits the box; AT_MOST
        // and EXACTLY both count as a bound.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = if (heightMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(heightMeasureSpec)
        // Long arithmetic keeps Int.MAX_VALUE times the model height from overflowing.
        var width = maxWidth.toLong()
        var height = width * modelHeight / modelWidth
        // Example: a 1600x900 model in a 1080x500 space gives height 1080*900/1600 = 607, which is
        // too tall, so the height becomes 500 and the width 500*1600/900 = 888.
        if (height > maxHeight) {
            height = maxHeight.toLong()
            width = height * modelWidth / modelHeight
        }
        setMeasuredDimension(width.toInt(), height.toInt())
    }
}
