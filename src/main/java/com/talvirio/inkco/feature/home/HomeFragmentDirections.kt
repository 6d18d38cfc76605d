/*
 * Exposes the global web view action to Home callers by delegating to NavMainDirections.
 */
package com.talvirio.inkco.feature.home

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

/**
 * Global navigation actions for the Home page.
 */
class HomeFragmentDirections private constructor() {
    /**
     * The private constructor makes these companion members the only entry point.
     */
    companion object {
        fun actionGlobalWebViewFragment(
            title: String = "",
            url: String = "",
        ): NavDirections = NavMainDirections.actionGlobalWebViewFragment(title, url)
    }
}
