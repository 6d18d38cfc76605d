/*
 * Resolves a path for an album Uri by delegating to copyPhotoToCache, passing its null result
 * through.
 */
package com.talvirio.inkco.feature.photo

import android.net.Uri

internal suspend fun PhotoSelectFragment.resolveAlbumFilePath(uri: Uri): String? = copyPhotoToCache(uri)
