/*
 * Draws a looping wait animation: three rings expand outward from around a centre icon while
 * fading, and the icon gently pulses in size. One ValueAnimator runs from 0 to 1 every 3.4 s,
 * storing the progress and invalidating the view. onDraw then works out all geometry from the
 * padded content square on each frame. shouldAnimate records whether animation is wanted, so
 * attaching the view starts the animator, while detaching only cancels it and leaves the flag as
 * it was.
 */
package com.talvirio.inkco.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.talvirio.inkco.core.util.resolveColor
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

/**
 * 等待态的水波动画：水波从中心图标边缘向外扩散，图标带轻微呼吸缩放。
 */
open class WifiNetworkRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * The stroke colour comes from the theme's colorOnPrimary and the width is 3 dp. drawRipples
     * overwrites the alpha for each ring.
     */
    private val ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = resolveColor(
            attr = com.google.android.material.R.attr.colorOnPrimary,
            context = context
        )
        strokeWidth = getDp(3f)
    }
    /**
     * mutate() gives this view its own drawable state, so changes do not reach other users of the
     * same resource.
     */
    private val wifiDrawable: Drawable? = ContextCompat.getDrawable(
        context,
        com.talvirio.inkco.R.drawable.ic_provisioning_step_active
    )?.mutate()
    private var animationProgress = 0f
    /**
     * This starts out true, so the rings animate once the view is attached, even without a call to
     * startRipple.
     */
    private var shouldAnimate = true
    private val rippleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3400L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener {
            animationProgress = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        if (contentWidth <= 0 || contentHeight <= 0) return

        val cx = paddingLeft + contentWidth / 2f
        val cy = paddingTop + contentHeight / 2f
        // Sizes scale with the shorter content side. For a 200 px square, the icon is 44 px, rings
        // start at radius 33 px, just outside the icon's 22 px half-width, and end at 88 px.
        val sizePx = min(contentWidth, contentHeight).toFloat()
        val drawableSize = sizePx * 0.22f
        val startRadius = drawableSize * 0.75f
        val endRadius = sizePx * 0.44f

        drawRipples(canvas, cx, cy, startRadius, endRadius)
        drawBluetoothIcon(canvas, cx, cy, drawableSize)
    }

    private fun drawRipples(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        startRadius: Float,
        endRadius: Float
    ) {
        // The rings are staggered by a third of a cycle and their age wraps around 1. At progress
        // 0.8 the ages are 0.8, 0.133 and 0.467. Alpha is (1-age)^1.5 × 105, so age 0 gives 105
        // and age 0.467 gives about 40.
        repeat(RIPPLE_COUNT) { index ->
            val offsetF = index / RIPPLE_COUNT.toFloat()
            val age = (animationProgress + offsetF) % 1f
            val radius = leap(startRadius, endRadius, age)
            val alpha = ((1f - age).pow(1.5f) * MAX_RIPPLE_ALPHA).toInt().coerceIn(0, 255)
            ripplePaint.alpha = alpha
            canvas.drawCircle(cx, cy, radius, ripplePaint)
        }
    }

    private fun drawBluetoothIcon(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        baseSize: Float
    ) {
        val drawable = wifiDrawable ?: return
        // The scale varies by ±4.5% over one full sine period per cycle, so it matches at progress
        // 0 and 1 and the restart shows no jump.
        val scale = 1f + 0.045f * sin(animationProgress * 2f * PI).toFloat()
        val size = baseSize * scale
        val half = size / 2f
        // Bounds are truncated to whole pixels and recomputed on every frame from the pulsing
        // size.
        drawable.setBounds(
            (cx - half).toInt(),
            (cy - half).toInt(),
            (cx + half).toInt(),
            (cy + half).toInt()
        )
        drawable.draw(canvas)
    }

    fun startRipple() {
        shouldAnimate = true
        // This starts only when the view is attached; otherwise onAttachedToWindow starts it later
        // because shouldAnimate is now true.
        if (isAttachedToWindow && !rippleAnimator.isRunning) {
            rippleAnimator.start()
        }
    }

    fun stopRipple(reset: Boolean = false) {
        shouldAnimate = false
        // Unless reset is set, the progress stays where it stopped, so the redraw below freezes
        // the last frame instead of the start pose.
        rippleAnimator.cancel()
        if (reset) {
            animationProgress = 0f
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldAnimate && !rippleAnimator.isRunning) {
            rippleAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // shouldAnimate is left unchanged, so reattaching resumes the animation unless stopRipple
        // was called.
        rippleAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Linear interpolation: fraction 0 gives start and fraction 1 gives end.
     */
    private fun leap(start: Float, end: Float, fraction: Float): Float =
        start + (end - start) * fraction

    private fun getDp(dp: Float): Float = dp * density

    private companion object {
        const val RIPPLE_COUNT = 3
        const val MAX_RIPPLE_ALPHA = 105
    }
}
