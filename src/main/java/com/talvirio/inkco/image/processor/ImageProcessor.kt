/*
 * Renders an image source into a PNG sized for a target box and caches that PNG in the app cache
 * directory. process hashes the source and size into a file name and reuses an existing readable
 * file by reading only its header. Otherwise it loads the image through Coil, writes it through a
 * temporary file and a rename, and then recycles the bitmap. Both paths build the result with
 * offsets that center the image in the box.
 */
package com.talvirio.inkco.image.processor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.Scale
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageProcessor(context: Context) {
    private val appContext = context.applicationContext
    /**
     * Coil's shared loader, so its memory and disk caches are shared with the rest of the app.
     */
    private val imageLoader = Coil.imageLoader(appContext)

    suspend fun process(
        source: String,
        targetWidth: Int,
        targetHeight: Int
    ): ProcessedImage = withContext(Dispatchers.IO) {
        require(source.isNotBlank()) { "source image is empty" }
        require(targetWidth > 0 && targetHeight > 0) {
            "invalid target size: ${targetWidth}x$targetHeight"
        }

        val outputFile = getOutputFile(source, targetWidth, targetHeight)
        // An empty file counts as not cached, since it cannot hold a valid PNG.
        if (outputFile.exists() && outputFile.length() > 0L) {
            // Only the header is decoded here; on success, return@withContext ends process early
            // with the cached file's real dimensions.
            getImageSize(outputFile)?.let { (decodedWidth, decodedHeight) ->
                return@withContext createProcessedImage(
                    outputFile = outputFile,
                    imageWidth = decodedWidth,
                    imageHeight = decodedHeight,
                    targetWidth = targetWidth,
                    targetHeight = targetHeight
                )
            }
            // An unreadable cached file is removed before the image is rendered again.
            outputFile.delete()
        }

        val bitmap = loadBitmap(source, targetWidth, targetHeight)
        try {
            saveBitmap(bitmap, outputFile)
            createProcessedImage(
                outputFile = outputFile,
                imageWidth = bitmap.width,
                imageHeight = bitmap.height,
                targetWidth = targetWidth,
                targetHeight = targetHeight
            )
        } finally {
            // Recycling in finally frees pixel memory even when saving fails; the dimensions were
            // already read for the result.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    internal fun createProcessedImage(
        outputFile: File,
        imageWidth: Int,
        imageHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): ProcessedImage {
        return ProcessedImage(
            filePath = outputFile.absolutePath,
            uri = Uri.fromFile(outputFile).toString(),
            width = imageWidth,
            height = imageHeight,
            left = calculateCenterOffset(targetWidth, imageWidth),
            top = calculateCenterOffset(targetHeight, imageHeight)
        )
    }

    /**
     * Negative when content is larger than the container: a 160-wide image in a 100-wide box gives
     * (100 - 160) / 2 = -30.
     */
    private fun calculateCenterOffset(containerSize: Int, contentSize: Int): Float {
        return (containerSize - contentSize) / 2f
    }

    internal suspend fun loadBitmap(
        source: String,
        targetWidth: Int,
        targetHeight: Int
    ): Bitmap {
        // A software bitmap (allowHardware false) lets the pixels be copied and compressed; FILL
        // with EXACT asks Coil to cover the whole target box.
        val request = ImageRequest.Builder(appContext)
            .data(source)
            .allowHardware(false)
            .size(targetWidth, targetHeight)
            .scale(Scale.FILL)
            .precision(Precision.EXACT)
            .build()

        val result = imageLoader.execute(request)
        val image = (result as? SuccessResult)?.drawable
            ?: throw IllegalStateException("Failed to decode image: $source")
        // The copy is an immutable ARGB_8888 bitmap owned by the caller, which process recycles.
        return image.toBitmap().copy(Bitmap.Config.ARGB_8888, false)
            ?: throw IllegalStateException("Failed to copy image bitmap")
    }

    internal fun getOutputFile(
        source: String,
        targetWidth: Int,
        targetHeight: Int
    ): File {
        val directory = File(appContext.cacheDir, PROCESSED_DIRECTORY)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // Each target size of one source gets its own file, and changing PROCESS_VERSION changes
        // every name.
        val key = "$PROCESS_VERSION-$source-$targetWidth-$targetHeight"
        val fileName = "${sha256(key)}.png"
        return File(directory, fileName)
    }

    internal fun getImageSize(file: File): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // A file whose header cannot be read leaves non-positive bounds, so it is treated as not
        // cached.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        return options.outWidth to options.outHeight
    }

    private fun sha256(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, giving a 64-character name.
        return digest.joinToString(separator = "") { "%02x".format(it) }
    }

    internal suspend fun saveBitmap(bitmap: Bitmap, outputFile: File) = withContext(Dispatchers.IO) {
        // The temp file sits beside the output, so renameTo stays on one filesystem and no
        // half-written PNG appears under the final name.
        val tempFile = File.createTempFile(outputFile.name, ".tmp", outputFile.parentFile)
        try {
            tempFile.outputStream().use { stream ->
                val success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                if (!success) {
                    throw IllegalStateException("Failed to save processed image")
                }
            }
            if (!tempFile.renameTo(outputFile)) {
                throw IllegalStateException("Failed to save processed image")
            }
        } finally {
            // After a successful rename this finds nothing; after a failure it removes the partial
            // file.
            tempFile.delete()
        }
    }

    fun delete(filePath: String?) {
        // Null or blank paths are ignored, and failures to delete are not reported.
        if (filePath.isNullOrBlank()) return
        runCatching {
            File(filePath).delete()
        }
    }

    private companion object {
        // 版本号会随着处理方式变化而更新，避免沿用旧缓存
        const val PROCESSED_DIRECTORY = "processed_images"
        const val PROCESS_VERSION = "cover_no_crop_v2"
    }
}
