/*
 * Retrofit declarations for the signed-in user's profile and account deactivation; every call
 * suspends and wraps its payload in ApiResponse. Deactivation takes two requests: exchange type,
 * phone number and code for a token, then post that token.
 */
package com.talvirio.inkco.data.user.api

import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.data.user.dto.AccountResponse
import com.talvirio.inkco.data.user.dto.DeactivateTokenResponse
import com.talvirio.inkco.data.user.dto.SendDeleteAccountCodeRequest
import com.talvirio.inkco.data.user.dto.UpdateProfileRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserApi {
    @GET("platform/my-profile")
    suspend fun getAccount(): ApiResponse<AccountResponse>

    /**
     * Shares its path with getAccount; only the HTTP method and JSON body differ.
     */
    @PUT("platform/my-profile")
    suspend fun updateMyProfile(@Body request: UpdateProfileRequest) : ApiResponse<Unit>

    @POST("captcha/verification-code/send")
    suspend fun sendAccountCode(@Body request: SendDeleteAccountCodeRequest) : ApiResponse<Unit>

    /**
     * Sends form fields rather than a JSON body, and the returned token is the only input
     * deactivateAccount takes.
     */
    @POST("auth/accounts/deactivate-token")
    @FormUrlEncoded
    suspend fun getDeactivateToken(
        @Field("type") type: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("code") code: String
    ) : ApiResponse<DeactivateTokenResponse>

    @POST("auth/accounts/deactivate/by-token")
    @FormUrlEncoded
    suspend fun deactivateAccount(
        @Field("token") token: String
    ) : ApiResponse<Unit>
}
