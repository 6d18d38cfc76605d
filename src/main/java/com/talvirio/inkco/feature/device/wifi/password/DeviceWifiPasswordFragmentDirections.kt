/*
 * Builds the navigation actions available from the Wi-Fi password screen. A private NavDirections
 * class packs the five provisioning values into a Bundle under fixed keys, and the companion
 * exposes factory functions so callers never construct that class directly.
 */
package com.talvirio.inkco.feature.device.wifi.password

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

class DeviceWifiPasswordFragmentDirections private constructor() {
  private data class ActionDeviceWifiPasswordFragmentToDeviceProvisioningProgressFragment(
    val deviceAddress: String,
    val deviceName: String,
    val ssid: String,
    val tenantId: String,
    val deviceId: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceWifiPasswordFragment_to_deviceProvisioningProgressFragment

    /**
     * A new Bundle is built on each read, and requiresPassword is not among its keys.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("deviceAddress", this.deviceAddress)
        result.putString("deviceName", this.deviceName)
        result.putString("ssid", this.ssid)
        result.putString("tenantId", this.tenantId)
        result.putString("deviceId", this.deviceId)
        return result
      }
  }

  companion object {
    fun actionDeviceWifiPasswordFragmentToDeviceProvisioningProgressFragment(
      deviceAddress: String,
      deviceName: String,
      ssid: String,
      tenantId: String,
      deviceId: String,
    ): NavDirections =
        ActionDeviceWifiPasswordFragmentToDeviceProvisioningProgressFragment(deviceAddress,
        deviceName, ssid, tenantId, deviceId)

    /**
     * Forwards to the shared NavMainDirections action, passing an omitted title or url on as an
     * empty string.
     */
    fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title = title, url =
        url)
  }
}
