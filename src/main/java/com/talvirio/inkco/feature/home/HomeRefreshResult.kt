package com.talvirio.inkco.feature.home

/**
 * The sender and Home must use this exact key, or refresh requests go unseen.
 */
object HomeRefreshResult {
    /**
     * Result key for requesting a Home page refresh from other screens.
     */
    const val KEY_NEEDS_REFRESH = "home_needs_refresh"
}
