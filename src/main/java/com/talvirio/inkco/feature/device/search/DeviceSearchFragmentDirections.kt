/*
 * Builds the navigation actions for the device search screen. A private `NavDirections` data class
 * packs four device strings into a `Bundle`, and the companion factory returns it only as
 * `NavDirections`. A second factory delegates to the global web view action.
 */
package com.talvirio.inkco.feature.device.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

class DeviceSearchFragmentDirections private constructor() {
  private data class ActionDeviceSearchFragmentToDeviceWifiSelectFragment(
    val deviceAddress: String,
    val deviceName: String,
    val tenantId: String,
    val deviceId: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceSearchFragment_to_deviceWifiSelectFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the argument names declared for the Wi-Fi select destination, or
        // that screen will not find its values.
        result.putString("deviceAddress", this.deviceAddress)
        result.putString("deviceName", this.deviceName)
        result.putString("tenantId", this.tenantId)
        result.putString("deviceId", this.deviceId)
        return result
      }
  }

  companion object {
    fun actionDeviceSearchFragmentToDeviceWifiSelectFragment(
      deviceAddress: String,
      deviceName: String,
      tenantId: String,
      deviceId: String,
    ): NavDirections = ActionDeviceSearchFragmentToDeviceWifiSelectFragment(deviceAddress,
        deviceName, tenantId, deviceId)

    /**
     * Omitted arguments default to empty strings.
     */
    fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections = NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
