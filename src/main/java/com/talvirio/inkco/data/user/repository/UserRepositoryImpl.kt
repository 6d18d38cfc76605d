/*
 * Keeps the locally stored user profile in step with the server. Account fetches and profile edits
 * call UserApi through safeApiCall and, on success, write the resulting profile into
 * UserProfileStore, whose flow getUser exposes. Nickname and avatar edits share one path: it reads
 * the stored profile, applies a change, sends it, and saves it only after the server accepts it.
 * Three verification-code scenarios go through one request builder that differs only by its type
 * string. Account deletion takes two calls: a deactivation token is fetched with the phone and
 * code, then passed to the deactivation call.
 */
package com.talvirio.inkco.data.user.repository

import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.core.datastore.user.UserProfileStore
import com.talvirio.inkco.core.network.safeApiCall
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.user.api.UserApi
import com.talvirio.inkco.data.user.dto.AccountResponse
import com.talvirio.inkco.data.user.dto.SendDeleteAccountCodeRequest
import com.talvirio.inkco.data.user.dto.UpdateProfileRequest
import com.talvirio.inkco.data.user.mapper.toUserProfile
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserRepositoryImpl @Inject constructor(
    private val userApi: UserApi,
    private val userProfileStore: UserProfileStore,
) : UserRepository {
    /**
     * Makes each read-modify-write of the profile run one at a time, so two concurrent edits
     * cannot start from the same stored profile and overwrite each other; sending the
     * delete-account code also waits on it.
     */
    private val profileMutex = Mutex()

    override fun getUser(): Flow<UserProfile> = userProfileStore.profile

    /**
     * phoneNumber is not sent to the server; it only goes into the mapped profile before that
     * profile is stored. A success with null data is turned into an error, and nothing is saved.
     */
    override suspend fun getAccount(phoneNumber: String): ApiResult<AccountResponse> =
        when (val result = safeApiCall { userApi.getAccount() }) {
            is ApiResult.Success -> {
                val response = result.data
                if (response == null) {
                    ApiResult.Error(message = "User information is empty")
                } else {
                    val profile = response.toUserProfile(phoneNumber = phoneNumber)
                    userProfileStore.save(profile)
                    ApiResult.Success(data = result.data, message = result.message)
                }
            }

            is ApiResult.Error -> result
        }

    /**
     * The new value is trimmed, so a padded nickname or avatar URL is stored and sent without its
     * outer spaces.
     */
    override suspend fun updateNickname(nickname: String): ApiResult<Unit> =
        updateProfile { profile ->
            profile.copy(nickname = nickname.trim())
        }

    override suspend fun updateAvatar(picture: String): ApiResult<Unit> =
        updateProfile { profile ->
            profile.copy(avatarUrl = picture.trim())
        }

    override suspend fun sendDeleteAccountCode(phoneNumber: String): ApiResult<Unit> =
        profileMutex.withLock {
            sendVerificationCode(
                phoneNumber = phoneNumber,
                type = "deleteUser",
                clientId = PRODUCTION_CLIENT_ID,
            )
        }

    override suspend fun sendForgotPasswordCode(phoneNumber: String): ApiResult<Unit> =
        sendVerificationCode(
            phoneNumber = phoneNumber,
            type = "changePw",
            clientId = PRODUCTION_CLIENT_ID,
        )

    override suspend fun sendWechatBindPhoneCode(phoneNumber: String): ApiResult<Unit> =
        sendVerificationCode(
            phoneNumber = phoneNumber,
            type = "bindPhone",
            clientId = PRODUCTION_CLIENT_ID,
        )

    /**
     * Both inputs are trimmed before use. If the token call fails, its error is returned unchanged
     * and the deactivation call is never made.
     */
    override suspend fun deleteAccount(phone: String, code: String): ApiResult<Unit> {
        val normalizedPhone = phone.trim()
        val normalizedCode = code.trim()
        val tokenResult = safeApiCall {
            userApi.getDeactivateToken(
                type = "mobile",
                phoneNumber = normalizedPhone,
                code = normalizedCode,
            )
        }
        when (tokenResult) {
            is ApiResult.Success -> Unit
            is ApiResult.Error -> return tokenResult
        }

        // A null response, a null token and a token of only spaces all become blank here and lead
        // to the error below.
        val deactivateToken = tokenResult.data?.token?.trim().orEmpty()
        if (deactivateToken.isBlank()) {
            return ApiResult.Error(message = "注销凭证获取失败")
        }

        return when (val result = safeApiCall { userApi.deactivateAccount(token = deactivateToken) }) {
            is ApiResult.Error -> result
            is ApiResult.Success -> ApiResult.Success(Unit, message = result.message)
        }
    }

    /**
     * Only the local store is cleared; no server call is made.
     */
    override suspend fun clearUser() {
        userProfileStore.clear()
    }

    /**
     * The mutex is held for the whole cycle. first() suspends until the store emits a profile. The
     * store is written only when the server reports success, so on error the local profile stays
     * as it was.
     */
    private suspend fun updateProfile(transform: (UserProfile) -> UserProfile): ApiResult<Unit> =
        profileMutex.withLock {
            val currentProfile = userProfileStore.profile.first()
            val updatedProfile = transform(currentProfile)
            val request = updatedProfile.toUpdateProfileRequest()
            when (val result = safeApiCall { userApi.updateMyProfile(request) }) {
                is ApiResult.Success -> {
                    userProfileStore.save(updatedProfile)
                    ApiResult.Success(Unit, message = result.message)
                }

                is ApiResult.Error -> result
            }
        }

    // Only the user id, nickname and avatar are filled in; every other field is sent blank.
    fun UserProfile.toUpdateProfileRequest(): UpdateProfileRequest =
        UpdateProfileRequest(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            userId.trim(),
            "",
            "",
            nickname.trim(),
            nickname.trim(),
            "",
            avatarUrl.trim(),
            "",
            "",
            "",
        )

    /**
     * The phone number is passed as given, without trimming. The request always uses one SMS
     * channel and a fixed scenario key. On success the server's data is dropped and only its
     * message is kept.
     */
    private suspend fun sendVerificationCode(
        phoneNumber: String,
        type: String,
        clientId: String,
    ): ApiResult<Unit> {
        val request = SendDeleteAccountCodeRequest(
            recipient = phoneNumber,
            clientId = clientId,
            channelType = listOf("TENCENT_SMS"),
            scenarioKey = "NIUESS_APP_VERIFICATION_CODE",
            type = type,
        )
        return when (val result = safeApiCall { userApi.sendAccountCode(request) }) {
            is ApiResult.Success -> ApiResult.Success(Unit, message = result.message)
            is ApiResult.Error -> result
        }
    }

    private companion object {
        /**
         * This id is sent with all three verification-code requests.
         */
        const val PRODUCTION_CLIENT_ID = "YOUR_PRODUCTION_CLIENT_ID"
        const val TEST_CLIENT_ID = "YOUR_TEST_CLIENT_ID"
    }
}
