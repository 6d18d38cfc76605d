/*
 * Shows a blurred loading dialog that back presses can't close, with a spinning progress image and
 * a message string resource, kept to one instance by fragment tag. The companion show updates the
 * message of an instance it finds by tag, or else creates one with the resource id in its
 * arguments. dismiss closes it even after state is saved. The rotation animator starts when the
 * binding is created and is cancelled when the view is destroyed.
 */
package com.talvirio.inkco.utils

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentManager
import com.talvirio.inkco.R
import com.talvirio.inkco.core.base.BaseBlurDialogFragment
import com.talvirio.inkco.databinding.DialogLoadingBinding

class LoadingDialog : BaseBlurDialogFragment<DialogLoadingBinding>() {

    override val blurRadius: Float = 7.5f
    private var progressAnimator: ObjectAnimator? = null

    /**
     * Holds the message currently shown; its starting value is also the fallback when arguments
     * lack the key.
     */
    private var messageRes: Int = R.string.login_logging_in

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): DialogLoadingBinding {
        return DialogLoadingBinding.inflate(inflater, parent, false)
    }

    override fun onBindingCreated(binding: DialogLoadingBinding, savedInstanceState: Bundle?) {
        // Read from arguments rather than the field, so a recreated instance shows the latest
        // message stored by updateMessage.
        messageRes = requireArguments().getInt(
            ARG_MESSAGE_RES,
            R.string.login_logging_in
        )
        binding.textMessage.setText(messageRes)
        startProgressAnimation()
    }

    /**
     * With no view it only stores the new id, in the field and in arguments, and onBindingCreated
     * applies it when the view is next built.
     */
    fun updateMessage(newMessageRes: Int) {
        messageRes = newMessageRes
        arguments?.putInt(ARG_MESSAGE_RES, newMessageRes)
        if (view != null) {
            binding.textMessage.setText(messageRes)
        }
    }

    /**
     * Back presses are ignored, so only the companion dismiss closes the dialog.
     */
    override val dismissOnBackPressed: Boolean = false

    private fun startProgressAnimation() {
        // Rotates from 0 to 360 degrees every 800 ms with a linear interpolator, restarting
        // forever, which gives a constant spin.
        progressAnimator = ObjectAnimator.ofFloat(
            binding.imageProgress, View.ROTATION, 0f, 360f
        ).apply {
            duration = PROGRESS_ROTATION_DURATION
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    override fun onDestroyView() {
        // The infinite animator is cancelled and released before super, so it stops driving a view
        // that is being destroyed.
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "LoadingDialog"
        private const val ARG_MESSAGE_RES = "message_res"
        private const val PROGRESS_ROTATION_DURATION = 800L

        /**
         * The existing instance is found by tag even after state is saved, so updating its message
         * still works then; only creating a new dialog is skipped.
         */
        fun show(fragmentManager: FragmentManager, messageRes: Int) {
            val existing = fragmentManager.findFragmentByTag(TAG) as? LoadingDialog
            if (existing != null) {
                existing.updateMessage(messageRes)
                return
            }
            if (fragmentManager.isStateSaved) return
            LoadingDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MESSAGE_RES, messageRes)
                }
            }.show(fragmentManager, TAG)
        }

        /**
         * dismissAllowingStateLoss works after onSaveInstanceState; nothing happens when no
         * LoadingDialog has the tag.
         */
        fun dismiss(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? LoadingDialog)?.dismissAllowingStateLoss()
        }
    }
}
