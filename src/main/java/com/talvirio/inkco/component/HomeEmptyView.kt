/*
 * Shows the message and action button for a home screen without devices, switching both texts
 * between a guest prompt and an add-device prompt by page state and forwarding button taps to a
 * listener the caller sets.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ViewHomeEmptyBinding
import com.talvirio.inkco.feature.home.HomePageState

class HomeEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeEmptyBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until set, so taps before setOnAddDeviceClickListener do nothing.
     */
    private var onAddDeviceClickListener: (() -> Unit)? = null

    init {
        setupView()
    }

    private fun setupView() {
        // One button serves login for guests and adding a device for signed-in users; the listener
        // decides what a tap means.
        binding.buttonAddDevice.setOnClickListener {
            onAddDeviceClickListener?.invoke()
        }
    }

    fun render(state: HomePageState) {
        when (state) {
            HomePageState.GUEST -> {
                binding.textDescription.setText(R.string.home_guest_message)
                binding.buttonAddDevice.setText(R.string.home_guest_login)
            }
            HomePageState.LOGGED_IN_NO_DEVICE -> {
                binding.textDescription.setText(R.string.home_no_device_message)
                binding.buttonAddDevice.setText(R.string.home_add_device)
            }
            // HAS_DEVICE leaves whatever texts were set before.
            HomePageState.HAS_DEVICE -> Unit
        }
    }

    fun setOnAddDeviceClickListener(listener: () -> Unit) {
        onAddDeviceClickListener = listener
    }
}
