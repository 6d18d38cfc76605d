package com.talvirio.inkco.data.user.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/** 响应数据 */
@Serializable
data class AccountResponse(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("familyName") val familyName: String = "",
    @SerialName("middleName") val middleName: String = "",
    @SerialName("nickname") val nickname: String = "",
    @SerialName("preferredUsername") val preferredUsername: String = "",
    @SerialName("profile") val profile: String? = null,
    @SerialName("picture") val picture: String = "",
    @SerialName("website") val website: String = "",
    @SerialName("email") val email: String? = null,
    /** 是否验证邮箱 */
    @SerialName("emailVerified") val emailVerified: Boolean = false,
    @SerialName("gender") val gender: String = "",
    @SerialName("birthdate") val birthdate: String = "",
    @SerialName("zoneinfo") val zoneinfo: String = "",
    @SerialName("locale") val locale: String = "",
    @SerialName("phoneNumber") val phoneNumber: String? = null,
    /** 是否验证手机号 */
    @SerialName("phoneNumberVerified") val phoneNumberVerified: Boolean = false,
    @SerialName("updatedAt") val updatedAt: String? = null,
    @SerialName("sourceId") val sourceId: String? = null,
    @SerialName("certificateType") val certificateType: String = "",
    @SerialName("certificateNumber") val certificateNumber: String = "",
    @SerialName("address") val address: String? = null,
    @SerialName("createdAt") val createdAt: String = "",
    @SerialName("wx") val wx: String? = null,
    @SerialName("qq") val qq: String? = null,
    @SerialName("status") val status: String? = null,
    @SerialName("signature") val signature: String? = null,
    @SerialName("settings") val settings: JsonObject = buildJsonObject {}
)
