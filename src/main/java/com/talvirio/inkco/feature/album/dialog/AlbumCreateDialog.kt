/*
 * Shows a dialog with one text field for an album name, pre-filled with an optional current name,
 * and returns the trimmed new name through the Fragment Result API. The companion show first
 * registers a one-shot listener under a random request key on the FragmentManager that will host
 * the dialog, then passes that key in the arguments. Confirming sends the name under that key to
 * parentFragmentManager. The listener runs once the given lifecycle owner is at least started; it
 * removes itself and the stored result, then calls onConfirm.
 */
package com.talvirio.inkco.feature.album.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.talvirio.inkco.databinding.DialogAddAlbumBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

@AndroidEntryPoint
class AlbumCreateDialog : Hilt_AlbumCreateDialog<DialogAddAlbumBinding>() {
    /**
     * Set after the first result is sent, so repeated taps on confirm cannot send a second one.
     */
    private var resultSent = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): DialogAddAlbumBinding = DialogAddAlbumBinding.inflate(inflater, parent, false)

    override fun onBindingCreated(
        binding: DialogAddAlbumBinding,
        savedInstanceState: Bundle?,
    ) {
        val oldName = requireArguments().getString(ARG_NAME).orEmpty()
        setupContent(binding, oldName)
        setupClickListener(binding, oldName)
    }

    private fun setupContent(binding: DialogAddAlbumBinding, oldName: String) {
        binding.editName.apply {
            setText(oldName)
            // Places the cursor after the pre-filled name.
            setSelection(text.length)
        }
    }

    private fun setupClickListener(binding: DialogAddAlbumBinding, oldName: String) {
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
        binding.buttonConfirm.setOnClickListener {
            val newName = binding.editName.text?.toString()?.trim().orEmpty()
            // Blank input leaves the dialog open and sends nothing.
            if (newName.isBlank()) return@setOnClickListener
            // An unchanged name closes the dialog without sending any result, so onConfirm is not
            // called.
            if (newName == oldName) {
                dismiss()
                return@setOnClickListener
            }
            if (!sendResult(newName)) return@setOnClickListener
            binding.buttonCancel.isEnabled = false
            binding.buttonConfirm.isEnabled = false
            dismiss()
        }
    }

    private fun sendResult(name: String): Boolean {
        if (resultSent) return false
        // Without a request key nothing is sent, and the dialog stays open.
        val key = arguments?.getString(ARG_REQUEST_KEY) ?: return false
        resultSent = true
        parentFragmentManager.setFragmentResult(
            key,
            bundleOf(KEY_NAME to name),
        )
        return true
    }

    companion object {
        private const val TAG_PREFIX = "AlbumCreateDialog"
        private const val ARG_NAME = "album_create_arg_name"
        private const val ARG_REQUEST_KEY = "album_create_arg_request_key"
        private const val KEY_NAME = "album_create_key_name"

        fun show(
            fragment: Fragment,
            name: String = "",
            onConfirm: (String) -> Unit,
        ) {
            show(
                fragmentManager = fragment.parentFragmentManager,
                lifecycleOwner = fragment.viewLifecycleOwner,
                name = name,
                onConfirm = onConfirm,
            )
        }

        fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            name: String = "",
            onConfirm: (String) -> Unit,
        ) {
            // Showing after the state is saved would make the fragment transaction throw, so the
            // call is silently dropped.
            if (fragmentManager.isStateSaved) return

            // A fresh key for each call stops listeners of separate dialogs on the same manager
            // from receiving each other's result; the dialog tag includes the key as well.
            val requestKey = "${TAG_PREFIX}_result_${UUID.randomUUID()}"
            registerResultListener(
                fragmentManager = fragmentManager,
                lifecycleOwner = lifecycleOwner,
                requestKey = requestKey,
                onConfirm = onConfirm,
            )
            val dialog = AlbumCreateDialog().apply {
                arguments = bundleOf(
                    ARG_REQUEST_KEY to requestKey,
                    ARG_NAME to name,
                )
            }
            dialog.show(fragmentManager, "$TAG_PREFIX:$requestKey")
        }

        private fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            requestKey: String,
            onConfirm: (String) -> Unit,
        ) {
            fragmentManager.setFragmentResultListener(
                requestKey,
                lifecycleOwner,
            ) { _, result ->
                val newName = result.getString(KEY_NAME).orEmpty()
                // Clearing both makes the callback fire only once and stops the result from being
                // delivered again later.
                fragmentManager.clearFragmentResult(requestKey)
                fragmentManager.clearFragmentResultListener(requestKey)
                if (newName.isNotBlank()) {
                    onConfirm(newName)
                }
            }
        }
    }
}
