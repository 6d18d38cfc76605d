/*
 * Holds one page of vision template albums decoded by kotlinx.serialization, with paging counts
 * and first, last and empty flags.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as an empty single page; totalElements is a
 * string, unlike the other counts.
 */
@Serializable
data class VisionTemplateAlbumPage(
    val content: List<VisionTemplateAlbumDto> = emptyList(),
    val totalElements: String = "0",
    val totalPages: Int = 0,
    val last: Boolean = true,
    val size: Int = 0,
    val number: Int = 0,
    val first: Boolean = true,
    val numberOfElements: Int = 0,
    val empty: Boolean = true,
)
