/*
 * Lets the user enter a Wi-Fi password for a device and start provisioning on that network.
 * Typing, the remember-password row and both connect actions are forwarded to
 * DeviceWifiPasswordViewModel, which is started with this screen's navigation arguments. Its
 * uiState is drawn back into the views, and its one-off effects either open the provisioning
 * progress screen or show a connection-lost dialog. Listeners are attached in initView before
 * start is called, and both flows are collected while the view is started.
 */
package com.talvirio.inkco.feature.device.wifi.password

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentDeviceWifiPasswordBinding
import com.talvirio.inkco.utils.DialogFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceWifiPasswordFragment :
    Hilt_DeviceWifiPasswordFragment<FragmentDeviceWifiPasswordBinding>() {
    /**
     * Because it is obtained with viewModels(), the view model belongs to this fragment and keeps
     * its state across configuration changes.
     */
    private val viewModel: DeviceWifiPasswordViewModel by viewModels()
    private val args: DeviceWifiPasswordFragmentArgs by navArgs()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentDeviceWifiPasswordBinding = FragmentDeviceWifiPasswordBinding.inflate(inflater, container, false)

    override fun initView() {
        super.initView()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.editWifiPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Null text is turned into an empty string, so the view model always receives a
                // non-null password, once per edit.
                viewModel.updatePassword(s?.toString().orEmpty())
            }
        })
        binding.layoutRememberPassword.setOnClickListener {
            viewModel.toggleRememberPassword()
        }
        binding.editWifiPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.buttonConnect.isEnabled) {
                viewModel.submit()
                true
            } else {
                false
            }
        }
        binding.buttonConnect.setOnClickListener {
            viewModel.submit()
        }
        setupWindowInsets()
        // Called last, once every listener is in place.
        viewModel.start(args.deviceAddress, args.ssid, args.requiresPassword)
    }

    private fun setupWindowInsets() {
        // The base padding is captured once, so each insets pass adds the status bar height to the
        // original value instead of stacking on earlier passes. For example, a top of 16 with a
        // status bar of 24 is set to 40 on every pass.
        val initialPaddingLeft = binding.root.paddingLeft
        val initialPaddingTop = binding.root.paddingTop
        val initialPaddingRight = binding.root.paddingRight
        val initialPaddingBottom = binding.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(
                initialPaddingLeft,
                initialPaddingTop + statusBarsInsets.top,
                initialPaddingRight,
                initialPaddingBottom,
            )
            // Hide the connect button while the soft keyboard is shown
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // INVISIBLE keeps the button's space in the layout, so the other views don't move when
            // the keyboard opens.
            binding.buttonConnect.visibility = if (imeVisible) View.INVISIBLE else View.VISIBLE
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Asks for an insets pass straight away, so the padding is applied before any later window
        // change.
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun observeData() {
        super.observeData()
        collectOnStarted(viewModel.uiState) { renderState(it) }
        collectOnStarted(viewModel.effect) { handleEffect(it) }
    }

    private fun renderState(state: DeviceWifiPasswordUiState) {
        binding.textTitle.text = state.ssid
        binding.textWifiName.text = state.ssid
        binding.editWifiPassword.isVisible = state.requiresPassword
        binding.textTip.isVisible = state.requiresPassword
        binding.layoutRememberPassword.isVisible = state.requiresPassword
        val currentPassword = binding.editWifiPassword.text?.toString().orEmpty()
        // The text is replaced only when it differs from the state. Otherwise setText would fire
        // afterTextChanged, send the password back to the view model and reset the cursor on every
        // keystroke.
        if (currentPassword != state.password) {
            binding.editWifiPassword.setText(state.password)
            // After a replacement, the cursor is moved to the end of the new text.
            binding.editWifiPassword.setSelection(state.password.length)
        }
        binding.imageRememberPassword.setImageResource(
            if (state.rememberPassword) {
                R.drawable.ic_wifi_checkbox_checked
            } else {
                R.drawable.ic_wifi_checkbox_unchecked
            },
        )
        binding.buttonConnect.isEnabled = state.canConnect
    }

    private fun handleEffect(effect: DeviceWifiPasswordEffect) {
        when (effect) {
            is DeviceWifiPasswordEffect.NavigateToProvisioning -> {
                navigateToProvisioning(effect.deviceAddress, effect.ssid)
            }

            DeviceWifiPasswordEffect.ConnectionLost -> {
                showConnectionLostDialog()
            }
        }
    }

    private fun navigateToProvisioning(deviceAddress: String, ssid: String) {
        // The keyboard is hidden before leaving this screen.
        hideKeyboard()
        findNavController().navigate(
            DeviceWifiPasswordFragmentDirections
                .actionDeviceWifiPasswordFragmentToDeviceProvisioningProgressFragment(
                    deviceAddress = deviceAddress,
                    deviceName = args.deviceName,
                    ssid = ssid,
                    tenantId = args.tenantId,
                    deviceId = args.deviceId,
                ),
        )
    }

    private fun showConnectionLostDialog() {
        DialogFactory.show(
            fragment = this,
            title = getString(R.string.common_prompt),
            message = getString(R.string.device_connection_lost_message),
            negativeText = getString(R.string.common_cancel),
            positiveText = getString(R.string.common_confirm),
            onPositive = {
                findNavController().popBackStack(R.id.deviceSearchFragment, false)
            },
        )
    }

    private fun hideKeyboard() {
        // Focus is cleared first, so the field does not keep the cursor after the keyboard closes.
        binding.editWifiPassword.clearFocus()
        val inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // If the system service is unavailable, nothing is hidden.
        inputMethodManager?.hideSoftInputFromWindow(binding.editWifiPassword.windowToken, 0)
    }
}
