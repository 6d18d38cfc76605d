/*
 * Holds one required id string in a kotlinx-serializable class, with value equality.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

@Serializable
data class AlbumTemplateRefDto(val id: String)
