package com.talvirio.inkco.testing

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult

/**
 * The phone's side of adding a frame, done through Robolectric's shadows: permissions, Bluetooth,
 * location, connectivity, the BLE advertisement of the frame and the Wi-Fi networks around.
 */
object DeviceSteps {
    /** BLE address of the seeded frame; its last two bytes (0x0000) give the stand-in's port 40000. */
    const val FRAME_ADDRESS = "AA:BB:CC:DD:00:00"

    private val context get() = App.context

    /** Permissions granted, Bluetooth, location and Wi-Fi on, a validated internet connection. */
    fun phoneReady() {
        shadowOf(App.context as android.app.Application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        context.getSystemService(WifiManager::class.java)!!.isWifiEnabled = true
        setOnline(true)
    }

    /** Online: the default network has validated internet; offline: no active network. */
    fun setOnline(online: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(online)
        if (!online) return
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork ?: error("no default network"), caps)
    }

    /** Delivers an advertisement named [name] from [address] to every running BLE scan; false if none runs. */
    fun advertise(name: String, address: String = FRAME_ADDRESS, rssi: Int = -50): Boolean {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        val callbacks = scanCallbacks()
        if (callbacks.isEmpty()) return false
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        @Suppress("DEPRECATION")
        val result = ScanResult(device, null, rssi, System.nanoTime())
        callbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return true
    }

    private fun scanCallbacks() =
        context.getSystemService(BluetoothManager::class.java)!!.adapter.bluetoothLeScanner
            ?.let { shadowOf(it).scanCallbacks }.orEmpty()

    /** The networks the next Wi-Fi scan finds, delivered as the system does (results broadcast). */
    fun wifiAround(vararg networks: android.net.wifi.ScanResult) {
        shadowOf(context.getSystemService(WifiManager::class.java)!!).setScanResults(networks.toList())
        context.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    /** Logged in with the seed frame unbound, phone ready, app on Home: taps "add device" and waits for the scan. */
    fun openDeviceSearch(): AuthSession {
        Backend.acceptPrivacy()
        val session = Backend.logIn()
        Backend.unbindFrame(session)
        phoneReady()
        App.launch()
        Screen.click(R.id.buttonAddDevice)
        Screen.waitUntil(what = "a running BLE scan") { scanCallbacks().isNotEmpty() }
        return session
    }

    /** Taps Connect on the listed device named [name]. */
    fun tapDevice(name: String) = Screen.item(R.id.recyclerDevices, name).findViewById<View>(R.id.buttonConnect)!!.performClick()

    /** The SSIDs the Wi-Fi list shows, top first. */
    fun listedNetworks(): List<String> {
        val list = Screen.find<RecyclerView>(R.id.recyclerWifiNetworks) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textWifiName)!!.text.toString() }
    }

    fun tapNetwork(ssid: String) = Screen.item(R.id.recyclerWifiNetworks, ssid).performClick()

    /** From the search screen: the seed frame advertises, is tapped, and the Wi-Fi page lists [networks]. */
    fun connectFrameAndScanWifi(vararg networks: android.net.wifi.ScanResult) {
        advertise("IJ_${Backend.FRAME_SN}")
        tapDevice("IJ_${Backend.FRAME_SN}")
        Screen.waitUntil(30_000, "the Wi-Fi page") { Screen.find<View>(R.id.textRefresh) != null }
        wifiAround(*networks)
        Screen.waitUntil(what = "listed networks") { listedNetworks().isNotEmpty() }
    }

    fun wifi(ssid: String, frequencyMhz: Int, secured: Boolean = true, level: Int = -50): android.net.wifi.ScanResult =
        ShadowScanResult.newInstance(
            ssid, "02:00:00:00:%02x:%02x".format(ssid.length, frequencyMhz % 256),
            if (secured) "[WPA2-PSK-CCMP][ESS]" else "[ESS]", level, frequencyMhz,
        )
}
