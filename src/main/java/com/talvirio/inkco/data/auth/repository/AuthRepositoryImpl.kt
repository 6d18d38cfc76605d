/*
 * Implements AuthRepository by calling AuthApi and keeping the results in AuthTokenStore and
 * DeviceStore. The login methods wrap calls in safeApiCall. On success with non-null data, they
 * save the mapped session before returning. Password reset, phone binding and account listing use
 * safeDirectApiCall and then check the body's own code field, so a transport-level success can
 * still become an error. bindPhone and getMyAccounts need a stored session with an authorization
 * header, so a login must come first. logout only clears local stores and makes no network call.
 */
package com.talvirio.inkco.data.auth.repository

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import com.talvirio.inkco.core.datastore.device.DeviceStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.core.network.safeApiCall
import com.talvirio.inkco.core.network.safeDirectApiCall
import com.talvirio.inkco.data.auth.api.AuthApi
import com.talvirio.inkco.data.auth.dto.BindPhoneRequest
import com.talvirio.inkco.data.auth.dto.LoginResponse
import com.talvirio.inkco.data.auth.dto.MyAccount
import com.talvirio.inkco.data.auth.mapper.toAuthSession
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import javax.inject.Inject

class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val authTokenStore: AuthTokenStore,
    private val deviceStore: DeviceStore,
) : AuthRepository {

    /**
     * Delegates to the token store's flow, so it shows every session saved by the login methods
     * and the clear done by logout.
     */
    override val session: Flow<AuthSession>
        get() = authTokenStore.session

    override suspend fun sendCode(phone: String): ApiResult<Unit> {
        // The response payload is dropped, but the server message is kept on success; errors pass
        // through unchanged.
        return when (val result = safeApiCall { authApi.sendCode(phone) }) {
            is ApiResult.Success -> ApiResult.Success(Unit, result.message)
            is ApiResult.Error -> result
        }
    }

    override suspend fun login(code: String, phone: String): ApiResult<LoginResponse> {
        return when (val result = safeApiCall {
            authApi.login(
                code = code,
                grantType = "password",
                scope = "openid",
                clientId = "niuess",
                type = "sms",
                device = "mobile",
                phoneNumber = phone,
            )
        }) {
            is ApiResult.Success -> {
                // A success with null data becomes an error and nothing is saved, so the stored
                // session is left as it was.
                val data = result.data
                    ?: return ApiResult.Error(message = "Login response data is empty")
                // Saving before returning means session collectors already see the new session
                // when the caller gets the result.
                authTokenStore.save(data.toAuthSession())
                ApiResult.Success(data, result.message)
            }

            is ApiResult.Error -> result
        }
    }

    override suspend fun getForgotPasswordToken(
        phoneNumber: String,
        code: String,
    ): ApiResult<String> {
        return when (
            val result = safeDirectApiCall {
                authApi.getChangePasswordToken(
                    phoneNumber.trim(),
                    code.trim(),
                    "mobile",
                )
            }
        ) {
            is ApiResult.Success -> {
                val body = result.data ?: return ApiResult.Error(message = "临时凭证获取失败")
                // The code element is compared by its string content, so numeric 0 and string "0"
                // both pass. A missing or JSON-null code gives null and fails, as does any other
                // value: code 1 gives "1", which returns an error.
                if (body.code?.jsonPrimitive?.contentOrNull != "0") {
                    // A null or blank server message falls back to a fixed text.
                    return ApiResult.Error(message = body.message?.takeIf { it.isNotBlank() } ?: "验证码验证失败")
                }
                // Missing data, a missing token and a whitespace-only token all end up as an empty
                // string, which the next check rejects.
                val token = body.data?.token?.trim().orEmpty()
                if (token.isBlank()) {
                    return ApiResult.Error(message = "临时凭证获取失败")
                }
                // The message comes from the response body, not from the wrapper's result.message.
                ApiResult.Success(token, body.message.orEmpty())
            }

            is ApiResult.Error -> result
        }
    }

    override suspend fun changePasswordByToken(
        newPassword: String,
        token: String,
    ): ApiResult<Unit> {
        return when (
            val result = safeDirectApiCall {
                authApi.changePasswordByToken(
                    newPassword,
                    token,
                )
            }
        ) {
            is ApiResult.Success -> {
                val body = result.data ?: return ApiResult.Error(message = "密码修改失败")
                // Same success rule as getForgotPasswordToken: only code content "0" counts as
                // success.
                if (body.code?.jsonPrimitive?.contentOrNull != "0") {
                    return ApiResult.Error(message = body.message?.takeIf { it.isNotBlank() } ?: "密码修改失败")
                }
                ApiResult.Success(Unit, body.message.orEmpty())
            }

            is ApiResult.Error -> result
        }
    }

    override suspend fun bindPhone(
        phoneNumber: String,
        code: String,
    ): ApiResult<Unit> {
        // With no session header, or a blank one, this returns an error before any network call.
        val authorization = authTokenStore.currentSession().authorizationHeader
            ?.takeIf { it.isNotBlank() }
            ?: return ApiResult.Error(message = "登录凭证为空")
        return when (
            val result = safeDirectApiCall {
                authApi.bindPhone(
                    authorization,
                    BindPhoneRequest(
                        phoneNumber.trim(),
                        code.trim(),
                        "mobile",
                    ),
                )
            }
        ) {
            is ApiResult.Success -> {
                val body = result.data ?: return ApiResult.Error(message = "手机号绑定失败")
                // The body code is checked the same way as in the other direct calls; the session
                // is not changed here on either outcome.
                if (body.code?.jsonPrimitive?.contentOrNull != "0") {
                    return ApiResult.Error(message = body.message?.takeIf { it.isNotBlank() } ?: "手机号绑定失败")
                }
                ApiResult.Success(Unit, body.message.orEmpty())
            }

            is ApiResult.Error -> result
        }
    }

    /**
     * Follows the same save-then-return path as login, but sends username and password with type
     * "basic" instead of an SMS code.
     */
    override suspend fun loginByPassword(username: String, password: String): ApiResult<LoginResponse> {
        return when (val result = safeApiCall {
            authApi.loginByPassword(
                username = username,
                password = password,
                type = "basic",
                grantType = "password",
                scope = "openid",
                clientId = "niuess",
                device = "mobile",
            )
        }) {
            is ApiResult.Success -> {
                val data = result.data
                    ?: return ApiResult.Error(message = "Login response data is empty")
                authTokenStore.save(data.toAuthSession())
                ApiResult.Success(data, result.message)
            }

            is ApiResult.Error -> result
        }
    }

    override suspend fun loginWithWechat(
        appId: String,
        code: String,
    ): ApiResult<LoginResponse> {
        // Unlike login, the inputs are trimmed before sending; a successful result is saved to the
        // token store like the other logins.
        return when (val result = safeApiCall {
            authApi.loginWithWechat(
                appId = appId.trim(),
                code = code.trim(),
                clientId = "niuess",
                grantType = "password",
                scope = "wx_unionid",
                type = "openid",
                device = "mobile",
            )
        }) {
            is ApiResult.Success -> {
                val data = result.data
                    ?: return ApiResult.Error(message = "Login response data is empty")
                authTokenStore.save(data.toAuthSession())
                ApiResult.Success(data, result.message)
            }

            is ApiResult.Error -> result
        }
    }

    override suspend fun logout(): ApiResult<Unit> {
        // Any exception from either clear becomes an error result with its message. If
        // authTokenStore.clear throws, deviceStore.clearDevices is not reached.
        return runCatching {
            authTokenStore.clear()
            deviceStore.clearDevices()
            ApiResult.Success(Unit)
        }.getOrElse { error ->
            ApiResult.Error(message = error.message?.takeIf { it.isNotBlank() } ?: "Failed to log out")
        }
    }

    override suspend fun getMyAccounts(): ApiResult<List<MyAccount>> {
        // Uses the same header guard as bindPhone, so it fails locally when no one is logged in.
        val authorization = authTokenStore.currentSession().authorizationHeader
            ?.takeIf { it.isNotBlank() }
            ?: return ApiResult.Error(message = "登录凭证为空")
        return when (val result = safeDirectApiCall { authApi.getMyAccounts(authorization) }) {
            is ApiResult.Success -> {
                val body = result.data ?: return ApiResult.Error(message = "账号信息为空")
                if (body.code?.jsonPrimitive?.contentOrNull != "0") {
                    return ApiResult.Error(message = body.message?.takeIf { it.isNotBlank() } ?: "账号信息获取失败")
                }
                // A null account list becomes an empty list, so a valid response with no accounts
                // is still a success.
                ApiResult.Success(body.data.orEmpty(), body.message.orEmpty())
            }

            is ApiResult.Error -> result
        }
    }
}
