package com.talvirio.inkco.feature.home

/**
 * Home page states:
 * - GUEST: user hasn't logged in yet
 * - LOGGED_IN_NO_DEVICE: user logged in but doesn't own a device
 * - HAS_DEVICE: user is logged in and owns at least one device
 */
enum class HomePageState {
    /**
     * Default page state of HomeUiState, paired there with an empty device list.
     */
    GUEST,
    LOGGED_IN_NO_DEVICE,
    HAS_DEVICE,
}
