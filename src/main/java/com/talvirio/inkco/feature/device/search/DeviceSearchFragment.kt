/*
 * Drives the BLE device search screen by gating every scan start behind one ordered chain of
 * checks, while the ViewModel's state and one-shot effects decide what is drawn and which dialog
 * or system screen opens. Resume, the retry button, every activity-result callback and a
 * permission scan error all funnel into prepareAndStartScan. That method stops at the first unmet
 * condition: Bluetooth permissions, location permission, adapter present, Bluetooth on, location
 * on. Missing permissions are reported to the ViewModel with a rationale flag, and the ViewModel's
 * effects arrive in handleEffect. Scanning is stopped in onStop and before a tapped device is
 * passed on for connecting.
 */
package com.talvirio.inkco.feature.device.search

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentDeviceSearchBinding
import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.ble.model.BleScanError
import com.talvirio.inkco.utils.DialogFactory
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备搜索页负责采集 Android 相关输入并把控制权交回 ViewModel。Fragment 会在恢复页面时申请蓝牙与位置权限，检查系统开关，然后只调用 `startScan`。页面事件收集放在 STARTED 阶段。
 */

/**
 * 设备搜索 Fragment。
 */
@AndroidEntryPoint
class DeviceSearchFragment :
    Hilt_DeviceSearchFragment<FragmentDeviceSearchBinding>() {
    private val viewModel: DeviceSearchViewModel by viewModels()

    /**
     * Created once per fragment instance and reattached to each new view in initView; taps are
     * routed to onDeviceClick.
     */
    private val deviceAdapter by lazy {
        BleDeviceAdapter(::onDeviceClick)
    }

    /**
     * Launchers are created as property initializers because registration has to happen before the
     * fragment reaches STARTED. Each callback reruns the whole check chain, so a denial or refusal
     * is handled by the same path as a first visit. Only the Bluetooth enable callback reads its
     * result, so a refused prompt is not shown again until the user retries.
     */
    private val bluetoothPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
            prepareAndStartScan()
        }

    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
            prepareAndStartScan()
        }

    /**
     * Set only by the enable-Bluetooth result and cleared only by the retry button. While true,
     * requestEnableBluetooth does nothing, so onResume and scan errors cannot reopen the system
     * prompt. It is a plain field, so a new fragment instance starts at false.
     */
    private var bluetoothEnableDeclined = false

    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            bluetoothEnableDeclined = result.resultCode != Activity.RESULT_OK
            prepareAndStartScan()
        }

    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            prepareAndStartScan()
        }

    /**
     * Returning from the app details screen rechecks everything, because the user may have granted
     * permissions there.
     */
    private val appSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            prepareAndStartScan()
        }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentDeviceSearchBinding = FragmentDeviceSearchBinding.inflate(inflater, container, false)

    override fun initView() {
        super.initView()
        binding.viewDeviceSearch.recyclerDevices.adapter = deviceAdapter
        // With no item animator, list and connection-state updates redraw rows in place without
        // the default change animation.
        binding.viewDeviceSearch.recyclerDevices.itemAnimator = null
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The retry button is the only way to clear the Bluetooth refusal flag, through
        // againStartScan.
        binding.viewDeviceSearchFail.buttonSearchAgain.setOnClickListener { againStartScan() }
    }

    override fun onResume() {
        super.onResume()
        // Runs the full chain each time the page becomes visible again, for example after the user
        // changes system settings outside the app.
        prepareAndStartScan()
    }

    override fun observeData() {
        super.observeData()

        // Each state replaces the whole screen content; renderState keeps no memory of the
        // previous state.
        collectOnStarted(viewModel.uiState) { state ->
            renderState(state)
        }

        collectOnStarted(viewModel.effect) { effect ->
            handleEffect(effect)
        }
    }

    override fun onStop() {
        // Stopped before super.onStop so the scan does not continue while the page is hidden;
        // onResume starts it again through the check chain.
        viewModel.stopScan()
        super.onStop()
    }

    override fun onDestroyView() {
        // The lazy adapter outlives the view, so it is detached here and the destroyed
        // RecyclerView is not kept reachable through it.
        binding.viewDeviceSearch.recyclerDevices.adapter = null
        super.onDestroyView()
    }

    /**
     * Shows the search view again before the chain reruns, so the page does not keep showing the
     * failure view while the checks run.
     */
    private fun againStartScan() {
        binding.viewDeviceSearchFail.root.visibility = View.GONE
        binding.viewDeviceSearch.root.visibility = View.VISIBLE
        bluetoothEnableDeclined = false
        prepareAndStartScan()
    }

    private fun onDeviceClick(device: BleDevice) {
        // Taps on devices that are not connectable are ignored entirely; the scan keeps running.
        if (device.isConnectable.not()) {
            return
        }

        // The scan is stopped before the ViewModel is told about the device, so scanning and
        // connecting do not overlap.
        viewModel.stopScan()
        viewModel.onDeviceClick(device)
    }

    private fun renderState(state: DeviceSearchUiState) {
        deviceAdapter.submitList(state.devices)
        deviceAdapter.updateConnectionState(state.connectionState)
        // The two views are mutually exclusive: FAILED shows only the failure view, and every
        // other status shows only the search view.
        binding.viewDeviceSearchFail.root.visibility =
            if (state.searchStatus == DeviceSearchStatus.FAILED) View.VISIBLE else View.GONE
        binding.viewDeviceSearch.root.visibility =
            if (state.searchStatus != DeviceSearchStatus.FAILED) View.VISIBLE else View.GONE
        // The device count fills the description's format argument, e.g. three devices in
        // state.devices gives format(3).
        binding.viewDeviceSearch.textFindDescription.text =
            getString(R.string.device_find_description).format(state.devices.size)
    }

    private fun handleEffect(effect: DeviceSearchEffect) {
        when (effect) {
            // The fragment only reports missing permissions; which of the eight permission effects
            // follows is decided by the ViewModel.
            DeviceSearchEffect.ShowFirstBluetoothPermissionGuide -> showFirstBluetoothPermissionGuide()

            DeviceSearchEffect.ShowBluetoothPermissionRationale -> showBluetoothPermissionRationale()

            DeviceSearchEffect.RequestBluetoothPermissions -> requestBluetoothPermissions()

            DeviceSearchEffect.OpenBluetoothPermissionSettings -> showBluetoothPermissionSettingsDialog()

            DeviceSearchEffect.ShowFirstLocationPermissionGuide -> showFirstLocationPermissionGuide()

            DeviceSearchEffect.ShowLocationPermissionRationale -> showLocationPermissionRationale()

            DeviceSearchEffect.RequestLocationPermissions -> requestLocationPermissions()

            DeviceSearchEffect.OpenLocationPermissionSettings -> showLocationPermissionSettingsDialog()

            is DeviceSearchEffect.NavigateToWifiSelect -> {
                navigateToWifiSelect(
                    effect.deviceAddress,
                    effect.deviceName,
                    effect.tenantId,
                    effect.id
                )
            }

            is DeviceSearchEffect.ConnectionFailed -> {
                // Every connection failure shows the timeout text, whatever the failure's cause.
                showMessage(R.string.device_connect_timeout)
            }

            is DeviceSearchEffect.ScanError -> {
                handleScanError(effect.error)
            }

            is DeviceSearchEffect.ShowIllegalDevice -> {
                showIllegalDeviceDialog(effect.name.toString())
            }
        }
    }

    private fun showIllegalDeviceDialog(name: String) {
        // The device name is inserted into the device_no_exist text as its format argument.
        val message = getString(R.string.device_no_exist).format(name)
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {

            }
        )
    }

    private fun prepareAndStartScan() {

        // The order matters: permissions come before the adapter and location checks, because
        // reading adapter state can need them. Every failing step returns without starting the
        // scan.
        if (!hasBluetoothPermissions()) {
            handleBluetoothPermissionMissing()
            return
        }
        if (!hasLocationPermission()) {
            handleLocationPermissionMissing()
            return
        }

        val bluetoothAdapter = getBluetoothAdapter()
        if (bluetoothAdapter == null) {
            // A missing adapter only shows a message; nothing retries until the next resume or a
            // press of the retry button.
            showMessage(R.string.device_not_supported)
            return
        }
        if (!isBluetoothEnabled(bluetoothAdapter)) {
            requestEnableBluetooth()
            return
        }
        if (!isLocationEnabled()) {
            showEnableLocationDialog()
            return
        }

        // Reached only when every check above has passed.
        viewModel.startScan()
    }

    private fun hasBluetoothPermissions(): Boolean {
        // Below Android 12 the runtime Bluetooth scan and connect permissions do not exist, so
        // this check always passes there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return hasPermission(Manifest.permission.BLUETOOTH_SCAN) &&
                hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
    }

    private fun handleBluetoothPermissionMissing() {
        val missingPermissions = missingBluetoothPermissions()
        // This branch is reached only if the permissions became granted between the two checks;
        // the chain then simply continues.
        if (missingPermissions.isEmpty()) {
            prepareAndStartScan()
            return
        }
        // The flag is true if any missing permission has been denied before without being
        // permanently blocked. It is false both before the first request and after a permanent
        // denial, which is why the ViewModel receives it.
        val shouldShowRationale = missingPermissions.any { permission ->
            shouldShowRequestPermissionRationale(permission)
        }
        viewModel.handleBluetoothPermissionMissing(shouldShowRationale)
    }

    private fun missingBluetoothPermissions(): Array<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return emptyArray()
        }
        // Example: on Android 12 with BLUETOOTH_SCAN granted and BLUETOOTH_CONNECT denied, the
        // result is [BLUETOOTH_CONNECT], so only the missing permission is requested.
        return buildList {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }.toTypedArray()
    }

    private fun requestBluetoothPermissions() {
        // Recomputed because the effect may be handled after the user granted something elsewhere;
        // if nothing is missing, the scan is attempted directly.
        val permissions = missingBluetoothPermissions()
        if (permissions.isEmpty()) {
            prepareAndStartScan()
            return
        }
        bluetoothPermissionLauncher.launch(permissions)
    }

    private fun hasLocationPermission(): Boolean {
        // Either grant is enough. For example, with only coarse location granted, the check passes
        // and the chain moves on.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun handleLocationPermissionMissing() {
        val missingPermissions = missingLocationPermissions()
        if (missingPermissions.isEmpty()) {
            prepareAndStartScan()
            return
        }
        val shouldShowRationale = missingPermissions.any { permission ->
            shouldShowRequestPermissionRationale(permission)
        }
        // Same pattern as the Bluetooth case: the rationale flag goes to the ViewModel, and the
        // resulting dialog or request comes back as an effect.
        viewModel.handleLocationPermissionMissing(shouldShowRationale)
    }

    // 任一位置权限已授予即视为满足；否则同时申请粗略与精确位置权限
    private fun missingLocationPermissions(): Array<String> {
        if (hasLocationPermission()) {
            return emptyArray()
        }
        return arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private fun requestLocationPermissions() {
        val permissions = missingLocationPermissions()
        if (permissions.isEmpty()) {
            prepareAndStartScan()
            return
        }
        // The result callback ignores the grant map and reruns the whole chain.
        locationPermissionLauncher.launch(permissions)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun getBluetoothAdapter(): BluetoothAdapter? {
        val bluetoothManager: BluetoothManager? =
            requireContext().getSystemService(BluetoothManager::class.java)
        return bluetoothManager?.adapter
    }

    @SuppressLint("MissingPermission")
    private fun isBluetoothEnabled(bluetoothAdapter: BluetoothAdapter): Boolean {
        // Any exception while reading the state counts as disabled, which sends the chain to the
        // enable prompt.
        return runCatching { bluetoothAdapter.isEnabled }.getOrDefault(false)
    }

    private fun requestEnableBluetooth() {
        // After a refusal, the chain stops here silently instead of prompting again.
        if (bluetoothEnableDeclined) {
            return
        }
        enableBluetoothLauncher.launch(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        )
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager =
            requireContext().getSystemService(LocationManager::class.java)!!
        // From Android 9 the location manager reports the master location switch directly. On
        // older versions, either the GPS or the network provider being on counts as enabled, and a
        // provider that throws counts as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            val gpsEnabled = runCatching {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }.getOrDefault(false)
            val networkEnabled = runCatching {
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            }.getOrDefault(false)
            gpsEnabled || networkEnabled
        }
    }

    private fun showEnableLocationDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.device_gps_open_message),
            getString(R.string.common_cancel),
            getString(R.string.common_open),
            {
                // Returning from the location settings screen reruns the chain, whether or not
                // location was turned on.
                locationSettingsLauncher.launch(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }
        )
    }

    private fun showFirstBluetoothPermissionGuide() {
        val message = getString(R.string.device_permission_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                // The first-visit guide and the rationale dialog show the same text, but
                // confirming calls different ViewModel methods, so the ViewModel can tell the two
                // cases apart.
                viewModel.confirmFirstBluetoothPermissionGuide()
            },
        )
    }

    private fun showBluetoothPermissionRationale() {
        val message = getString(R.string.device_permission_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                viewModel.requestBluetoothPermissionsAgain()
            },
        )
    }

    /**
     * Reached when the ViewModel decides the permission can no longer be requested in-app; the
     * only way forward is the system app settings.
     */
    private fun showBluetoothPermissionSettingsDialog() {
        val message = getString(R.string.device_permission_settings_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_setting),
            {
                openAppSettings()
            },
        )
    }

    /**
     * The location dialogs mirror the three Bluetooth ones, with location texts and location
     * ViewModel calls.
     */
    private fun showFirstLocationPermissionGuide() {
        val message = getString(R.string.device_location_permission_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                viewModel.confirmFirstLocationPermissionGuide()
            },
        )
    }

    private fun showLocationPermissionRationale() {
        val message = getString(R.string.device_location_permission_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                viewModel.requestLocationPermissionsAgain()
            },
        )
    }

    private fun showLocationPermissionSettingsDialog() {
        val message = getString(R.string.device_location_permission_settings_message)
            .format(getString(R.string.app_name))
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            message,
            getString(R.string.common_cancel),
            getString(R.string.common_setting),
            {
                openAppSettings()
            },
        )
    }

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

    private fun handleScanError(error: BleScanError) {
        when (error) {
            BleScanError.BluetoothUnsupported -> {
                showMessage(R.string.device_not_supported)
            }

            BleScanError.PermissionDenied -> {
                // A permission failure reported by the scan is handled by rerunning the chain,
                // which finds the missing permission and starts the normal request flow.
                prepareAndStartScan()
            }

            BleScanError.BluetoothDisabled -> {
                // After an earlier refusal this does nothing, so a disabled-Bluetooth error then
                // produces no prompt.
                requestEnableBluetooth()
            }

            BleScanError.LocationDisabled -> {
                showEnableLocationDialog()
            }

            is BleScanError.ScanFailed -> {
                // The platform scan error code is passed as the format argument of
                // device_scan_failed, so users see the numeric code.
                Snackbar.make(
                    binding.root,
                    getString(
                        R.string.device_scan_failed,
                        error.errorCode
                    ),
                    Snackbar.LENGTH_LONG
                ).show()
            }

            is BleScanError.Unexpected -> {
                // The throwable goes only to the log; the user sees a generic message.
                Log.e("DeviceSearchFragment", "BLE scan error", error.throwable)
                showMessage(R.string.device_scan_unknown_error)
            }
        }
    }

    private fun openAppSettings() {
        // Builds a URI of the form package:<this app's package>, so the settings screen opens on
        // this app's details page.
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        appSettingsLauncher.launch(intent)
    }

    private fun navigateToWifiSelect(
        deviceAddress: String,
        deviceName: String,
        tenantId: String,
        deviceId: String
    ) {
        // The generated directions take the arguments positionally, in the order address, name,
        // tenant id, device id, which matches the effect's fields as passed in handleEffect.
        findNavController().navigate(
            DeviceSearchFragmentDirections
                .actionDeviceSearchFragmentToDeviceWifiSelectFragment(
                    deviceAddress,
                    deviceName,
                    tenantId,
                    deviceId
                )
        )
    }

    private fun showMessage(messageResId: Int) {
        // All plain messages are long snackbars anchored to the root view, so they need a live
        // binding.
        Snackbar.make(binding.root, messageResId, Snackbar.LENGTH_LONG).show()
    }

    @SuppressLint("MissingPermission")
    private fun isBluetoothEnabled(): Boolean {
        if (hasRequiredPermissions().not()) {
            return false
        }

        val bluetoothAdapter = getBluetoothAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    companion object {
        private const val TAG = "DeviceSearchFragment"
    }
}
