/*
 * Decides at startup whether to ask for the privacy agreement or go on into the app. Screen state
 * is exposed as a StateFlow, and one-shot navigation goes through a buffered channel that is read
 * as a Flow. start() runs its check only once. acceptPrivacyAgreement() stores the acceptance and
 * then sends the same EnterApp effect that the intro path sends.
 */
package com.talvirio.inkco.feature.startup

import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.data.datastore.PrivacyAgreementStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class StartupViewModel @Inject constructor(
    private val privacyAgreementStore: PrivacyAgreementStore,
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(StartupUiState())
    val uiState: StateFlow<StartupUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so trySend does not suspend and an effect sent while nothing collects waits in the
     * channel; receiveAsFlow gives each effect to a single collector once.
     */
    private val effectChannel = Channel<StartupEffect>(Channel.BUFFERED)
    val effect: Flow<StartupEffect> = effectChannel.receiveAsFlow()

    /**
     * Set by the first start() call, so later calls return at once and never rerun the check or
     * send a second EnterApp.
     */
    private var initialized = false

    // Asks for the privacy agreement if needed, otherwise enters the app after the intro.
    fun start() {
        if (initialized) return
        initialized = true
        launchTask {
            if (!privacyAgreementStore.isAccepted()) {
                // Not accepted yet: publish the state with both arguments true and stop here,
                // leaving entry to acceptPrivacyAgreement().
                _uiState.value = StartupUiState(true, true)
                return@launchTask
            }
            _uiState.value = StartupUiState(true, false)
            // The intro stays on screen for 1,500 ms before EnterApp is sent.
            delay(INTRO_DURATION_MS)
            effectChannel.trySend(StartupEffect.EnterApp)
        }
    }

    fun acceptPrivacyAgreement() {
        launchTask {
            // Acceptance is stored before EnterApp is sent, so a later isAccepted() check sees it;
            // this path skips the intro delay.
            privacyAgreementStore.accept()
            effectChannel.trySend(StartupEffect.EnterApp)
        }
    }

    private companion object {
        const val INTRO_DURATION_MS = 1_500L
    }
}
