package com.talvirio.inkco.data.auth.dto

import kotlinx.serialization.Serializable

/** 修改密码用的 token */
@Serializable
data class ChangePasswordTokenData(val token: String = "")
