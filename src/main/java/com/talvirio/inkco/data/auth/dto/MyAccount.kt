/*
 * Serializable account record; every field has a default, so JSON missing any key still decodes.
 */
package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyAccount(
    val userId: String = "",
    val account: String = "",
    val type: String = "",
    val enabled: Boolean = true,
)
