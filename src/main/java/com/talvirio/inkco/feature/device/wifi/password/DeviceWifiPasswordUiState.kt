/*
 * Holds the password form's state, where canConnect needs a non-blank ssid and, when
 * requiresPassword is true, a non-blank password.
 */
package com.talvirio.inkco.feature.device.wifi.password

data class DeviceWifiPasswordUiState(
  val ssid: String = "",
  val requiresPassword: Boolean = true,
  val password: String = "",
  val rememberPassword: Boolean = false
) {
  val canConnect: Boolean
    get() = ssid.isNotBlank() && (!requiresPassword || password.isNotBlank())
}
