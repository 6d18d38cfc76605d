/*
 * Drives account deletion by phone verification: the user's profile stream supplies the phone
 * number, a verification code is requested for it, and a resend countdown ticks down in the UI
 * state. A code that passes the local format check is held in pendingCode until the user confirms,
 * and only then are the phone and code sent for deletion. One-off UI events go through the effect
 * flow. The expected order is applyDeleteAccount, then submitVerificationCode, then
 * confirmDeleteAccount.
 */
package com.talvirio.inkco.feature.mine.deletion

import android.os.SystemClock
import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.user.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val authTokenStore: AuthTokenStore,
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(DeleteAccountUiState())
    val uiState: StateFlow<DeleteAccountUiState> = _uiState.asStateFlow()

    /**
     * The one-slot buffer lets tryEmit hand over a single event without suspending. A second event
     * that has not been consumed yet can be dropped.
     */
    private val _effect = MutableSharedFlow<DeleteAccountEffect>(extraBufferCapacity = 1)
    val effect = _effect.asSharedFlow()

    private var countdownJob: Job? = null
    private var pendingCode: String = ""

    init {
        observeUser()
    }

    private fun observeUser() {
        launchTask {
            // Each new profile replaces the stored phone number, so later sends and the deletion
            // use the latest value.
            userRepository.getUser().collectLatest { profile ->
                _uiState.update { it.copy(phoneNumber = profile.phoneNumber) }
            }
        }
    }

    fun applyDeleteAccount() {
        // Ignores taps while a send is in flight, so repeated taps cannot request several codes.
        if (_uiState.value.isSendingCode) return
        val phone = _uiState.value.phoneNumber.trim()
        if (phone.isEmpty()) return
        sendCode(phone = phone, showDialog = true)
    }

    fun resendCode() {
        val state = _uiState.value
        if (!state.canResendCode) return
        val phone = state.phoneNumber.trim()
        if (phone.isEmpty()) return
        sendCode(phone = phone, showDialog = false)
    }

    private fun sendCode(
        phone: String,
        showDialog: Boolean,
    ) {
        launchTask {
            _uiState.update { it.copy(isSendingCode = true) }
            when (val result = userRepository.sendDeleteAccountCode(phone)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isSendingCode = false) }
                    // The countdown restarts only after a successful send. A failed send leaves
                    // the previous countdown untouched.
                    startCountdown()
                    if (showDialog) {
                        _effect.emit(DeleteAccountEffect.ShowVerifyDialog)
                    } else {
                        _effect.emit(DeleteAccountEffect.CodeResent)
                    }
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isSendingCode = false) }
                    Log.e("MISS", "send code: ${result.message}")
                }
            }
        }
    }

    private fun startCountdown() {
        // Cancels any earlier countdown first; two loops running at once would take two seconds
        // off per tick.
        countdownJob?.cancel()
        countdownJob = launchTask {
            _uiState.update { it.copy(remainingSeconds = CODE_COUNTDOWN_SECONDS) }
            // The loop ends when the state reaches 0, which takes about 60 one-second ticks from
            // CODE_COUNTDOWN_SECONDS. coerceAtLeast keeps the value from going negative.
            while (_uiState.value.remainingSeconds > 0) {
                delay(1_000)
                _uiState.update { current ->
                    current.copy(
                        remainingSeconds = (current.remainingSeconds - 1).coerceAtLeast(0),
                    )
                }
            }
        }
    }

    fun submitVerificationCode(code: String) {
        if (_uiState.value.isDeleting) return
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return
        // The code must be exactly VERIFY_CODE_LENGTH digits after trimming. For example, " 1234 "
        // passes, while "123" and "12a4" are rejected silently.
        if (trimmed.length != VERIFY_CODE_LENGTH) return
        if (!trimmed.all(Char::isDigit)) return

        // The code is kept here until confirmDeleteAccount reads it in the final step.
        pendingCode = trimmed
        _effect.tryEmit(DeleteAccountEffect.ShowFinalConfirmDialog)
    }

    fun confirmDeleteAccount() {
        if (_uiState.value.isDeleting) return
        val phone = _uiState.value.phoneNumber.trim()
        val code = pendingCode.trim()
        // Without a code stored by submitVerificationCode, confirming does nothing.
        if (phone.isEmpty() || code.isEmpty()) return

        launchTask {
            val requestStartedAt = SystemClock.elapsedRealtime()
            _uiState.update { it.copy(isDeleting = true) }
            when (val result = userRepository.deleteAccount(phone, code)) {
                is ApiResult.Success -> {
                    // The delay runs before local data is cleared, so the loading state stays on
                    // screen for the minimum time.
                    waitForMinimumDeleteLoading(requestStartedAt)
                    // The stored user and the auth tokens are cleared only after the server
                    // reports success.
                    userRepository.clearUser()
                    authTokenStore.clear()
                    pendingCode = ""
                    countdownJob?.cancel()
                    _uiState.update { it.copy(remainingSeconds = 0, isDeleting = false) }
                    _effect.emit(DeleteAccountEffect.DeleteAccountSuccess)
                }
                is ApiResult.Error -> {
                    waitForMinimumDeleteLoading(requestStartedAt)
                    _uiState.update { it.copy(isDeleting = false) }
                    _effect.emit(DeleteAccountEffect.DeleteFailed(result.message))
                }
            }
        }
    }

    // Keeps the deleting state visible for at least DELETE_LOADING_MIN_DURATION milliseconds.
    private suspend fun waitForMinimumDeleteLoading(requestStartedAt: Long) {
        val elapsed = SystemClock.elapsedRealtime() - requestStartedAt
        // For example, if the request took 300 ms, the remaining time is 500 ms and the code waits
        // that long. If it took 1000 ms, the result is negative and there is no wait.
        val remaining = DELETE_LOADING_MIN_DURATION - elapsed
        if (remaining > 0) {
            delay(remaining)
        }
    }

    private companion object {
        const val CODE_COUNTDOWN_SECONDS = 60
        const val VERIFY_CODE_LENGTH = 4
        const val DELETE_LOADING_MIN_DURATION = 800L
    }
}
