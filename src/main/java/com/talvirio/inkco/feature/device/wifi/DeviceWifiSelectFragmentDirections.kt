/*
 * Builds the navigation actions that leave the Wi-Fi network selection screen. The companion's
 * factory methods return NavDirections, whose action id and argument Bundle the Navigation library
 * reads when navigating. The private constructor leaves the companion as the only entry point.
 */
package com.talvirio.inkco.feature.device.wifi

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

class DeviceWifiSelectFragmentDirections private constructor() {
  /**
   * Private, so callers reach it only through the factory as NavDirections; as a data class,
   * instances with equal arguments compare equal.
   */
  private data class ActionDeviceWifiSelectFragmentToDeviceWifiPasswordFragment(
    public val deviceAddress: String,
    public val deviceName: String,
    public val ssid: String,
    public val tenantId: String,
    public val deviceId: String,
    public val requiresPassword: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_deviceWifiSelectFragment_to_deviceWifiPasswordFragment

    /**
     * Built afresh on each read; the keys must match the destination's argument names, and
     * requiresPassword is always written.
     */
    public override val arguments: Bundle
      get() {
        val
            result = Bundle()
        result.putString("deviceAddress", this.deviceAddress)
        result.putString("deviceName", this.deviceName)
        result.putString("ssid", this.ssid)
        result.putString("tenantId", this.tenantId)
        result.putString("deviceId", this.deviceId)
        result.putBoolean("requiresPassword", this.requiresPassword)
        return result
      }
  }

  public companion object {
    public fun actionDeviceWifiSelectFragmentToDeviceWifiPasswordFragment(
      deviceAddress: String,
      deviceName: String,
      ssid: String,
      tenantId: String,
      deviceId: String,
      requiresPassword: Boolean = true,
    ): NavDirections = ActionDeviceWifiSelectFragmentToDeviceWifiPasswordFragment(
        deviceAddress,
        deviceName,
        ssid,
        tenantId,
        deviceId,
        requiresPassword
      )

    /**
     * Delegates to the shared global action in NavMainDirections.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
