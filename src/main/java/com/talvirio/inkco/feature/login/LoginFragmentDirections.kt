/*
 * Gives this screen a web view route with empty defaults.
 */
package com.talvirio.inkco.feature.login

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

class LoginFragmentDirections private constructor() {
    companion object {
        /** 使用默认值：title = "", url = "" */
        fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
            NavMainDirections.actionGlobalWebViewFragment(title, url)
    }
}
