/*
 * Holds the login screen's state as one immutable value, so each change means making a new
 * instance with the data class's generated copy.
 */
package com.talvirio.inkco.feature.login

/**
 * With no arguments it starts at the PHONE step with empty text, false flags, a zero countdown and
 * a null token and error.
 */
data class LoginUiState(
    val phone: String = "",
    val isPhoneValid: Boolean = false,
    val phoneLoginStep: PhoneLoginStep = PhoneLoginStep.PHONE,
    val isSendingCode: Boolean = false,
    val countdownSeconds: Int = 0,
    val verificationCode: String = "",
    val isCodeValid: Boolean = false,
    val isRequestingPasswordToken: Boolean = false,
    val passwordResetToken: String? = null,
    val isSettingPassword: Boolean = false,
    val passwordResetCompleted: Boolean = false,
    val isBindingPhone: Boolean = false,
    val isLoginLoading: Boolean = false,
    val isLoggingIn: Boolean = false,
    val errorMessage: String? = null
)
