/*
 * Copies the image at a content URI into a fresh cache file under photo/original on the IO
 * dispatcher and returns it, failing with an exception when the source can't be opened or the copy
 * comes out empty.
 */
package com.talvirio.inkco.image.file

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ImageFileManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    suspend fun copyOriginalToCache(uri: String): File = withContext(Dispatchers.IO) {
        val sourceUri = Uri.parse(uri)
        val resolver = context.contentResolver
        val mimeType = resolver.getType(sourceUri)
        // A null or unknown MIME type, or a blank extension, falls back to jpg.
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
            ?.takeIf { it.isNotBlank() }
            ?: "jpg"
        val outputDirectory = File(context.cacheDir, "photo/original").apply {
            if (!exists()) mkdirs()
        }
        // The random UUID keeps repeated copies of one source from overwriting each other.
        val outputFile = File(outputDirectory, "original_${UUID.randomUUID()}.$extension")
        resolver.openInputStream(sourceUri)?.use { inputStream ->
            BufferedOutputStream(FileOutputStream(outputFile), 8 * 1024).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        } ?: error("无法读取原图")
        // A zero-length result is deleted before failing, so no empty file stays in the cache.
        if (!outputFile.exists() || outputFile.length() <= 0L) {
            outputFile.delete()
            error("原图保存失败")
        }
        outputFile
    }

}
