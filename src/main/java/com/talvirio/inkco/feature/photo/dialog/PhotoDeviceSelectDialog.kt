/*
 * A bottom sheet that lists devices through PhotoDeviceSelectAdapter. Tapping a row reports the
 * device and closes the sheet. The caller must set devices, selectedDeviceId, selectedSn and
 * onDeviceSelected before the view is created, because setupDeviceList reads them only once.
 * updateDevices can later push a new list to the live adapter. The window is drawn edge to edge
 * behind a transparent navigation bar, and the sheet opens fully expanded.
 */
package com.talvirio.inkco.feature.photo.dialog

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.databinding.DialogPhotoDeviceSelectBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 选择设备的底部弹窗
 */
@AndroidEntryPoint
class PhotoDeviceSelectDialog : Hilt_PhotoDeviceSelectDialog() {

    companion object {
        const val TAG = "PhotoDeviceSelectBottomSheet"
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Outside that span, the binding getter
     * throws.
     */
    private var _binding: DialogPhotoDeviceSelectBinding? = null
    private val binding get() = requireNotNull(_binding)

    /**
     * Kept so updateDevices can reach the live list. It is null before the view exists and after
     * it is destroyed, and then updateDevices only stores the list for the next setup.
     */
    private var deviceAdapter: PhotoDeviceSelectAdapter? = null

    var devices: List<DeviceInfo> = emptyList()
    /**
     * Used only when the adapter is built. Changing it afterwards does not move the highlight.
     */
    var selectedDeviceId: String = ""
    var selectedSn: String = ""

    var onDeviceSelected: ((DeviceInfo) -> Unit)? = null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPhotoDeviceSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDeviceList()
        binding.buttonClose.setOnClickListener { dismiss() }
    }

    private fun setupDeviceList() {
        // The callback runs before dismiss, while the fragment is still attached.
        val adapter = PhotoDeviceSelectAdapter(devices, selectedDeviceId, selectedSn) { device ->
            onDeviceSelected?.invoke(device)
            dismiss()
        }
        deviceAdapter = adapter
        binding.recyclerDevices.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            // With no item animator, the full refresh from updateDevices redraws rows without
            // change animations.
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    fun updateDevices(devices: List<DeviceInfo>) {
        this.devices = devices
        deviceAdapter?.updateDevices(devices)
    }

    /**
     * The sheet view exists only once the dialog is showing. Here its tint and elevation are
     * cleared so the layout's own background shows. It is forced to STATE_EXPANDED instead of
     * opening at peek height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.apply {
                backgroundTintList = ColorStateList.valueOf(android.graphics.Color.TRANSPARENT)
                elevation = 0f
                val behavior = BottomSheetBehavior.from(this)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // Uses the fragment's theme, so getTheme's BottomSheetDialog style applies.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.window?.apply {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            navigationBarColor = android.graphics.Color.TRANSPARENT
            // setNavigationBarContrastEnforced exists only from API 29, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setNavigationBarContrastEnforced(false)
            }
            WindowCompat.getInsetsController(this, decorView).apply {
                isAppearanceLightNavigationBars = true
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        // The adapter is detached before _binding is cleared, because the binding getter would
        // throw once _binding is null.
        binding.recyclerDevices.adapter = null
        deviceAdapter = null
        _binding = null
        super.onDestroyView()
    }
}
