/*
 * Exposes the global web-view action with empty-string defaults and hands it straight to
 * NavMainDirections without adding behavior.
 */
package com.talvirio.inkco.feature.web

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
            NavMainDirections.actionGlobalWebViewFragment(title, url)
    }
}
