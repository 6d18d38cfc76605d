/*
 * Immutable startup screen state; both flags default to false.
 */
package com.talvirio.inkco.feature.startup

data class StartupUiState(
    val initialized: Boolean = false,
    val needPrivacyAgreement: Boolean = false
)
