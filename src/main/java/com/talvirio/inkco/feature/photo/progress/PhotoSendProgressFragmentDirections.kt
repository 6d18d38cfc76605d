/*
 * Exposes this fragment's web view navigation action by passing title and url unchanged to the
 * main graph's global action, both defaulting to empty strings.
 */
package com.talvirio.inkco.feature.photo.progress

import androidx.navigation.NavDirections

import com.talvirio.inkco.NavMainDirections

class PhotoSendProgressFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(
            title: String = "",
            url: String = ""
        ): NavDirections {
            return NavMainDirections.actionGlobalWebViewFragment(title = title, url = url)
        }
    }
}
