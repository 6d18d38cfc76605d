/*
 * Forwards to the shared web view action, passing title and url straight through; both default to
 * empty strings.
 */
package com.talvirio.inkco.feature.album.destination

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

class AlbumDestinationFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
