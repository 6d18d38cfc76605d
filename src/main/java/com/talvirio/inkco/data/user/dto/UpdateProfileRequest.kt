package com.talvirio.inkco.data.user.dto

import kotlinx.serialization.Serializable

/**
 * 更新用户信息的请求体。
 *
 * 所有字段默认为空字符串，等于默认值的字段在序列化时省略。
 */
@Serializable
data class UpdateProfileRequest(
    val birthdate: String = "",            // 生日
    val certificateNumber: String = "",    // 证件号
    val certificateType: String = "",      // 证件类型
    val createdAt: String = "",            // 创建时间
    val emailVerified: String = "",        // 是否邮箱认证
    val familyName: String = "",           // 姓
    val gender: String = "",               // 性别
    val id: String = "",                   // 用户ID
    val locale: String = "",               // 语言
    val middleName: String = "",           // 中间名
    val name: String = "",                 // 姓名
    val nickname: String = "",             // 昵称
    val phoneNumberVerified: String = "",  // 是否手机认证
    val picture: String = "",              // 头像URL
    val preferredUsername: String = "",    // 用户名
    val website: String = "",              // 个人主页
    val zoneinfo: String = "",             // 时区
)
