/*
 * Pairs an id and a name string, and decoding fails if either is missing.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateAlbumResponse(val id: String, val name: String)
