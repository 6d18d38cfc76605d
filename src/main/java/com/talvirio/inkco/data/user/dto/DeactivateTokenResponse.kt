/*
 * Serializable result of the deactivate-token call; a missing token field takes its default.
 */
package com.talvirio.inkco.data.user.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeactivateTokenResponse(
    val token: String = ""
)
