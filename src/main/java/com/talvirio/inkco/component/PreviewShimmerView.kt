/*
 * Shows an animated shimmer overlay sized to a target view after a short delay, and fades it in
 * and out. showOver schedules showNow. showNow keeps re-posting itself until the target has a
 * non-zero size, copies that size into this view's layout params, sets the drawable as background
 * and loops its offset from 0 to 1. hideShimmer cancels any pending show and the loop, then fades
 * out or hides at once. release drops the background and the target, and runs on detach too.
 */
package com.talvirio.inkco.component

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

/**
 * 覆盖在目标视图上的 shimmer 层。
 */
class PreviewShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shimmerDrawable = PreviewShimmerDrawable()
    private val showRunnable = Runnable { showNow() }

    private var targetView: View? = null
    private var shimmerAnimator: ObjectAnimator? = null

    fun showOver(target: View, delayMillis: Long = DEFAULT_DELAY) {
        // Clearing the pending runnable first means repeated calls restart the delay instead of
        // stacking, and only the last target is used.
        removeCallbacks(showRunnable)
        targetView = target
        postDelayed(showRunnable, delayMillis)
    }

    fun hideShimmer(immediate: Boolean = false) {
        removeCallbacks(showRunnable)
        targetView = null
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        shimmerDrawable.shimmerOffset = 0f

        // When the view is already hidden or immediate is set, the fade is skipped and alpha is
        // forced to 0, so the next showNow fades in from 0.
        if (visibility != VISIBLE || immediate) {
            animate().cancel()
            alpha = 0f
            visibility = GONE
            return
        }

        animate().cancel()
        animate()
            .alpha(0f)
            .setDuration(FADE_DURATION)
            .withEndAction { visibility = GONE }
            .start()
    }

    fun release() {
        removeCallbacks(showRunnable)
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        animate().cancel()
        background = null
        targetView = null
    }

    private fun showNow() {
        val target = targetView ?: return
        // An unmeasured target makes this retry on the next message. The loop ends only when the
        // target gets a size or hideShimmer nulls targetView, which the check above then catches.
        if (!updateSize(target)) {
            post { showNow() }
            return
        }

        shimmerAnimator?.cancel()
        shimmerDrawable.shimmerOffset = 0f
        animate().cancel()
        background = shimmerDrawable
        // If the view is still visible, for example mid fade-out, alpha jumps back to 1 and the
        // fade-in below does nothing; otherwise it fades from 0 to 1 over 120 ms.
        alpha = if (visibility == VISIBLE) 1f else 0f
        visibility = VISIBLE
        animate()
            .alpha(1f)
            .setDuration(FADE_DURATION)
            .start()

        // ObjectAnimator finds the drawable's shimmerOffset setter by this property name and calls
        // it every frame, looping linearly from 0 to 1 every 900 ms.
        shimmerAnimator = ObjectAnimator.ofFloat(shimmerDrawable, "shimmerOffset", 0f, 1f).apply {
            duration = DURATION
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun updateSize(target: View): Boolean {
        val width = target.width
        val height = target.height
        if (width <= 0 || height <= 0) {
            return false
        }

        // This view must already have layout params, meaning it sits in a parent, before showNow
        // runs.
        val params: ViewGroup.LayoutParams = layoutParams
        if (params.width != width || params.height != height) {
            params.width = width
            params.height = height
            // Reassigning layoutParams requests a new layout pass, so this only happens when the
            // size actually differs.
            layoutParams = params
        }
        return true
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DEFAULT_DELAY = 100L
        const val DURATION = 900L
        const val FADE_DURATION = 120L
    }
}
