/*
 * Retrofit interface for the account and login endpoints, all as suspend calls. Three login
 * variants post to the same oauth2/token path and differ only in their form fields. A password
 * change runs in two calls, first posting a phone number and code, then posting the new password
 * with a token. Only getMyAccounts and bindPhone carry an Authorization header, which the caller
 * passes on every call.
 */
package com.talvirio.inkco.data.auth.api

import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.data.auth.dto.BindPhoneRequest
import com.talvirio.inkco.data.auth.dto.BindPhoneResponse
import com.talvirio.inkco.data.auth.dto.ChangePasswordByTokenResponse
import com.talvirio.inkco.data.auth.dto.ChangePasswordTokenResponse
import com.talvirio.inkco.data.auth.dto.LoginResponse
import com.talvirio.inkco.data.auth.dto.MyAccountsResponse
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    @GET("my-accounts")
    suspend fun getMyAccounts(@Header("Authorization") authorization: String): MyAccountsResponse

    @FormUrlEncoded
    @POST("sms/login")
    suspend fun sendCode(@Field("phoneNumber") phoneNumber: String): ApiResponse<JsonElement>

    /**
     * The code goes with phone_number here, the same number that sendCode posts under the field
     * name phoneNumber.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    suspend fun login(
        @Field("code") code: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
        @Field("phone_number") phoneNumber: String,
        @Field("type") type: String,
        @Field("device") device: String,
        @Field("client_id") clientId: String
    ): ApiResponse<LoginResponse>

    @FormUrlEncoded
    @POST("oauth2/token")
    suspend fun loginByPassword(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("type") type: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
        @Field("client_id") clientId: String,
        @Field("device") device: String
    ): ApiResponse<LoginResponse>

    @FormUrlEncoded
    @POST("oauth2/token")
    suspend fun loginWithWechat(
        @Field("appid") appId: String,
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("type") type: String,
        @Field("scope") scope: String,
        @Field("device") device: String,
    ): ApiResponse<LoginResponse>

    /**
     * First step of the password change: it posts the phone number and code, and
     * changePasswordByToken then sends the new password together with a token.
     */
    @FormUrlEncoded
    @POST("accounts/change-password-token")
    suspend fun getChangePasswordToken(
        @Field("phoneNumber") phoneNumber: String,
        @Field("code") code: String,
        @Field("type") type: String
    ): ChangePasswordTokenResponse

    @FormUrlEncoded
    @POST("accounts/change-password/by-token")
    suspend fun changePasswordByToken(
        @Field("newPassword") newPassword: String,
        @Field("token") token: String
    ): ChangePasswordByTokenResponse

    /**
     * Not form-encoded: the request object is sent as the body and encoded by the Retrofit
     * converter, while the caller supplies the Authorization header.
     */
    @POST("accounts/bind")
    suspend fun bindPhone(
        @Header("Authorization") authorization: String,
        @Body request: BindPhoneRequest
    ): BindPhoneResponse
}
