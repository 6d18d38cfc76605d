package com.talvirio.inkco.data.user.repository

import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.user.dto.AccountResponse
import kotlinx.coroutines.flow.Flow

/**
 * 用户仓库接口
 *
 * 对外提供统一的用户数据访问入口。
 *
 * - [getUser]: 用户信息流
 * - [getAccount]: 获取在线账号信息
 * - [clearUser]: 清除本地缓存的用户信息
 * - [updateNickname]: 修改昵称
 * - [updateAvatar]: 修改头像
 * - [sendDeleteAccountCode] / [deleteAccount]: 注销账户
 * - [sendWechatBindPhoneCode]: 微信绑定手机号 - 发送验证码
 * - [sendForgotPasswordCode]: 忘记密码 - 发送验证码
 *
 * @see UserProfile
 * @see AccountResponse
 */
interface UserRepository {

    /**
     * 当前用户信息流
     */
    fun getUser(): Flow<UserProfile>

    /**
     * 获取当前用户的在线账号信息
     *
     * @param phoneNumber 手机号
     * @return 成功返回 AccountResponse，失败返回 ApiResult.Error
     */
    suspend fun getAccount(phoneNumber: String): ApiResult<AccountResponse>

    /**
     * 清除本地缓存的用户信息
     */
    suspend fun clearUser()

    /**
     * 修改当前登录用户的昵称
     *
     * @param nickname 新昵称
     * @return 操作结果
     */
    suspend fun updateNickname(nickname: String): ApiResult<Unit>

    /**
     * 修改当前登录用户的头像
     *
     * @param picture 新头像
     * @return 操作结果
     */
    suspend fun updateAvatar(picture: String): ApiResult<Unit>

    /**
     * 发送注销账号短信验证码
     *
     * @param phoneNumber 手机号
     * @return 操作结果
     */
    suspend fun sendDeleteAccountCode(phoneNumber: String): ApiResult<Unit>

    /**
     * 注销当前登录用户的账户
     *
     * @param phone 手机号
     * @param code  短信验证码
     * @return 操作结果
     */
    suspend fun deleteAccount(phone: String, code: String): ApiResult<Unit>

    /**
     * 发送微信绑定手机号验证码
     *
     * @param phoneNumber 手机号
     * @return 操作结果
     */
    suspend fun sendWechatBindPhoneCode(phoneNumber: String): ApiResult<Unit>

    /**
     * 发送忘记密码验证码
     *
     * @param phoneNumber 手机号
     * @return 操作结果
     */
    suspend fun sendForgotPasswordCode(phoneNumber: String): ApiResult<Unit>
}
