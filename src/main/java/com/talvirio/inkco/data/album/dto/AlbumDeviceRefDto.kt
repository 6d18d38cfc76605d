/*
 * Holds a single required id string in a kotlinx-serializable data class.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

@Serializable
data class AlbumDeviceRefDto(val id: String)
