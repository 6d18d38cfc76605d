/*
 * Discovers nearby Bluetooth LE peripherals whose name starts with the prefix and that accept
 * connections, and exposes them as a sorted list, a scanning flag and an error stream. Public
 * calls flip the atomic request flag on the caller's thread, then post the real work to one
 * handler thread. Scan callbacks are also posted there, so starting, stopping and updating the
 * device map run one at a time, in posting order. Device changes are folded into one delayed
 * publish per window, which sorts a locked snapshot of the map.
 */
package com.talvirio.inkco.device.ble.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.ble.model.BleScanError
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AndroidBleScanner @Inject constructor(
    @ApplicationContext private val context: Context,
) : BleScanner {
    private companion object {
        /**
         * Compared with ignoreCase, so "ij_pen" and "IJ_PEN" both match.
         */
        const val BLE_DEVICE_NAME_PREFIX = "IJ_"
        /**
         * Delay between the first change and the list reaching collectors; further changes in that
         * time are folded into the same publish.
         */
        const val DEVICE_PUBLISH_INTERVAL_MILLIS = 200L
    }

    private val bluetoothManager: BluetoothManager? =
        context.getSystemService(BluetoothManager::class.java)

    /**
     * Every posted start, stop, result and publish runs on this single looper thread.
     */
    private val scanThread = HandlerThread("InkcoBleScanner").apply { start() }
    private val scanHandler = Handler(scanThread.looper)
    /**
     * Records what callers asked for; posted steps re-check it, so a stop issued before a posted
     * start runs turns that start into a no-op.
     */
    private val scanRequested = AtomicBoolean(false)
    /**
     * True while a publish is queued, so at most one publish runnable is pending.
     */
    private val publishDevicesScheduled = AtomicBoolean(false)
    /**
     * Guards deviceMap, which is keyed by device address.
     */
    private val deviceLock = Any()
    private val deviceMap = linkedMapOf<String, BleDevice>()

    private val _devices = MutableStateFlow<List<BleDevice>>(emptyList())
    override val devices: StateFlow<List<BleDevice>> = _devices.asStateFlow()

    private val _isScanning = MutableStateFlow(false)
    override val isScanning: StateFlow<Boolean> = _isScanning.asStateFlow()

    /**
     * No replay: an error emitted with no collector, or while the one-slot buffer is full, is
     * dropped.
     */
    private val _errors = MutableSharedFlow<BleScanError>(extraBufferCapacity = 1)
    override val errors: SharedFlow<BleScanError> = _errors.asSharedFlow()

    /**
     * Sorts by signal strength, strongest first, then by lowercased name; -40 "IJ_b" comes before
     * -70 "IJ_a", and at equal -60 "ij_A" comes before "IJ_b". The flag is cleared last so the
     * next change can schedule a new publish.
     */
    private val publishDevicesRunnable = Runnable {
        val snapshot =
            synchronized(deviceLock) {
                deviceMap.values.sortedWith(
                    compareByDescending<BleDevice> { it.rssi }
                        .thenBy { it.name.lowercase(Locale.ROOT) },
                )
            }
        _devices.value = snapshot
        publishDevicesScheduled.set(false)
    }

    private val scanCallback =
        object : ScanCallback() {
            @SuppressLint("MissingPermission")
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                scanHandler.post {
                    if (updateDevice(result)) {
                        scheduleDevicesPublish()
                    }
                }
            }

            @SuppressLint("MissingPermission")
            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                // Copies the list so the posted block works on its own snapshot.
                val batch = results.toList()
                scanHandler.post {
                    var changed = false
                    batch.forEach { result ->
                        if (updateDevice(result)) {
                            changed = true
                        }
                    }
                    if (changed) {
                        scheduleDevicesPublish()
                    }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                scanHandler.post {
                    // Clears the request so a later startScan call is accepted again.
                    scanRequested.set(false)
                    _isScanning.value = false
                    emitError(BleScanError.ScanFailed(errorCode))
                }
            }
        }

    @SuppressLint("MissingPermission")
    override fun clearResults() {
        // Empties the list at once for collectors. The posted block cancels a queued publish,
        // clears the map and sets the list empty again, since a publish already queued ahead of it
        // may have republished old entries.
        _devices.value = emptyList()
        scanHandler.post {
            scanHandler.removeCallbacks(publishDevicesRunnable)
            publishDevicesScheduled.set(false)
            synchronized(deviceLock) { deviceMap.clear() }
            _devices.value = emptyList()
        }
    }

    @SuppressLint("MissingPermission")
    override fun startScan() {
        // Only the first call while a request is active goes on; the flag is set to true before
        // the checks, which may turn it back to false.
        if (!scanRequested.compareAndSet(false, true)) {
            return
        }
        _isScanning.value = true
        scanHandler.post { startScanInternal() }
    }

    @SuppressLint("MissingPermission")
    private fun startScanInternal() {
        // A stopScan call between posting and running cancels the start.
        if (!scanRequested.get()) {
            _isScanning.value = false
            return
        }

        if (!supportsBle()) {
            failScan(BleScanError.BluetoothUnsupported)
            return
        }
        if (!hasRequiredPermissions()) {
            failScan(BleScanError.PermissionDenied)
            return
        }
        val adapter = bluetoothManager?.adapter
        if (adapter == null) {
            failScan(BleScanError.BluetoothUnsupported)
            return
        }
        // A SecurityException while reading the adapter state counts as Bluetooth off.
        val bluetoothEnabled = try {
            adapter.isEnabled
        } catch (_: SecurityException) {
            false
        }
        if (!bluetoothEnabled) {
            failScan(BleScanError.BluetoothDisabled)
            return
        }
        if (!isLocationEnabled()) {
            failScan(BleScanError.LocationDisabled)
            return
        }

        val scanner =
            try {
                // The platform returns no LE scanner while Bluetooth is off, so null is reported
                // as disabled.
                adapter.bluetoothLeScanner
            } catch (_: SecurityException) {
                null
            }
        if (scanner == null) {
            failScan(BleScanError.BluetoothDisabled)
            return
        }

        // Low latency, every matching advertisement, and delay 0 so results come through
        // onScanResult one by one, not in batches.
        val settings =
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setReportDelay(0L)
                .build()

        try {
            // No filters, so every advertiser is reported; updateDevice does the filtering.
            scanner.startScan(null, settings, scanCallback)
            // The scan may have been cancelled while it was being started.
            if (!scanRequested.get()) {
                runCatching { scanner.stopScan(scanCallback) }
                _isScanning.value = false
            }
        } catch (_: SecurityException) {
            failScan(BleScanError.PermissionDenied)
        } catch (throwable: Throwable) {
            failScan(BleScanError.Unexpected(throwable))
        }
    }

    /**
     * Resets the request and the scanning flag so a later startScan call can retry.
     */
    private fun failScan(error: BleScanError) {
        scanRequested.set(false)
        _isScanning.value = false
        emitError(error)
    }

    @SuppressLint("MissingPermission")
    override fun stopScan() {
        // Only the call that actually cleared the request posts a platform stop; the scanning flag
        // is cleared either way.
        val shouldStop = scanRequested.getAndSet(false)
        _isScanning.value = false
        if (!shouldStop) {
            return
        }
        scanHandler.post { stopScanInternal() }
    }

    @SuppressLint("MissingPermission")
    private fun stopScanInternal() {
        try {
            // If the manager, adapter or scanner is null, nothing is stopped and no error is
            // emitted.
            bluetoothManager?.adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (_: SecurityException) {
            emitError(BleScanError.PermissionDenied)
        } catch (throwable: Throwable) {
            emitError(BleScanError.Unexpected(throwable))
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateDevice(result: ScanResult): Boolean {
        // Results still queued after a stop are dropped.
        if (!scanRequested.get()) {
            return false
        }
        val address = runCatching { result.device.address }.getOrNull()?.trim()
        if (address.isNullOrBlank()) {
            return false
        }

        val advertisedName = result.scanRecord?.deviceName?.trim().orEmpty()
        val platformName = runCatching { result.device.name?.trim() }.getOrNull().orEmpty()
        val previousName = synchronized(deviceLock) { deviceMap[address]?.name?.trim().orEmpty() }
        // Takes the advertised name, then the platform's name, then the name stored earlier for
        // this address. So a packet without a name from a device already listed keeps its old
        // name.
        val resolvedName =
            advertisedName.ifBlank { platformName }.ifBlank { previousName }
        if (resolvedName.isBlank()) {
            return false
        }

        if (!resolvedName.startsWith(BLE_DEVICE_NAME_PREFIX, ignoreCase = true)) {
            // A device that stops matching is removed; the result is true only when an entry was
            // removed, which triggers a publish.
            return removeDevice(address)
        }
        if (!result.isConnectable) {
            return removeDevice(address)
        }

        val serviceUuids = result.scanRecord?.serviceUuids.orEmpty().map { it.uuid.toString() }
        val manufacturerData = toManufacturerData(result.scanRecord)

        val updatedDevice =
            BleDevice(
                address = address,
                name = resolvedName,
                rssi = result.rssi,
                isConnectable = result.isConnectable,
                serviceUuids = serviceUuids,
                manufacturerData = manufacturerData,
            )
        synchronized(deviceLock) { deviceMap[address] = updatedDevice }
        // True for every accepted packet, so an RSSI change alone schedules a publish.
        return true
    }

    private fun removeDevice(address: String): Boolean =
        synchronized(deviceLock) {
            deviceMap.remove(address) != null
        }

    private fun scheduleDevicesPublish() {
        // The first change in a window posts the runnable; later ones return here until it has
        // run.
        if (!publishDevicesScheduled.compareAndSet(false, true)) {
            return
        }
        scanHandler.postDelayed(publishDevicesRunnable, DEVICE_PUBLISH_INTERVAL_MILLIS)
    }

    private fun toManufacturerData(scanRecord: ScanRecord?): Map<Int, String> {
        val source = scanRecord?.manufacturerSpecificData ?: return emptyMap()
        val result = linkedMapOf<Int, String>()
        // Walks the sparse array by index; a null value is skipped. The bytes 0x01, 0xAB become
        // "01AB".
        for (index in 0 until source.size()) {
            val manufacturerId = source.keyAt(index)
            val data = source.valueAt(index) ?: continue
            result[manufacturerId] = data.toHexString()
        }
        return result
    }

    private fun ByteArray.toHexString(): String {
        // Masking gives the unsigned value: byte -1 becomes 255, written "FF".
        return joinToString(separator = "") { "%02X".format(it.toInt() and 0xFF) }
    }

    private fun supportsBle(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    /**
     * A location permission, fine or coarse, is needed on every version; from API 31 the scan and
     * connect permissions are needed as well.
     */
    private fun hasRequiredPermissions(): Boolean {
        if (!hasLocationPermission()) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return hasPermission(Manifest.permission.BLUETOOTH_SCAN) &&
                hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
        }
        return true
    }

    private fun hasLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        // From API 28 there is one system location switch. Older versions count location as on if
        // the GPS or network provider is on, and a provider that throws counts as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            runCatching { locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) }.getOrDefault(false) ||
                runCatching { locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
                    .getOrDefault(false)
        }
    }

    private fun emitError(error: BleScanError) {
        // Does not suspend; the result of tryEmit is ignored.
        _errors.tryEmit(error)
    }
}
