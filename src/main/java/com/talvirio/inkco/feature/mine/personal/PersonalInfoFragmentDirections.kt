/*
 * Builds navigation directions out of the personal info screen. Three fixed actions lead to the
 * login, about-us and delete-account destinations. The web view route is delegated to the app-wide
 * NavMainDirections.
 */
package com.talvirio.inkco.feature.mine.personal

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

/**
 * The constructor is private, so callers use only the companion functions and never create
 * instances.
 */
class PersonalInfoFragmentDirections private constructor() {
    companion object {
        fun actionPersonalInfoFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalInfoFragment_to_loginFragment)

        fun actionPersonalInfoFragmentToAboutUsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalInfoFragment_to_aboutUsFragment)

        fun actionPersonalInfoFragmentToDeleteAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalInfoFragment_to_deleteAccountFragment)

        /**
         * Both arguments default to empty strings and are forwarded unchanged to
         * NavMainDirections.
         */
        fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
            NavMainDirections.actionGlobalWebViewFragment(title, url)
    }
}
