/*
 * Serializable administrator record. None of its five string fields has a default, so each one
 * must be present when decoding.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class Administrator(
    val id: String,
    val name: String,
    val nickname: String,
    val picture: String,
    val gender: String
)
