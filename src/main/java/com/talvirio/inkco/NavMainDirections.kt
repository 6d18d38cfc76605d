/*
 * Builds the global navigation action to the web view destination. The returned NavDirections
 * carries title and url, both empty by default, as string arguments.
 */
package com.talvirio.inkco

import android.os.Bundle
import androidx.navigation.NavDirections

class NavMainDirections private constructor() {
    private data class ActionGlobalWebViewFragment(
        val title: String = "",
        val url: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_webViewFragment

        override val arguments: Bundle
            get() {
                // A fresh Bundle is built from the stored title and url on each read.
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("url", this.url)
                return result
            }
    }

    companion object {
        fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
            ActionGlobalWebViewFragment(title, url)
    }
}
