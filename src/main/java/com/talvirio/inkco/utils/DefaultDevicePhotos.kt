/*
 * Builds the fixed list of placeholder photos, turning each URL into a HomePhotoUiModel flagged as
 * default.
 */
package com.talvirio.inkco.utils

import com.talvirio.inkco.feature.home.device.HomePhotoUiModel

object DefaultDevicePhotos {
    /**
     * create() derives each id from the position in this list, so reordering or inserting entries
     * changes which URL gets which id.
     */
    val DEFAULT_URLS = listOf(
        "https://files.example/image/demo11784172718561.png",
        "https://files.example/image/demo21784172826725.png",
        "https://files.example/image/demo31784172866718.png",
        "https://files.example/image/demo41784172903834.png",
        "https://files.example/image/demo51784172935776.png"
    )

    /**
     * Ids are 1-based ("default_1" to "default_5").
     */
    fun create(): List<HomePhotoUiModel> = DEFAULT_URLS.mapIndexed { index, url ->
        HomePhotoUiModel(
            id = "default_${index + 1}",
            imageUrl = url,
            isDefault = true
        )
    }
}
