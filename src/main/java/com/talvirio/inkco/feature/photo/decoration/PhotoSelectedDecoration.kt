/*
 * Strokes a rounded border, larger than the item, over the item at the position from
 * selectedPosition on each draw. Nothing is drawn for NO_POSITION or when that item has no bound
 * view holder.
 */
package com.talvirio.inkco.feature.photo.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

class PhotoSelectedDecoration(
    private val selectedPosition: () -> Int,
    private val selectedColor: Int,
    private val density: Float
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = selectedColor
        strokeWidth = STROKE_WIDTH_DP * density
    }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(canvas, parent, state)

        val position = selectedPosition()
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val child = parent.findViewHolderForAdapterPosition(position)?.itemView
            ?: return
        val expand = BORDER_EXPAND_DP * density
        // Paint centres the stroke on the rect, so insetting by half its width keeps the outer
        // edge at the expanded bounds. For example, at density 2 the expand is 8px and the stroke
        // 4px, so the rect sits 6px outside the child.
        val borderInset = paint.strokeWidth / 2f
        val rect = RectF(
            child.left - expand + borderInset,
            child.top - expand + borderInset,
            child.right + expand - borderInset,
            child.bottom + expand - borderInset
        )
        canvas.drawRoundRect(rect, CORNER_RADIUS_DP * density, CORNER_RADIUS_DP * density, paint)
    }

    private companion object {
        const val BORDER_EXPAND_DP = 4f
        const val STROKE_WIDTH_DP = 2f
        const val CORNER_RADIUS_DP = 10f
    }
}
