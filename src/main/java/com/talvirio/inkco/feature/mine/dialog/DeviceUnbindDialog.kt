/*
 * Asks the user to confirm unbinding a device and reports only a confirmation back through the
 * Fragment Result API. The public show derives the manager and lifecycle owner from the calling
 * fragment. It registers a listener under a random request key, then shows the dialog with that
 * key as its only argument. Confirm posts true under the key. Cancel posts nothing, so the
 * listener simply stays registered until its lifecycle owner is destroyed.
 */
package com.talvirio.inkco.feature.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.talvirio.inkco.databinding.DialogDeviceUnbindBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

@AndroidEntryPoint
class DeviceUnbindDialog : Hilt_DeviceUnbindDialog<DialogDeviceUnbindBinding>() {
    /**
     * Read from the arguments on every access; it throws IllegalStateException if the key is
     * absent.
     */
    private val requestKey: String
        get() = checkNotNull(requireArguments().getString(ARG_REQUEST_KEY)) {
            "requestKey is required"
        }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): DialogDeviceUnbindBinding {
        return DialogDeviceUnbindBinding.inflate(inflater, parent, false)
    }

    override fun onBindingCreated(binding: DialogDeviceUnbindBinding, savedInstanceState: Bundle?) {
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
        // This handler posts on every enabled tap, so disabling both buttons first is what keeps a
        // second tap from posting again.
        binding.buttonConfirm.setOnClickListener {
            // 防止用户在回调前继续点击导致重复提交。
            binding.buttonCancel.isEnabled = false
            binding.buttonConfirm.isEnabled = false
            parentFragmentManager.setFragmentResult(requestKey, bundleOf(RESULT_CONFIRM to true))
            dismiss()
        }
    }

    companion object {
        private const val TAG_PREFIX = "DeviceUnbindDialog"
        private const val ARG_REQUEST_KEY = "request_key"
        private const val RESULT_CONFIRM = "confirm"

        /**
         * 显示解绑确认弹窗，确认后调用 onConfirm。
         */
        fun show(fragment: Fragment, onConfirm: () -> Unit) = show(
            fragment.parentFragmentManager,
            fragment.viewLifecycleOwner,
            onConfirm
        )

        /**
         * 生成唯一 requestKey，注册结果监听后显示弹窗。
         */
        private fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onConfirm: () -> Unit
        ) {
            // Skips showing once state is saved, when the dialog's commit would fail; onConfirm is
            // then never called.
            if (fragmentManager.isStateSaved) return

            // A per-call UUID keeps results from different dialogs apart.
            val requestKey = "$TAG_PREFIX" + "_result_" + UUID.randomUUID()
            val tag = "$TAG_PREFIX" + ":$requestKey"

            // 回调统一通过 Fragment Result 回传给上层。
            registerResultListener(fragmentManager, lifecycleOwner, requestKey, onConfirm)
            newInstance(requestKey).show(fragmentManager, tag)
        }

        /**
         * 创建弹窗实例并绑定 requestKey，供结果监听使用。
         */
        private fun newInstance(requestKey: String): DeviceUnbindDialog {
            val dialog = DeviceUnbindDialog()
            dialog.arguments = bundleOf(
                ARG_REQUEST_KEY to requestKey
            )
            return dialog
        }

        /**
         * 在发起方生命周期内监听结果，并在确认后清理监听。
         */
        private fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            requestKey: String,
            onConfirm: () -> Unit
        ) {
            fragmentManager.setFragmentResultListener(
                requestKey,
                lifecycleOwner
            ) { _, bundle ->
                val confirmed = bundle.getBoolean(RESULT_CONFIRM)
                if (!confirmed) return@setFragmentResultListener

                // 确认后清理结果与监听。
                fragmentManager.clearFragmentResult(requestKey)
                fragmentManager.clearFragmentResultListener(requestKey)
                onConfirm()
            }
        }
    }
}
