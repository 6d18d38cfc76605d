/*
 * Closed set of scan failures; only Unexpected carries data, so when-branches can be exhaustive.
 */
package com.talvirio.inkco.device.wifi.model

sealed interface WifiScanError {
    data object PermissionDenied : WifiScanError
    data object LocationDisabled : WifiScanError
    data object WifiDisabled : WifiScanError
    data object ScanFailed : WifiScanError
    data class Unexpected(val throwable: Throwable) : WifiScanError
}
