/*
 * A bottom sheet offering album, camera and cancel buttons. Callers assign onAlbumClick and
 * onCameraClick before showing it. Album and camera each dismiss the sheet and then invoke their
 * callback, while cancel only dismisses. The window gets the same edge-to-edge,
 * transparent-navigation-bar setup as the device picker, but the sheet's expand state is left at
 * its default.
 */
package com.talvirio.inkco.feature.photo.dialog

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.DialogPhotoSelectBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 选择相册或拍照的底部弹窗
 */
@AndroidEntryPoint
class PhotoSelectDialog : Hilt_PhotoSelectDialog() {

    companion object {
        const val TAG = "PhotoSelectBottomSheet"
    }

    private var _binding: DialogPhotoSelectBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Optional. When unset, the matching button just closes the sheet.
     */
    var onAlbumClick: (() -> Unit)? = null
    var onCameraClick: (() -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPhotoSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs once the dialog is showing and its sheet view can be found. Only the tint and elevation
     * are cleared here.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.apply {
                backgroundTintList = ColorStateList.valueOf(android.graphics.Color.TRANSPARENT)
                elevation = 0f
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // Built with getTheme's style so the sheet takes the app's bottom sheet look.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.window?.apply {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            navigationBarColor = android.graphics.Color.TRANSPARENT
            // The contrast setter is available only from API 29 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setNavigationBarContrastEnforced(false)
            }
            WindowCompat.getInsetsController(this, decorView).apply {
                isAppearanceLightNavigationBars = true
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Dismissal is requested before the callback runs, so work started by the callback begins
        // with the sheet already closing.
        binding.buttonAlbum.setOnClickListener {
            dismiss()
            onAlbumClick?.invoke()
        }
        binding.buttonCamera.setOnClickListener {
            dismiss()
            onCameraClick?.invoke()
        }
        // Cancel has no callback, so the caller is not told when the sheet is closed this way.
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
    }
}
