/*
 * Navigation actions for this screen; the only one forwards title and url, defaulting to empty
 * strings, to NavMainDirections' global web view action.
 */
package com.talvirio.inkco.feature.device.provisioning

import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections

public class DeviceProvisioningProgressFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
