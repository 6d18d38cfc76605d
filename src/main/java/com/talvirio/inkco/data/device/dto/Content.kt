/*
 * Holds one content record as an immutable serializable value, with two nested UserInfo objects.
 */
package com.talvirio.inkco.data.device.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decoding accepts input that lacks any of
 * these keys; statusDetail is the only property that may be null.
 */
@Serializable
data class Content(
    val id: String = "",
    val sn: String = "",
    val createdBy: UserInfo = UserInfo(),
    val updatedBy: UserInfo = UserInfo(),
    val tenantId: String = "",
    val imageUrl: String = "",
    val updatedAt: String = "",
    val createdAt: String = "",
    val source: String = "",
    val status: Int = 0,
    val statusDetail: String? = null,
    val requestId: String = "",
    val originUrl: String = ""
)
