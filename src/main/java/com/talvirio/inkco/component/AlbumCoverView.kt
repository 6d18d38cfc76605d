/*
 * Shows up to three photos in a container that stays invisible on screen, then renders that
 * container into a composite bitmap and a masked "glass" strip cut from its bottom. setPhotos
 * resets the counters, starts the loads, and each success or failure counts toward the expected
 * total; rebuilds are posted after every completion, and a fallback timer covers loads that never
 * report. rebuildCover snapshots the views on the main thread, runs scaling, BitmapBlur.blur and
 * masking on Dispatchers.Default, and applies the result only if rebuildVersion is unchanged and
 * the view is still attached and shown. Replaced bitmaps are recycled, and attach, visibility and
 * detach callbacks cancel or restart the work. Tray masks are cached in a map shared by every
 * instance.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources

import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ViewAlbumCoverBinding
import com.talvirio.inkco.image.loader.loadImage

import java.util.concurrent.CancellationException

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become direct children of
     * this FrameLayout.
     */
    private val binding = ViewAlbumCoverBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A var because onDetachedFromWindow cancels this scope and replaces it, so launches after a
     * later reattach use a live scope.
     */
    private var viewScope = MainScope()
    /**
     * Trimmed URLs joined with PHOTO_KEY_SEPARATOR. Load callbacks compare it with the key they
     * captured to drop results for an older set, and an empty key means no set is bound.
     */
    private var currentPhotoKey = ""
    /**
     * Number of non-blank URLs in the current set. Rebuilds stop waiting once
     * completedPhotoLoadCount reaches it.
     */
    private var expectedPhotoLoadCount = 0
    private var completedPhotoLoadCount = 0
    private var rebuildJob: Job? = null
    /**
     * Incremented by every scheduleRebuild. A render captures the value at launch and discards its
     * output if the value has changed by the time it finishes.
     */
    internal var rebuildVersion = 0
    /**
     * Null means no render has been applied for the current set, which is the signal
     * onAttachedToWindow and onVisibilityAggregated use to start a rebuild.
     */
    internal var compositeBitmap: Bitmap? = null
    internal var glassBitmap: Bitmap? = null

    /**
     * Kept as fields so removeCallbacks can match the exact instances that were posted.
     */
    private val rebuildRunnable = Runnable { rebuildCover() }
    /**
     * Fires COVER_LOAD_FALLBACK_DELAY ms after the last load event, so a load that never calls
     * back still gets a cover. It does nothing after recycle has blanked the key.
     */
    private val fallbackRebuildRunnable = Runnable {
        if (currentPhotoKey.isNotBlank()) {
            scheduleRebuild()
        }
    }

    init {
        clipChildren = false
        clipToPadding = false
        // The source photos never draw directly; buildSuperSampledCompositeSource raises the alpha
        // only while it draws.
        binding.photoContent.alpha = 0f
        clearSourcePhotos()
    }

    /**
     * Uses only the first three entries, and getOrNull makes shorter lists valid. Example:
     * listOf(" a ", "b") gives the key "a|b|", an expected count of 2, and a hidden left view.
     */
    fun setPhotos(urls: List<String>) {
        val photoUrls = listOf(
            urls.getOrNull(0).orEmpty().trim(),
            urls.getOrNull(1).orEmpty().trim(),
            urls.getOrNull(2).orEmpty().trim()
        )
        val photoKey = photoUrls.joinToString(PHOTO_KEY_SEPARATOR)
        // Rebinding the same set, for example when a list row is bound again, keeps the current
        // loads and render instead of restarting them.
        if (currentPhotoKey == photoKey) {
            return
        }
        currentPhotoKey = photoKey
        expectedPhotoLoadCount = photoUrls.count { it.isNotBlank() }
        completedPhotoLoadCount = 0

        // Pending and running renders are cancelled and old outputs freed before new loads start,
        // so nothing from the previous set is shown or applied.
        cancelRebuild()
        clearRenderedBitmaps()
        bindPhoto(binding.imagePhotoMain, photoUrls[0], photoKey)
        bindPhoto(binding.imagePhotoMiddle, photoUrls[1], photoKey)
        bindPhoto(binding.imagePhotoLeft, photoUrls[2], photoKey)

        // With no URLs, no load callback will ever arrive, so the rebuild is posted directly.
        // Otherwise the fallback timer guards against missing callbacks.
        if (expectedPhotoLoadCount == 0) {
            scheduleRebuild()
        } else {
            scheduleFallbackRebuild()
        }
    }

    /**
     * Blanking the key makes any load callbacks still in flight ignore their results.
     */
    fun recycle() {
        cancelRebuild()
        currentPhotoKey = ""
        expectedPhotoLoadCount = 0
        completedPhotoLoadCount = 0
        clearSourcePhotos()
        clearRenderedBitmaps()
    }

    private fun bindPhoto(image: ImageView, url: String, photoKey: String) {
        image.setImageDrawable(null)
        if (url.isBlank()) {
            image.visibility = View.GONE
            return
        }

        image.visibility = View.VISIBLE
        // The decoded size is taken from the layout params, not from the measured size.
        image.loadImage(
            url = url,
            targetWidth = image.layoutParams.width,
            targetHeight = image.layoutParams.height,
            onSuccess = {
                // Ignore results that belong to an older photo set
                if (currentPhotoKey == photoKey) {
                    // Runs only for the current set, because the ImageView may already show a
                    // newer set.
                    enableBitmapFiltering(image)
                    markPhotoLoadCompleted(photoKey)
                }
            },
            onError = {
                if (currentPhotoKey == photoKey) {
                    // A failed photo is hidden so it is left out of the snapshot, yet it still
                    // counts as completed so the rebuild does not wait for it.
                    image.visibility = View.GONE
                    image.setImageDrawable(null)
                    markPhotoLoadCompleted(photoKey)
                }
            }
        )
    }

    /**
     * Counts one finished load. Example: with 3 expected, the first and second completions post a
     * partial rebuild and restart the fallback timer; the third cancels the fallback and posts the
     * final rebuild. Each post replaces the previous one, so bursts of completions collapse into
     * one render.
     */
    private fun markPhotoLoadCompleted(photoKey: String) {
        if (currentPhotoKey != photoKey) {
            return
        }

        completedPhotoLoadCount++
        if (completedPhotoLoadCount >= expectedPhotoLoadCount) {
            removeCallbacks(fallbackRebuildRunnable)
            scheduleRebuild()
        } else {
            scheduleFallbackRebuild()
            scheduleRebuild()
        }
    }

    private fun scheduleFallbackRebuild() {
        // While hidden no timer is posted; onVisibilityAggregated schedules one when the view
        // becomes visible with loads still outstanding.
        if (!isShown) {
            return
        }

        removeCallbacks(fallbackRebuildRunnable)
        postDelayed(fallbackRebuildRunnable, COVER_LOAD_FALLBACK_DELAY)
    }

    /**
     * rebuildVersion is not bumped here; the cancelled job and the removed runnables are enough.
     */
    private fun cancelRebuild() {
        removeCallbacks(rebuildRunnable)
        removeCallbacks(fallbackRebuildRunnable)
        rebuildJob?.cancel()
        rebuildJob = null
    }

    private fun clearSourcePhotos() {
        binding.imagePhotoMain.visibility = View.GONE
        binding.imagePhotoMiddle.visibility = View.GONE
        binding.imagePhotoLeft.visibility = View.GONE
        binding.imagePhotoMain.setImageDrawable(null)
        binding.imagePhotoMiddle.setImageDrawable(null)
        binding.imagePhotoLeft.setImageDrawable(null)
    }

    private fun scheduleRebuild() {
        // Hidden views skip rebuilding entirely; visibility and attach callbacks post a rebuild
        // again later.
        if (!isShown) {
            return
        }

        removeCallbacks(rebuildRunnable)
        rebuildJob?.cancel()
        // Bumping the version also invalidates a render that has already passed its last
        // cancellation point.
        rebuildVersion++
        postDelayed(rebuildRunnable, REBUILD_DELAY)
    }

    /**
     * Posted REBUILD_DELAY ms after scheduleRebuild, and only runs while the view is attached and
     * shown.
     */
    private fun rebuildCover() {
        if (!isAttachedToWindow || !isShown) {
            return
        }
        if (
            binding.photoContent.width <= 0 ||
            binding.photoContent.height <= 0 ||
            binding.imageGlassBlur.width <= 0 ||
            binding.imageGlassBlur.height <= 0
        ) {
            // Before layout gives sizes, this retries every REBUILD_DELAY ms while the view stays
            // shown.
            scheduleRebuild()
            return
        }

        // Drawing the view hierarchy happens here on the main thread; only bitmap work moves to
        // the background.
        val highComposite = buildSuperSampledCompositeSource() ?: return
        val compositeWidth = binding.photoContent.width
        val compositeHeight = binding.photoContent.height
        val glassWidth = binding.imageGlassBlur.width
        val glassHeight = binding.imageGlassBlur.height
        // Sizes, background colour and density are captured now, so the background task works from
        // fixed values even if layout changes meanwhile.
        val backgroundColor = resolveAlbumBackgroundColor()
        val density = resources.displayMetrics.density
        val requestedVersion = rebuildVersion
        rebuildJob?.cancel()
        // Render off the main thread, then apply only if this is still the latest request
        rebuildJob = viewScope.launch {
            val renderResult = try {
                withContext(Dispatchers.Default) {
                    buildCoverRenderResult(
                        highComposite = highComposite,
                        compositeWidth = compositeWidth,
                        compositeHeight = compositeHeight,
                        glassWidth = glassWidth,
                        glassHeight = glassHeight,
                        backgroundColor = backgroundColor,
                        density = density
                    )
                }
            } catch (_: CancellationException) {
                // buildCoverRenderResult may already have recycled this bitmap after scaling it,
                // hence the check before recycling.
                if (!highComposite.isRecycled) {
                    highComposite.recycle()
                }
                return@launch
            }

            // Null means no glass could be built; buildCoverRenderResult has already freed the
            // scaled composite.
            if (renderResult == null) {
                return@launch
            }
            // A newer request, a detach or hiding makes this result stale, so both of its bitmaps
            // are freed rather than shown.
            if (!isAttachedToWindow || !isShown || requestedVersion != rebuildVersion) {
                renderResult.recycle()
                return@launch
            }

            val oldComposite = compositeBitmap
            compositeBitmap = renderResult.composite
            // The new bitmap goes into the ImageView before the old one is recycled, so the view
            // never draws a recycled bitmap.
            setFilteredBitmap(binding.imagePhotoComposite, renderResult.composite)
            if (oldComposite != null && oldComposite != renderResult.composite && !oldComposite.isRecycled) {
                oldComposite.recycle()
            }

            val oldGlass = glassBitmap
            glassBitmap = renderResult.glass
            setFilteredBitmap(binding.imageGlassBlur, renderResult.glass)
            if (oldGlass != null && oldGlass != renderResult.glass && !oldGlass.isRecycled) {
                oldGlass.recycle()
            }
        }
    }

    /**
     * Holds the two outputs of one render. recycle can be called more than once because each
     * bitmap is checked first.
     */
    internal data class CoverRenderResult(
        val composite: Bitmap,
        val glass: Bitmap
    ) {
        fun recycle() {
            if (!composite.isRecycled) {
                composite.recycle()
            }
            if (!glass.isRecycled) {
                glass.recycle()
            }
        }
    }

    /**
     * Takes ownership of highComposite and recycles it once it has been scaled down. On success
     * the caller owns both returned bitmaps; on a null result nothing is left to free. On an
     * exception, whatever source or composite still tracks is freed and the exception is rethrown.
     * Example: a 300x200 content gives a 600x400 source, scaled back to 300x200.
     */
    internal fun buildCoverRenderResult(
        highComposite: Bitmap,
        compositeWidth: Int,
        compositeHeight: Int,
        glassWidth: Int,
        glassHeight: Int,
        backgroundColor: Int,
        density: Float
    ): CoverRenderResult? {
        var source: Bitmap? = highComposite
        var composite: Bitmap? = null
        try {
            val scaledComposite = Bitmap.createScaledBitmap(highComposite, compositeWidth, compositeHeight, true)
            composite = scaledComposite
            source?.recycle()
            source = null

            val glass = buildGlassBitmap(
                composite = scaledComposite,
                glassWidth = glassWidth,
                glassHeight = glassHeight,
                backgroundColor = backgroundColor,
                density = density
            ) ?: run {
                composite = null
                if (!scaledComposite.isRecycled) {
                    scaledComposite.recycle()
                }
                return null
            }
            return CoverRenderResult(scaledComposite, glass)
        } catch (throwable: Throwable) {
            source?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
            composite?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
            throw throwable
        }
    }

    /**
     * Paints the composite over backgroundColor so transparent areas take the host colour, then
     * passes it to BitmapBlur.blur with a radius of round(6 × density), at least 1; at density 3
     * the radius is 18. Returns null when either size is zero.
     */
    private fun buildGlassBitmap(
        composite: Bitmap,
        glassWidth: Int,
        glassHeight: Int,
        backgroundColor: Int,
        density: Float
    ): Bitmap? {
        if (glassWidth <= 0 || glassHeight <= 0) {
            return null
        }

        val width = composite.width
        val height = composite.height
        if (width <= 0 || height <= 0) {
            return null
        }

        val blurSource = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val blurCanvas = Canvas(blurSource)
        blurCanvas.drawColor(backgroundColor)
        blurCanvas.drawBitmap(composite, 0f, 0f, null)
        val radius = (BLUR_RADIUS_DP * density)
            .roundToInt()
            .coerceAtLeast(1)
        val blurredBitmap = BitmapBlur.blur(blurSource, radius, BLUR_PASSES)
        blurSource.recycle()

        // Keep the bottom part of the blurred image, sized to the glass view
        val cropTop = (blurredBitmap.height - glassHeight).coerceAtLeast(0)
        val croppedBitmap = Bitmap.createBitmap(
            blurredBitmap,
            0,
            cropTop,
            glassWidth,
            glassHeight
        )
        blurredBitmap.recycle()
        // applyTrayMask always returns a separate bitmap, so the cropped one can be recycled here.
        val trayMaskedBitmap = applyTrayMask(croppedBitmap)
        croppedBitmap.recycle()
        return trayMaskedBitmap
    }

    /**
     * Draws photoContent at SUPER_SAMPLE_SCALE times its size, with filtering and anti-aliasing
     * applied through ALBUM_DRAW_FILTER. Returns null for a zero-sized view, and the caller owns
     * the bitmap.
     */
    private fun buildSuperSampledCompositeSource(): Bitmap? {
        val content = binding.photoContent
        val width = content.width
        val height = content.height
        if (width <= 0 || height <= 0) {
            return null
        }

        val scale = SUPER_SAMPLE_SCALE
        val highWidth = width * scale
        val highHeight = height * scale
        val highBitmap = Bitmap.createBitmap(highWidth, highHeight, Bitmap.Config.ARGB_8888)
        val highCanvas = Canvas(highBitmap)
        highCanvas.drawFilter = ALBUM_DRAW_FILTER
        // The content is kept transparent on screen; draw it fully opaque into the bitmap
        val oldAlpha = content.alpha
        content.alpha = 1f
        try {
            highCanvas.scale(scale.toFloat(), scale.toFloat())
            content.draw(highCanvas)
        } finally {
            content.alpha = oldAlpha
        }
        return highBitmap
    }

    /**
     * Only BitmapDrawable results are changed; any other drawable type is left as it is.
     */
    private fun enableBitmapFiltering(image: ImageView) {
        (image.drawable as? BitmapDrawable)?.let { drawable ->
            drawable.isFilterBitmap = true
            drawable.setDither(true)
        }
    }

    internal fun setFilteredBitmap(imageView: ImageView, bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
        enableBitmapFiltering(imageView)
    }

    /**
     * DST_IN keeps source pixels only where the mask has alpha. Since mask pixels are either fully
     * opaque or fully transparent, this gives a hard cut. Without a mask it returns a copy, so the
     * caller can recycle the source in both cases.
     */
    private fun applyTrayMask(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val maskBitmap = obtainTrayMaskBitmap(width, height)
            ?: return source.copy(Bitmap.Config.ARGB_8888, false)

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(source, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint)
        paint.xfermode = null
        return result
    }

    /**
     * Cached masks are shared by every instance and are not recycled by applyTrayMask. The key
     * includes the inset because the inset depends on display density.
     */
    private fun obtainTrayMaskBitmap(width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0) {
            return null
        }

        val insetPx = (MASK_INSET_DP * resources.displayMetrics.density)
            .roundToInt()
            .coerceAtLeast(1)
        val cacheKey = "$width:$height:$insetPx"
        // The lock is needed because masks are built on Dispatchers.Default, possibly for several
        // views at once.
        synchronized(trayMaskCache) {
            trayMaskCache[cacheKey]?.let { cached ->
                if (!cached.isRecycled) {
                    return cached
                }
                trayMaskCache.remove(cacheKey)
            }
        }

        // The mask is built outside the lock, so two threads can build the same key. The second
        // check below keeps whichever was stored first and recycles the duplicate.
        val drawable = AppCompatResources.getDrawable(context, R.drawable.img_album_tray_front)
            ?: return null
        val frontBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val frontCanvas = Canvas(frontBitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(frontCanvas)

        val frontPixels = IntArray(width * height)
        frontBitmap.getPixels(frontPixels, 0, width, 0, 0, width, height)
        // A pixel counts as visible when its alpha is at least MASK_ALPHA_THRESHOLD (32 of 255).
        var visibleMask = BooleanArray(frontPixels.size) { index ->
            val alpha = (frontPixels[index] ushr 24) and 0xFF
            alpha >= MASK_ALPHA_THRESHOLD
        }

        // Erode the visible area by insetPx pixels; border pixels always become hidden
        repeat(insetPx) {
            // Each pass keeps a pixel only if it and its four direct neighbours were visible; at
            // density 3 there are three passes, each costing width × height checks.
            val next = BooleanArray(visibleMask.size)
            for (y in 1 until height - 1) {
                for (x in 1 until width - 1) {
                    val index = y * width + x
                    next[index] = visibleMask[index] &&
                        visibleMask[index - 1] &&
                        visibleMask[index + 1] &&
                        visibleMask[index - width] &&
                        visibleMask[index + width]
                }
            }
            visibleMask = next
        }

        val pixels = IntArray(visibleMask.size)
        for (index in visibleMask.indices) {
            pixels[index] = if (visibleMask[index]) 0xFFFFFFFF.toInt() else 0x00000000
        }
        frontBitmap.recycle()
        val maskBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        synchronized(trayMaskCache) {
            trayMaskCache[cacheKey]?.let { cached ->
                if (!cached.isRecycled) {
                    maskBitmap.recycle()
                    return cached
                }
                trayMaskCache.remove(cacheKey)
            }
            trayMaskCache[cacheKey] = maskBitmap
        }
        return maskBitmap
    }

    /**
     * Walks up the ancestors and uses the first ColorDrawable background with non-zero alpha.
     * Otherwise it uses the theme's colorBackground if it resolves to a colour value, and white as
     * a last resort.
     */
    private fun resolveAlbumBackgroundColor(): Int {
        var target: View? = parent as? View
        while (target != null) {
            val background = target.background
            if (background is ColorDrawable && Color.alpha(background.color) > 0) {
                return background.color
            }
            target = target.parent as? View
        }

        val value = TypedValue()
        val theme = context.theme
        if (theme.resolveAttribute(android.R.attr.colorBackground, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data
            }
        }
        return Color.WHITE
    }

    /**
     * The image views are cleared before recycling so they never draw a recycled bitmap. The
     * nulled fields then mark the cover as not rendered.
     */
    private fun clearRenderedBitmaps() {
        binding.imagePhotoComposite.setImageDrawable(null)
        binding.imageGlassBlur.setImageDrawable(null)
        compositeBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        glassBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        compositeBitmap = null
        glassBitmap = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds only when nothing has been rendered for a bound set.
        if (compositeBitmap == null && currentPhotoKey.isNotBlank()) {
            scheduleRebuild()
        }
    }

    /**
     * Hiding cancels all work. When shown with loads still outstanding, it waits on the fallback
     * timer instead of rendering a partial cover immediately.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            cancelRebuild()
        } else if (compositeBitmap == null && currentPhotoKey.isNotBlank()) {
            if (expectedPhotoLoadCount > completedPhotoLoadCount) {
                scheduleFallbackRebuild()
            } else {
                scheduleRebuild()
            }
        }
    }

    override fun onDetachedFromWindow() {
        cancelRebuild()
        // Cancelling the scope stops a render in progress; the fresh scope serves a later
        // reattach.
        viewScope.cancel()
        viewScope = MainScope()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PHOTO_KEY_SEPARATOR = "|"
        const val BLUR_RADIUS_DP = 6f
        const val BLUR_PASSES = 2
        const val SUPER_SAMPLE_SCALE = 2
        /**
         * Both delays are in milliseconds for postDelayed.
         */
        const val REBUILD_DELAY = 48L
        const val COVER_LOAD_FALLBACK_DELAY = 450L
        const val MASK_ALPHA_THRESHOLD = 32
        const val MASK_INSET_DP = 1f
        val ALBUM_DRAW_FILTER = PaintFlagsDrawFilter(
            0,
            Paint.FILTER_BITMAP_FLAG or
                Paint.DITHER_FLAG or
                Paint.ANTI_ALIAS_FLAG
        )
        /**
         * Keyed as "width:height:inset". Entries are removed only when found recycled.
         */
        val trayMaskCache = mutableMapOf<String, Bitmap>()
    }
}
