/*
 * Lists the Wi-Fi networks a device reports during provisioning and lets the user pick one before
 * moving on to password entry. The fragment starts the view model with the device address from its
 * navigation arguments and renders each UI state into the list, the refresh control and the
 * progress indicator. One-off effects become dialogs, snackbars or navigation. Row taps only
 * notify the view model, and navigation happens when a NetworkSelected effect comes back. Each
 * settings dialog opens its system screen through one shared launcher, so returning from any of
 * them triggers a network refresh.
 */
package com.talvirio.inkco.feature.device.wifi

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentDeviceWifiSelectBinding
import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork
import com.talvirio.inkco.utils.DialogFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceWifiSelectFragment : Hilt_DeviceWifiSelectFragment<FragmentDeviceWifiSelectBinding>() {

    companion object {
        private const val TAG = "DeviceWifiSelect"
    }

    private val viewModel: DeviceWifiSelectViewModel by viewModels()
    private val args: DeviceWifiSelectFragmentArgs by navArgs()
    /**
     * Lazy so it is built once per fragment instance and reused across view recreations.
     */
    private val wifiAdapter: WifiNetworkAdapter by lazy {
        WifiNetworkAdapter { network ->
            viewModel.selectNetwork(network)
        }
    }
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment reaches STARTED. The result code is ignored, so networks refresh however the user
     * leaves the settings screen.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        viewModel.refreshNetworks()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeviceWifiSelectBinding =
        FragmentDeviceWifiSelectBinding.inflate(inflater, container, false)

    override fun initView() {
        super.initView()
        binding.recyclerWifiNetworks.adapter = wifiAdapter
        // With no item animator, each resubmitted list is redrawn without change animations.
        binding.recyclerWifiNetworks.itemAnimator = null
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.textRefresh.setOnClickListener {
            viewModel.refreshNetworks()
        }
        viewModel.start(args.deviceAddress)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so detaching it here keeps it from holding
        // the old RecyclerView after the view is destroyed.
        binding.recyclerWifiNetworks.adapter = null
        super.onDestroyView()
    }

    override fun observeData() {
        super.observeData()
        collectOnStarted(viewModel.uiState, ::renderState)
        collectOnStarted(viewModel.effect, ::handleEffect)
    }

    private fun renderState(state: DeviceWifiSelectUiState) {
        wifiAdapter.submitList(state.networks)
        binding.progressRefresh.isVisible = state.isRefreshing
        // The refresh control is disabled while a refresh runs, so taps cannot queue duplicate
        // requests. The lowered alpha shows that it is inactive.
        binding.textRefresh.isEnabled = !state.isRefreshing
        binding.textRefresh.alpha = if (state.isRefreshing) 0.5f else 1f
        binding.recyclerWifiNetworks.isVisible = state.showNetworkList
    }

    private fun handleEffect(effect: DeviceWifiSelectEffect) {
        // Three effects map to settings dialogs, one maps to a back-navigation dialog and two map
        // to snackbars. NetworkSelected maps to navigation.
        when (effect) {
            DeviceWifiSelectEffect.OpenWifiSettings -> showWifiDisabledDialog()
            DeviceWifiSelectEffect.OpenLocationSettings -> showLocationDisabledDialog()
            DeviceWifiSelectEffect.OpenPermissionSettings -> showPermissionDialog()
            DeviceWifiSelectEffect.ScanFailed -> showMessage(R.string.device_wifi_scan_failed)
            DeviceWifiSelectEffect.ConnectionLost -> showConnectionLostDialog()
            is DeviceWifiSelectEffect.NetworkSelected -> onNetworkSelected(effect.network)
            is DeviceWifiSelectEffect.UnexpectedError -> {
                // The throwable goes to the log. The user only sees a generic message.
                Log.e(TAG, "Wi-Fi scan error", effect.throwable)
                showMessage(R.string.device_wifi_scan_unknown_error)
            }
        }
    }

    private fun onNetworkSelected(network: ProvisioningWifiNetwork) {
        // The device address, name, tenant and device id pass through unchanged. Only the SSID and
        // the password requirement come from the chosen network.
        findNavController().navigate(
            DeviceWifiSelectFragmentDirections.actionDeviceWifiSelectFragmentToDeviceWifiPasswordFragment(
                deviceAddress = args.deviceAddress,
                deviceName = args.deviceName,
                ssid = network.ssid,
                tenantId = args.tenantId,
                deviceId = args.deviceId,
                requiresPassword = network.requiresPassword,
            ),
        )
    }

    private fun showWifiDisabledDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.device_wifi_disabled_message),
            getString(R.string.common_cancel),
            getString(R.string.common_setting),
            {
                settingsLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            },
        )
    }

    private fun showLocationDisabledDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.device_gps_open_message),
            getString(R.string.common_cancel),
            getString(R.string.common_setting),
            {
                settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            },
        )
    }

    private fun showPermissionDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            String.format(
                getString(R.string.device_location_permission_message),
                getString(R.string.app_name),
            ),
            getString(R.string.common_cancel),
            getString(R.string.common_setting),
            {
                openAppSettings()
            },
        )
    }

    private fun showConnectionLostDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.device_connection_lost_message),
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                // Only the confirm action leaves the screen. Cancel keeps the user here, even
                // though the device connection is gone.
                findNavController().navigateUp()
            },
        )
    }

    private fun openAppSettings() {
        // The package URI points the details screen at this app. Going through settingsLauncher
        // gives the refresh on return.
        settingsLauncher.launch(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null),
            ),
        )
    }

    private fun showMessage(messageResId: Int) {
        Snackbar.make(binding.root, messageResId, Snackbar.LENGTH_LONG).show()
    }
}
