/*
 * Declares the authentication contract: SMS-code, password and WeChat login, phone binding,
 * logout, password reset and account listing, each a suspend call returning an ApiResult, plus a
 * Flow of the current AuthSession.
 */
package com.talvirio.inkco.data.auth.repository

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.dto.LoginResponse
import com.talvirio.inkco.data.auth.dto.MyAccount
import kotlinx.coroutines.flow.Flow

interface AuthRepository {

    val session: Flow<AuthSession>

    suspend fun sendCode(phone: String): ApiResult<Unit>

    /**
     * The parameters are code then phone, the reverse of bindPhone's order, so check argument
     * order at call sites.
     */
    suspend fun login(code: String, phone: String): ApiResult<LoginResponse>

    suspend fun loginByPassword(username: String, password: String): ApiResult<LoginResponse>

    suspend fun loginWithWechat(appId: String, code: String): ApiResult<LoginResponse>

    suspend fun bindPhone(phoneNumber: String, code: String): ApiResult<Unit>

    suspend fun logout(): ApiResult<Unit>

    suspend fun getForgotPasswordToken(phoneNumber: String, code: String): ApiResult<String>

    suspend fun changePasswordByToken(newPassword: String, token: String): ApiResult<Unit>

    suspend fun getMyAccounts(): ApiResult<List<MyAccount>>
}
