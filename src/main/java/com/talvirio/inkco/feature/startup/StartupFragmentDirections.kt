/*
 * Navigation directions for the startup screen: a plain action to the main screen, and a web view
 * action that hands off to the global directions.
 */
package com.talvirio.inkco.feature.startup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

class StartupFragmentDirections private constructor() {
    companion object {
        fun actionStartupFragmentToMainFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_startupFragment_to_mainFragment)
        }

        fun actionGlobalWebViewFragment(
            title: String = "",
            url: String = ""
        ): NavDirections {
            return NavMainDirections.actionGlobalWebViewFragment(
                title = title,
                url = url
            )
        }
    }
}
