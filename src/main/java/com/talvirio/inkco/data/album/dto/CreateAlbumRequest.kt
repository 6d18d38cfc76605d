/*
 * Carries only a name string; the serialized form has a single field.
 */
package com.talvirio.inkco.data.album.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateAlbumRequest(val name: String)
