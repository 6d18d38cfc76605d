/*
 * Shows a dialog for renaming a device and hands the new name back to the caller through the
 * Fragment Result API instead of a direct reference to the caller. A companion show overload
 * creates a random request key and registers a listener for that key on the chosen
 * FragmentManager, bound to the given lifecycle owner. It then shows the dialog with the key, sn
 * and current name in its arguments. On confirm, the dialog posts sn and the trimmed name under
 * that key to its parent FragmentManager. The listener clears both the result and itself before
 * calling onConfirm, so each registration fires once.
 */
package com.talvirio.inkco.feature.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.talvirio.inkco.databinding.DialogDeviceRenameBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

@AndroidEntryPoint
class DeviceRenameDialog : Hilt_DeviceRenameDialog<DialogDeviceRenameBinding>() {
    /**
     * Guards sendResult so one dialog instance posts a result at most once, even if confirm is
     * tapped again before the dismissal takes effect.
     */
    private var resultSent = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): DialogDeviceRenameBinding {
        return DialogDeviceRenameBinding.inflate(inflater, parent, false)
    }

    override fun onBindingCreated(binding: DialogDeviceRenameBinding, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // A missing name argument becomes an empty text field rather than a crash.
        val oldName = arguments.getString(ARG_NAME).orEmpty()

        setupContent(binding, oldName)
        setupClickListener(binding, oldName)
    }

    private fun setupContent(binding: DialogDeviceRenameBinding, oldName: String) {
        binding.editName.apply {
            setText(oldName)
            // Puts the cursor after the prefilled text, e.g. "Desk" leaves it at index 4.
            setSelection(text.length)
        }
    }

    private fun setupClickListener(binding: DialogDeviceRenameBinding, oldName: String) {
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
        binding.buttonConfirm.setOnClickListener {
            // Trimming happens before the comparison below, so " Desk " against an old name of
            // "Desk" counts as unchanged and only dismisses.
            val inputName = binding.editName.text
                ?.toString()
                ?.trim()
                .orEmpty()
            // Blank input keeps the dialog open and posts nothing.
            if (inputName.isBlank()) return@setOnClickListener
            if (inputName == oldName) {
                dismiss()
                return@setOnClickListener
            }

            // If sendResult refuses, the buttons stay enabled and the dialog stays open.
            val sent = sendResult(inputName)
            if (!sent) return@setOnClickListener

            // 防止用户在回调前继续点击导致重复提交。
            binding.buttonCancel.isEnabled = false
            binding.buttonConfirm.isEnabled = false
            dismiss()
        }
    }

    private fun sendResult(name: String): Boolean {
        if (resultSent) return false

        // Returns false without posting when the arguments, request key or sn are missing. An
        // empty sn still passes, because only null is rejected.
        val arguments = arguments ?: return false
        val requestKey = arguments.getString(ARG_REQUEST_KEY) ?: return false
        val sn = arguments.getString(ARG_SN) ?: return false

        // The flag is set before posting, so a second call is refused.
        resultSent = true
        // The listener receives this at once if its lifecycle is at least STARTED. Otherwise the
        // result is stored until it is.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(
                KEY_SN to sn,
                KEY_NAME to name
            )
        )
        return true
    }

    companion object {
        private const val TAG_PREFIX = "DeviceRenameDialog"
        private const val ARG_REQUEST_KEY = "device_rename_arg_request_key"
        private const val ARG_SN = "device_rename_arg_sn"
        private const val ARG_NAME = "device_rename_arg_name"

        private const val KEY_SN = "device_rename_key_sn"
        private const val KEY_NAME = "device_rename_key_name"

        /**
         * 默认 sn 为空字符串。
         */
        fun show(
            fragment: Fragment,
            name: String,
            onConfirm: (sn: String, name: String) -> Unit
        ) {
            // viewLifecycleOwner is read here, so this must be called while the fragment's view
            // exists.
            show(
                fragmentManager = fragment.parentFragmentManager,
                lifecycleOwner = fragment.viewLifecycleOwner,
                sn = "",
                name = name,
                onConfirm = onConfirm
            )
        }

        fun show(
            fragment: Fragment,
            sn: String,
            name: String,
            onConfirm: (sn: String, name: String) -> Unit
        ) {
            show(
                fragmentManager = fragment.parentFragmentManager,
                lifecycleOwner = fragment.viewLifecycleOwner,
                sn = sn,
                name = name,
                onConfirm = onConfirm
            )
        }

        fun show(
            activity: FragmentActivity,
            sn: String,
            name: String,
            onConfirm: (sn: String, name: String) -> Unit
        ) {
            // The activity itself bounds the listener's lifetime.
            show(
                fragmentManager = activity.supportFragmentManager,
                lifecycleOwner = activity,
                sn = sn,
                name = name,
                onConfirm = onConfirm
            )
        }

        fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            sn: String,
            name: String,
            onConfirm: (sn: String, name: String) -> Unit
        ) {
            // A dialog shown after state is saved would fail its commit. Returning here shows
            // nothing, registers no listener and never calls onConfirm.
            if (fragmentManager.isStateSaved) return

            // A fresh UUID gives every dialog its own key, so two rename dialogs never deliver
            // into each other's listener.
            val requestKey = "$TAG_PREFIX" + "_result_" + UUID.randomUUID()
            val tag = "$TAG_PREFIX" + ":$requestKey"

            // 回调统一通过 Fragment Result 返回。
            registerResultListener(
                fragmentManager = fragmentManager,
                lifecycleOwner = lifecycleOwner,
                requestKey = requestKey,
                onConfirm = onConfirm
            )

            val dialog = DeviceRenameDialog()
            dialog.arguments = bundleOf(
                ARG_REQUEST_KEY to requestKey,
                ARG_SN to sn,
                ARG_NAME to name
            )
            dialog.show(fragmentManager, tag)
        }

        private fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            requestKey: String,
            onConfirm: (sn: String, name: String) -> Unit
        ) {
            // Registering again for the same key replaces the previous listener. The listener is
            // removed on its own when lifecycleOwner is destroyed.
            fragmentManager.setFragmentResultListener(
                requestKey,
                lifecycleOwner
            ) { _, bundle ->
                val sn = bundle.getString(KEY_SN).orEmpty()
                val name = bundle.getString(KEY_NAME).orEmpty()

                // Clearing here makes the listener one-shot and drops any stored copy of the
                // result.
                fragmentManager.clearFragmentResult(requestKey)
                fragmentManager.clearFragmentResultListener(requestKey)

                // 空名称不回调。
                if (name.isBlank()) return@setFragmentResultListener
                // Second guard against blank names; the dialog already rejects them before
                // posting.
                onConfirm(sn, name)
            }
        }
    }
}
