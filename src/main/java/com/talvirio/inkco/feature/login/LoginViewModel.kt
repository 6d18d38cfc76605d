/*
 * Drives the login screen: phone-code login, password login and WeChat login, plus phone binding,
 * password reset and verification-code sending. It turns UI input into LoginUiState updates and
 * sends one-shot LoginEffect events. Input handlers clean the text and recompute the validity
 * flags. Each action reads a snapshot of the state, returns early on invalid input or a busy flag,
 * then runs its repository call through launchRequest, which cancels any earlier request.
 * Successful logins and binds end in getUserProfile. WeChat login happens in two phases:
 * loginByWechat starts the external flow, and the result collected from init continues it in
 * loginWithWechatCode.
 */
package com.talvirio.inkco.feature.login

import android.os.SystemClock
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.user.repository.UserRepository
import com.talvirio.inkco.feature.login.wechat.WeChatLoginManager
import com.talvirio.inkco.feature.login.wechat.WeChatLoginResult
import com.talvirio.inkco.feature.login.wechat.WeChatLoginStartResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * The busy flags in LoginUiState act as guards. Each public action returns early when its own flag
 * is set, and each request path clears that flag on both Success and Error results.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val weChatLoginManager: WeChatLoginManager
) : BaseViewModel() {

    /**
     * All writes go through update, so each copy is applied to the latest value rather than to a
     * stale read.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * BUFFERED lets send and trySend queue events while no collector is active, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val _effect = Channel<LoginEffect>(Channel.BUFFERED)
    val effect: Flow<LoginEffect> = _effect.receiveAsFlow()

    /**
     * Holds the job started by launchRequest, and is null once that job completes or is cancelled.
     */
    private var requestJob: Job? = null

    /**
     * Kept apart from requestJob so that launching a request does not stop the resend countdown.
     */
    private var countdownJob: Job? = null

    init {
        // Collection starts at construction, before any WeChat login can be started, and lasts for
        // the life of this view model.
        observeWeChatLoginResult()
    }

    fun onPhoneChange(value: String) {
        // Keeps digits only and caps the result at 11, so "138-0013-8000abc" becomes
        // "13800138000".
        val sanitizedPhone = value.filter { it.isDigit() }.take(PHONE_LENGTH)
        val previousState = _uiState.value
        // Returning on an unchanged value stops a repeated text event from wiping the entered code
        // and the reset progress below.
        if (previousState.phone == sanitizedPhone) {
            return
        }
        // A new phone number clears everything tied to the old one: the typed code, any reset
        // token and the progress flags. isPhoneValid uses phoneRegex, so 13800138000 passes and
        // 12800138000 fails, because the second digit must be 3 to 9.
        _uiState.update {
            it.copy(
                phone = sanitizedPhone,
                isPhoneValid = sanitizedPhone.matches(phoneRegex),
                verificationCode = "",
                isCodeValid = false,
                isRequestingPasswordToken = false,
                passwordResetToken = null,
                isSettingPassword = false,
                passwordResetCompleted = false,
                isBindingPhone = false,
                isLoggingIn = false,
                errorMessage = null
            )
        }
    }

    fun onVerificationCodeChange(value: String) {
        // "12a34 5" becomes "12345" and then "1234", which sets isCodeValid because its length is
        // exactly 4.
        val sanitizedCode = value.filter { it.isDigit() }.take(VERIFY_CODE_LENGTH)
        val previousState = _uiState.value
        if (previousState.verificationCode == sanitizedCode) {
            return
        }
        _uiState.update {
            it.copy(
                verificationCode = sanitizedCode,
                isCodeValid = sanitizedCode.length == VERIFY_CODE_LENGTH,
                errorMessage = null
            )
        }
    }

    /**
     * The three send functions differ only in the endpoint. The guards, the state changes and the
     * countdown all come from sendVerificationCode.
     */
    fun sendCode() {
        sendVerificationCode { phone ->
            authRepository.sendCode(phone)
        }
    }

    fun sendForgotPasswordCode() {
        sendVerificationCode { phone ->
            userRepository.sendForgotPasswordCode(phone)
        }
    }

    fun sendWechatBindPhoneCode() {
        sendVerificationCode { phone ->
            userRepository.sendWechatBindPhoneCode(phone)
        }
    }

    /**
     * Calls bindPhone with the entered phone and code. On success it loads the account the same
     * way a login does, so it ends with LoginSuccess.
     */
    fun bindWechatPhone() {
        val snapshot = _uiState.value
        if (snapshot.isPhoneValid.not() || snapshot.isCodeValid.not() || snapshot.isBindingPhone) {
            return
        }
        val phone = snapshot.phone
        val code = snapshot.verificationCode
        // Captured before launching, so the minimum loading time also covers coroutine start-up.
        val startAt = SystemClock.elapsedRealtime()
        launchRequest {
            // isLoggingIn is set as well, which blocks sendVerificationCode and every login action
            // until this request finishes.
            _uiState.update { it.copy(isBindingPhone = true, isLoggingIn = true, errorMessage = null) }
            val result = authRepository.bindPhone(phone, code)
            // Stops here if a newer request or resetPhoneLoginFlow has cancelled this job, so a
            // stale result never touches the state.
            coroutineContext.ensureActive()
            waitForMinimumLoginLoading(startAt)
            when (result) {
                is ApiResult.Success -> {
                    getUserProfile(phone)
                }

                is ApiResult.Error -> {
                    // A blank server message becomes null instead of an empty string.
                    val message = result.message.takeUnless { it.isNullOrBlank() }
                    _uiState.update {
                        it.copy(
                            isBindingPhone = false,
                            isLoggingIn = false,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    /**
     * Exchanges the phone and code for a reset token. Unlike changePassword, it applies no minimum
     * loading delay.
     */
    fun requestPasswordResetToken() {
        val snapshot = _uiState.value
        if (!snapshot.isPhoneValid || !snapshot.isCodeValid || snapshot.isRequestingPasswordToken) {
            return
        }
        val phone = snapshot.phone
        val code = snapshot.verificationCode
        launchRequest {
            _uiState.update { it.copy(isRequestingPasswordToken = true, errorMessage = null) }
            val result = authRepository.getForgotPasswordToken(phone, code)
            coroutineContext.ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // Storing the token enables changePassword, which refuses to run without one.
                    _uiState.update {
                        it.copy(
                            isRequestingPasswordToken = false,
                            passwordResetToken = result.data,
                            errorMessage = null
                        )
                    }
                }

                is ApiResult.Error -> {
                    val message = result.message.takeUnless { it.isNullOrBlank() }
                    _uiState.update {
                        it.copy(
                            isRequestingPasswordToken = false,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    fun changePassword(newPassword: String) {
        val snapshot = _uiState.value
        // A null or whitespace-only token trims to empty and fails the isBlank guard below.
        val token = snapshot.passwordResetToken?.trim().orEmpty()
        if (newPassword.isBlank() || token.isBlank() || snapshot.isSettingPassword) {
            return
        }
        val startAt = SystemClock.elapsedRealtime()
        launchRequest {
            _uiState.update { it.copy(isSettingPassword = true, errorMessage = null) }
            val result = authRepository.changePasswordByToken(newPassword, token)
            coroutineContext.ensureActive()
            // Applies the same minimum wait as waitForMinimumLoginLoading, using
            // PASSWORD_LOADING_MIN_DURATION. A call that takes 300 ms waits another 500 ms, and
            // one that takes 1 s waits no longer.
            val elapsed = SystemClock.elapsedRealtime() - startAt
            val remain = PASSWORD_LOADING_MIN_DURATION - elapsed
            if (remain > 0) {
                delay(remain)
            }
            when (result) {
                is ApiResult.Success -> {
                    // The token is dropped after use, and passwordResetCompleted stays true until
                    // clearPasswordResetCompletion resets it.
                    _uiState.update {
                        it.copy(
                            passwordResetToken = null,
                            isSettingPassword = false,
                            passwordResetCompleted = true,
                            errorMessage = null
                        )
                    }
                }

                is ApiResult.Error -> {
                    val message = result.message.takeUnless { it.isNullOrBlank() }
                    _uiState.update {
                        it.copy(
                            isSettingPassword = false,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    fun clearPasswordResetCompletion() {
        if (_uiState.value.passwordResetCompleted.not()) {
            return
        }
        _uiState.update { it.copy(passwordResetCompleted = false) }
    }

    /**
     * Shared body of the send-code actions. call receives the cleaned phone from the snapshot, not
     * the live field.
     */
    private fun sendVerificationCode(
        call: suspend (String) -> ApiResult<Unit>
    ) {
        val snapshot = _uiState.value
        if (snapshot.isPhoneValid.not() || snapshot.isSendingCode || snapshot.isLoggingIn) {
            return
        }
        // A code was already sent and the resend countdown is still running.
        if (snapshot.phoneLoginStep == PhoneLoginStep.VERIFY_CODE && snapshot.countdownSeconds > 0) {
            return
        }
        val phone = snapshot.phone
        launchRequest {
            _uiState.update { it.copy(isSendingCode = true, errorMessage = null) }
            val result = call(phone)
            coroutineContext.ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // Success moves to the code step, clears any old code and sets the countdown
                    // to 59. The second guard above then blocks resends until it reaches zero.
                    _uiState.update {
                        it.copy(
                            phoneLoginStep = PhoneLoginStep.VERIFY_CODE,
                            isSendingCode = false,
                            countdownSeconds = COUNTDOWN_SECONDS,
                            verificationCode = "",
                            isCodeValid = false,
                            errorMessage = null
                        )
                    }
                    // Must come after the update, because startCountdown exits at once unless
                    // countdownSeconds is above zero.
                    startCountdown()
                }

                is ApiResult.Error -> {
                    val message = result.message.takeUnless { it.isNullOrBlank() }
                    _uiState.update { state ->
                        state.copy(
                            isSendingCode = false,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    fun loginByCode() {
        val snapshot = _uiState.value
        // Requires the VERIFY_CODE step, which is reached only after a code was sent, plus a valid
        // phone and code.
        if (snapshot.phoneLoginStep != PhoneLoginStep.VERIFY_CODE || !snapshot.isPhoneValid || !snapshot.isCodeValid || snapshot.isLoggingIn) {
            return
        }
        val phone = snapshot.phone
        val code = snapshot.verificationCode
        val startAt = SystemClock.elapsedRealtime()
        launchRequest {
            _uiState.update {
                it.copy(
                    isLoggingIn = true,
                    isLoginLoading = true,
                    errorMessage = null
                )
            }
            // The repository takes the code first and the phone second.
            val loginResult = authRepository.login(code, phone)
            coroutineContext.ensureActive()
            waitForMinimumLoginLoading(startAt)
            // On success, the account fetch decides the final state. A failure there is reported
            // the same way as a login error.
            if (loginResult is ApiResult.Success) {
                getUserProfile(phone)
            } else if (loginResult is ApiResult.Error) {
                val message = loginResult.message.takeUnless { it.isNullOrBlank() }
                _uiState.update {
                    it.copy(
                        isLoggingIn = false,
                        isLoginLoading = false,
                        errorMessage = message
                    )
                }
            }
        }
    }

    /**
     * The password goes straight to the repository and is never stored in state.
     */
    fun loginByPassword(password: String) {
        val snapshot = _uiState.value
        if (!snapshot.isPhoneValid || password.isBlank() || snapshot.isLoggingIn) {
            return
        }
        val phone = snapshot.phone
        val startAt = SystemClock.elapsedRealtime()
        launchRequest {
            _uiState.update {
                it.copy(
                    isLoggingIn = true,
                    isLoginLoading = true,
                    errorMessage = null
                )
            }
            val loginResult = authRepository.loginByPassword(phone, password)
            coroutineContext.ensureActive()
            waitForMinimumLoginLoading(startAt)
            if (loginResult is ApiResult.Success) {
                getUserProfile(phone)
            } else if (loginResult is ApiResult.Error) {
                val message = loginResult.message.takeUnless { it.isNullOrBlank() }
                _uiState.update {
                    it.copy(
                        isLoggingIn = false,
                        isLoginLoading = false,
                        errorMessage = message
                    )
                }
            }
        }
    }

    /**
     * Starts the external WeChat flow without a coroutine. Because launchRequest is not used here,
     * no earlier request is cancelled.
     */
    fun loginByWechat() {
        if (_uiState.value.isLoggingIn) {
            return
        }
        // Only isLoginLoading is set here. The result arrives later through
        // observeWeChatLoginResult.
        _uiState.update {
            it.copy(
                isLoginLoading = true,
                errorMessage = null
            )
        }
        // Started needs no action because the outcome arrives later. Failure clears the loading
        // flag at once.
        when (val result = weChatLoginManager.startLogin()) {
            WeChatLoginStartResult.Started -> Unit
            is WeChatLoginStartResult.Failure -> {
                _uiState.update {
                    it.copy(
                        isLoginLoading = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    /**
     * Last step of every login and bind. It fetches the account, clears all busy flags in either
     * outcome, and returns whether the fetch succeeded. With emitLoginEffect false, no
     * LoginSuccess is sent.
     */
    private suspend fun getUserProfile(phone: String, emitLoginEffect: Boolean = true): Boolean {
        val accountResult = userRepository.getAccount(phone)
        coroutineContext.ensureActive()
        if (accountResult is ApiResult.Error) {
            val message = accountResult.message.takeUnless { it.isNullOrBlank() }
            _uiState.update {
                it.copy(
                    isBindingPhone = false,
                    isLoggingIn = false,
                    isLoginLoading = false,
                    errorMessage = message
                )
            }
            return false
        }
        _uiState.update {
            it.copy(
                isBindingPhone = false,
                isLoggingIn = false,
                isLoginLoading = false,
                errorMessage = null
            )
        }
        if (emitLoginEffect) {
            // send can suspend while the buffered channel is full.
            _effect.send(LoginEffect.LoginSuccess)
        }
        return true
    }

    fun completeWechatLogin() {
        // Uses trySend because this function is not a coroutine. Its result is ignored, so the
        // event is dropped if the buffer is full.
        _effect.trySend(LoginEffect.LoginSuccess)
    }

    fun resetPhoneLoginFlow() {
        // Cancels first, so a late result from the old request cannot overwrite the fresh default
        // state.
        cancelRequest()
        _uiState.value = LoginUiState()
    }

    fun clearError() {
        if (_uiState.value.errorMessage == null) {
            return
        }
        _uiState.update { it.copy(errorMessage = null) }
    }

    private fun observeWeChatLoginResult() {
        launchTask {
            // Results are handled one at a time, in order. A Failure clears only the loading flag
            // and shows its message.
            weChatLoginManager.result.collect { result ->
                when (result) {
                    is WeChatLoginResult.Success -> loginWithWechatCode(result.code)
                    is WeChatLoginResult.Failure -> {
                        _uiState.update {
                            it.copy(
                                isLoginLoading = false,
                                errorMessage = result.message
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Exchanges the WeChat code for a session, then looks for a linked mobile account. That
     * account decides between a full login and the bind-phone dialog.
     */
    private fun loginWithWechatCode(code: String) {
        // Only continue a WeChat login that is still in progress.
        if (code.isBlank() || !_uiState.value.isLoginLoading) {
            return
        }
        // Timed from the moment the code arrives, not from loginByWechat.
        val startAt = SystemClock.elapsedRealtime()
        launchRequest {
            // isLoggingIn is set only now, so while the app waits for a code, WeChat login does
            // not block the other actions.
            _uiState.update { it.copy(isLoggingIn = true) }
            val loginResult = authRepository.loginWithWechat(weChatLoginManager.appId, code)
            coroutineContext.ensureActive()
            waitForMinimumLoginLoading(startAt)
            if (loginResult is ApiResult.Error) {
                val message =
                    loginResult.message.takeUnless { it.isNullOrBlank() } ?: "微信登录失败"
                _uiState.update {
                    it.copy(
                        isLoggingIn = false,
                        isLoginLoading = false,
                        errorMessage = message
                    )
                }
                return@launchRequest
            }
            // Lists the accounts linked to the session just created, in order to find a mobile
            // number.
            val accountsResult = authRepository.getMyAccounts()
            if (accountsResult is ApiResult.Error) {
                val message =
                    accountsResult.message.takeUnless { it.isNullOrBlank() } ?: "微信账号信息获取失败"
                _uiState.update {
                    it.copy(
                        isLoggingIn = false,
                        isLoginLoading = false,
                        errorMessage = message
                    )
                }
                return@launchRequest
            }
            // The cast holds because the Error case returned above. A null list is treated as
            // empty.
            val accounts = (accountsResult as ApiResult.Success).data.orEmpty()
            // Takes the first account whose type is "mobile" in any letter case and whose value is
            // not blank. An account " 13800138000 " of type "MOBILE" gives "13800138000" after
            // trim.
            val mobilePhone = accounts.firstOrNull {
                it.type.equals("mobile", ignoreCase = true) && it.account.isNullOrBlank().not()
            }?.account?.trim()
            val hasMobile = mobilePhone.isNullOrBlank().not()
            val emitLoginSuccess = hasMobile
            // With no mobile number, getUserProfile is called with an empty phone and without
            // LoginSuccess, but it still clears the flags.
            val loadSuccess = getUserProfile(mobilePhone.orEmpty(), emitLoginSuccess)
            if (!loadSuccess) {
                return@launchRequest
            }
            // No bound mobile number: ask the user to bind one.
            if (!hasMobile) {
                // Sent only after the profile load succeeds, so the dialog never appears together
                // with an error.
                _effect.send(LoginEffect.ShowWechatLoginDialog)
            }
        }
    }

    /**
     * Lowers countdownSeconds by one each second until it reaches zero. Starting from 59, it makes
     * 59 updates over about 59 seconds.
     */
    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = launchTask {
            if (_uiState.value.countdownSeconds <= 0) {
                return@launchTask
            }
            while (true) {
                delay(COUNTDOWN_INTERVAL)
                _uiState.update {
                    // coerceAtLeast keeps the value from going below zero if another update
                    // lowered it in the meantime.
                    it.copy(countdownSeconds = (it.countdownSeconds - 1).coerceAtLeast(0))
                }
                // Re-reads the state after the update, so the loop stops as soon as zero is
                // reached.
                if (_uiState.value.countdownSeconds <= 0) {
                    return@launchTask
                }
            }
        }
    }

    /**
     * Pads a fast request so the loading state lasts at least 800 ms from startAt. A 200 ms login
     * waits 600 ms more, and a 1 s login waits no longer.
     */
    private suspend fun waitForMinimumLoginLoading(startAt: Long) {
        val elapsed = SystemClock.elapsedRealtime() - startAt
        val remain = LOGIN_LOADING_MIN_DURATION - elapsed
        if (remain > 0) {
            delay(remain)
        }
    }

    /**
     * Only one request runs at a time: launching another cancels the previous job. The
     * countdown runs in its own job, so a later send, login or bind does not stop it.
     */
    private fun launchRequest(block: suspend CoroutineScope.() -> Unit) {
        // After this cancel, the old job's ensureActive checks stop it before it writes a result.
        requestJob?.cancel()
        val job = launchTask(block)
        requestJob = job
        // The identity check stops an old job that finishes late from clearing the reference to
        // the newer job that replaced it.
        job.invokeOnCompletion {
            if (requestJob === job) {
                requestJob = null
            }
        }
    }

    private fun cancelRequest() {
        requestJob?.cancel()
        // Clearing the field right away means the reference is gone without waiting for the
        // completion callback.
        requestJob = null
    }

    companion object {
        /**
         * Matches phoneRegex, which needs 11 digits that start with 1 and have a second digit from
         * 3 to 9.
         */
        private const val PHONE_LENGTH = 11
        private const val VERIFY_CODE_LENGTH = 4
        private const val COUNTDOWN_SECONDS = 59
        private const val COUNTDOWN_INTERVAL = 1_000L
        private const val LOGIN_LOADING_MIN_DURATION = 800L
        private const val PASSWORD_LOADING_MIN_DURATION = 800L
        private val phoneRegex = Regex("^1[3-9]\\d{9}$")
    }
}
