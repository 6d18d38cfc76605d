/*
 * Extensions that start Coil requests into an ImageView through the shared image loader. Each call
 * builds one request that targets the view and enqueues it, so loading is asynchronous and Coil
 * updates the view when it finishes. The first loadImage tunes decoding and reports outcomes
 * through callbacks. The nullable-URL loadImage and loadThumbnail show a placeholder or clear the
 * view for a blank URL, and they differ only in how they handle crossfade.
 */
package com.talvirio.inkco.image.loader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Size

/**
 * 加载图片到ImageView
 * @param url 图片URL
 * @param keepCurrentDrawable 是否保留当前Drawable作为占位符
 * @param targetWidth 目标宽度（像素），null表示使用原始尺寸
 * @param targetHeight 目标高度（像素），null表示使用原始尺寸
 * @param onSuccess 加载成功回调
 * @param onError 加载失败回调
 */
fun ImageView.loadImage(
    url: String,
    keepCurrentDrawable: Boolean = false,
    targetWidth: Int? = null,
    targetHeight: Int? = null,
    onSuccess: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    // The drawable is read before the request is built, so the image already shown can serve as
    // the placeholder while the new one loads.
    val previousDrawable = drawable
    val imageLoader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply {
            if (keepCurrentDrawable && previousDrawable != null) {
                placeholder(previousDrawable)
            }
            // A custom size applies only when both dimensions are given. Values below 1 are raised
            // to 1, so a width of 0 decodes at 1 pixel. Otherwise the image decodes at its
            // original size.
            if (targetWidth != null && targetHeight != null) {
                size(targetWidth.coerceAtLeast(1), targetHeight.coerceAtLeast(1))
            } else {
                size(Size.ORIGINAL)
            }
            bitmapConfig(Bitmap.Config.ARGB_8888)
            // Hardware bitmaps are disabled so the result is a software ARGB_8888 bitmap.
            allowHardware(false)
            crossfade(false)
            listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) = Unit
                override fun onCancel(request: ImageRequest) = Unit
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    onError?.invoke(result.throwable)
                }
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    val successDrawable = result.drawable
                    if (successDrawable is BitmapDrawable) {
                        successDrawable.setDither(false)
                    }
                    onSuccess?.invoke()
                }
            })
        }
        .build()

    imageLoader.enqueue(request)
}

/**
 * 加载图片到ImageView
 * @param url 图片URL，为空时显示占位图
 * @param placeholderRes 占位图资源ID
 * @param errorRes 错误图资源ID
 */
fun ImageView.loadImage(
    url: String?,
    placeholderRes: Int? = null,
    errorRes: Int? = null
) {
    // Null, empty or whitespace-only URLs never reach Coil. The view shows the placeholder or is
    // cleared, and the error image is never used.
    if (url.isNullOrBlank()) {
        if (placeholderRes != null) {
            setImageResource(placeholderRes)
        } else {
            setImageDrawable(null)
        }
        return
    }

    val imageLoader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply {
            crossfade(true)
            if (placeholderRes != null) {
                placeholder(placeholderRes)
            }
            if (errorRes != null) {
                error(errorRes)
            }
        }
        .build()

    imageLoader.enqueue(request)
}

/**
 * 加载缩略图
 * @param url 图片URL，为空时显示占位图
 * @param placeholderRes 占位图资源ID
 * @param errorRes 错误图资源ID
 * @param crossfadeMillis 淡入动画时长（毫秒），0表示禁用动画
 */
fun ImageView.loadThumbnail(
    url: String?,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    crossfadeMillis: Int = 150
) {
    if (url.isNullOrBlank()) {
        if (placeholderRes != null) {
            setImageResource(placeholderRes)
        } else {
            setImageDrawable(null)
        }
        return
    }

    val imageLoader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .apply {
            // A zero or negative duration turns the fade off instead of passing a non-positive
            // time to Coil.
            if (crossfadeMillis > 0) {
                crossfade(crossfadeMillis)
            } else {
                crossfade(false)
            }
            if (placeholderRes != null) {
                placeholder(placeholderRes)
            }
            if (errorRes != null) {
                error(errorRes)
            }
        }
        .build()

    imageLoader.enqueue(request)
}
