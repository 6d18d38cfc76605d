/*
 * Holds one non-null id string as a kotlinx-serializable value.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

@Serializable
data class VisionTemplateCreateResponse(
    val id: String
)
