package com.talvirio.inkco.data.user.mapper

import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.user.dto.AccountResponse

/**
 * 将网络层的 AccountResponse DTO 映射为领域层的 UserProfile
 *
 * @param phoneNumber 用户输入的手机号（AccountResponse 本身不包含手机号）
 *
 * 映射关系：
 * - [AccountResponse.id]       -> [UserProfile.userId]
 * - [AccountResponse.nickname] -> [UserProfile.nickname]
 * - [AccountResponse.picture]  -> [UserProfile.avatarUrl]
 * - [phoneNumber]              -> [UserProfile.phoneNumber]
 *
 * @see UserProfile
 * @see AccountResponse
 */
fun AccountResponse.toUserProfile(phoneNumber: String): UserProfile = UserProfile(
    userId = id,
    nickname = nickname,
    avatarUrl = picture,
    phoneNumber = phoneNumber
)
