/*
 * Holds one album's name, photo count and cover URLs, plus the key used to merge updates.
 */
package com.talvirio.inkco.feature.album

import com.talvirio.inkco.feature.album.model.AlbumType

data class AlbumSyncData(
    val albumId: String,
    val albumType: AlbumType,
    val albumName: String,
    val photoCount: Int,
    val coverUrls: List<String>,
) {
    /**
     * System-recommendation and default albums map to fixed keys whatever their id, so each type
     * has one entry; user albums are keyed by their id.
     */
    val syncKey: String
        get() = when (albumType) {
            AlbumType.SYSTEM_RECOMMENDATION -> "SYSTEM_RECOMMENDATION"
            AlbumType.DEFAULT -> "DEFAULT"
            AlbumType.USER_CREATED -> albumId
        }
}
