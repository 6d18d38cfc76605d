/*
 * Holds the navigation actions for the deletion screen: one goes to login by its action id, and a
 * global web-view action is delegated to NavMainDirections, with title and url empty by default.
 */
package com.talvirio.inkco.feature.mine.deletion

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

class DeleteAccountFragmentDirections private constructor() {
  companion object {
    fun actionDeleteAccountFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deleteAccountFragment_to_loginFragment)

    fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
