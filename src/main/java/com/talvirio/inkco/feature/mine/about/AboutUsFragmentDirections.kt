/*
 * Exposes the global WebView action under this fragment's name by forwarding title and URL
 * unchanged to the main graph's directions, with empty strings as defaults.
 */
package com.talvirio.inkco.feature.mine.about

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

public class AboutUsFragmentDirections private constructor() {
  public companion object {
    /**
     * 打开 WebView
     */
    public fun actionGlobalWebViewFragment(title: String = "",
        url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
