/*
 * Holds the phone number, send and delete flags and resend countdown for account deletion; the
 * derived flags tell views when resending is allowed and whether work is running.
 */
package com.talvirio.inkco.feature.mine.deletion

data class DeleteAccountUiState(
    val phoneNumber: String = "",
    val isSendingCode: Boolean = false,
    val remainingSeconds: Int = 0,
    val isDeleting: Boolean = false,
) {
    val canResendCode: Boolean
        get() = remainingSeconds <= 0 && !isSendingCode

    val isCountingDown: Boolean
        get() = remainingSeconds > 0

    val isOperating: Boolean
        get() = isSendingCode || isDeleting
}
