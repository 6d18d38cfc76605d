/*
 * Immutable home photo entry; processedImageUri defaults to null and isDefault to false.
 */
package com.talvirio.inkco.feature.home.device

data class HomePhotoUiModel(
    val id: String,
    val imageUrl: String,
    val processedImageUri: String? = null,
    val isDefault: Boolean = false
)
