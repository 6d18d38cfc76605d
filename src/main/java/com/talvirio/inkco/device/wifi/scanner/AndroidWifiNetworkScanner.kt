/*
 * Scans for nearby Wi-Fi networks with the platform WifiManager and exposes the results, a
 * scanning flag and failures as flows. startScan checks permission, location and Wi-Fi state, then
 * registers a broadcast receiver and requests a scan. When the results broadcast arrives, or the
 * request is refused or throws, the code publishes what it can, clears the scanning flag and
 * unregisters the receiver. receiverRegistered is the state shared by these paths, so each
 * register and unregister happens at most once.
 */
package com.talvirio.inkco.device.wifi.scanner

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork
import com.talvirio.inkco.device.wifi.model.WifiBand
import com.talvirio.inkco.device.wifi.model.WifiScanError
import com.talvirio.inkco.device.wifi.model.WifiSecurity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AndroidWifiNetworkScanner @Inject constructor(
    @ApplicationContext private val context: Context
) : WifiNetworkScanner {

    private val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java)!!
    private val locationManager = context.getSystemService(LocationManager::class.java)!!

    private val _networks = MutableStateFlow<List<ProvisioningWifiNetwork>>(emptyList())
    override val networks: StateFlow<List<ProvisioningWifiNetwork>> = _networks.asStateFlow()

    private val _isScanning = MutableStateFlow(false)
    override val isScanning: StateFlow<Boolean> = _isScanning.asStateFlow()

    /**
     * With no replay, an error emitted while nobody collects is lost. The one-slot buffer lets
     * tryEmit hand an error to a slow collector without suspending, but a second error is dropped
     * while that slot is full.
     */
    private val _errors = MutableSharedFlow<WifiScanError>(extraBufferCapacity = 1)
    override val errors: SharedFlow<WifiScanError> = _errors.asSharedFlow()

    /**
     * Guards both directions, so an extra unregister call is a no-op and a second registration is
     * never made.
     */
    private var receiverRegistered = false

    private val scanResultsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) return
            publishCurrentResults()
            _isScanning.value = false
            unregisterReceiver()
        }
    }

    override fun startScan() {
        // A call made while a scan is pending is ignored; only the receiver, a failure path or
        // stopScan clears the flag.
        if (_isScanning.value) return
        if (!hasLocationPermission()) {
            emitError(WifiScanError.PermissionDenied)
            return
        }
        if (!isLocationEnabled()) {
            emitError(WifiScanError.LocationDisabled)
            return
        }
        if (!wifiManager.isWifiEnabled) {
            emitError(WifiScanError.WifiDisabled)
            return
        }

        // The receiver is registered before the request, so a broadcast that comes right after
        // startScan returns is not missed.
        registerReceiver()
        _isScanning.value = true
        try {
            val scanStarted = wifiManager.startScan()
            // When the platform refuses the request, results from an earlier scan are still
            // published, and ScanFailed is emitted only if that list is empty.
            if (!scanStarted) {
                val hasCachedResults = publishCurrentResults()
                _isScanning.value = false
                unregisterReceiver()
                if (!hasCachedResults) emitError(WifiScanError.ScanFailed)
            }
        } catch (_: SecurityException) {
            _isScanning.value = false
            unregisterReceiver()
            emitError(WifiScanError.PermissionDenied)
        } catch (t: Throwable) {
            _isScanning.value = false
            unregisterReceiver()
            emitError(WifiScanError.Unexpected(t))
        }
    }

    /**
     * This does not cancel the platform scan; it only unregisters the receiver, so a later results
     * broadcast no longer updates networks.
     */
    override fun stopScan() {
        _isScanning.value = false
        unregisterReceiver()
    }

    override fun clearResults() {
        _networks.value = emptyList()
    }

    /**
     * Sorts strongest signal first, then by SSID ignoring case: rssi -50 comes before -70, and at
     * equal rssi "Alpha" comes before "beta". Returns true only when at least one named network
     * remains. On an exception, networks keeps its previous value.
     */
    private fun publishCurrentResults(): Boolean {
        return try {
            val results = wifiManager.scanResults
                .mapNotNull { it.toProvisioningWifiNetwork() }
                .sortedWith(compareByDescending<ProvisioningWifiNetwork> { it.rssi }.thenBy { it.ssid.lowercase() })
            _networks.value = results
            results.isNotEmpty()
        } catch (_: SecurityException) {
            emitError(WifiScanError.PermissionDenied)
            false
        } catch (t: Throwable) {
            emitError(WifiScanError.Unexpected(t))
            false
        }
    }

    private fun ScanResult.toProvisioningWifiNetwork(): ProvisioningWifiNetwork? {
        // A null SSID, or one that is empty after trimming, maps to null and is dropped by
        // mapNotNull.
        val name = SSID?.trim().orEmpty()
        if (name.isBlank()) return null
        return ProvisioningWifiNetwork(
            ssid = name,
            bssid = BSSID.orEmpty(),
            rssi = level,
            frequencyMhz = frequency,
            signalLevel = calculateSignalLevel(level),
            security = parseSecurity(capabilities.orEmpty()),
            band = WifiBand.fromFrequencyMhz(frequency)
        )
    }

    private fun parseSecurity(capabilities: String): WifiSecurity {
        // Uppercasing makes the match case-insensitive; any capabilities string without one of
        // these markers, including an empty one, is treated as OPEN.
        val caps = capabilities.uppercase()
        val secured = caps.contains("WEP") ||
            caps.contains("PSK") ||
            caps.contains("EAP") ||
            caps.contains("SAE") ||
            caps.contains("WAPI")
        return if (secured) WifiSecurity.SECURED else WifiSecurity.OPEN
    }

    /**
     * Each bound is inclusive: -55 gives 3, -60 gives 2, -80 gives 1 and -81 gives 0.
     */
    private fun calculateSignalLevel(rssi: Int): Int = when {
        rssi >= -55 -> 3
        rssi >= -67 -> 2
        rssi >= -80 -> 1
        else -> 0
    }

    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    private fun isLocationEnabled(): Boolean = locationManager.isLocationEnabled

    private fun registerReceiver() {
        if (receiverRegistered) return
        ContextCompat.registerReceiver(
            context,
            scanResultsReceiver,
            IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        receiverRegistered = true
    }

    private fun unregisterReceiver() {
        if (!receiverRegistered) return
        // A failure while unregistering is ignored, and the flag is cleared anyway, so the next
        // scan registers again.
        runCatching { context.unregisterReceiver(scanResultsReceiver) }
        receiverRegistered = false
    }

    private fun emitError(error: WifiScanError) {
        _errors.tryEmit(error)
    }
}
