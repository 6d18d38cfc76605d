/*
 * Shows a bottom sheet that collects a 4-character verification code to confirm account deletion.
 * It shares DeleteAccountViewModel with its parent fragment, so the code request, resend and
 * deletion state stay in the parent's scope. onViewCreated wires the close, verify and resend
 * actions and starts rendering each uiState into the description and resend label. onCreateDialog
 * makes the window draw behind the navigation bar, and onStart then sizes the sheet to a fixed
 * content height plus the bottom navigation inset.
 */
package com.talvirio.inkco.feature.mine.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.collectOnStarted
import com.talvirio.inkco.databinding.DialogDeletAccountCodeBinding
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountUiState
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel

class DeleteAccountCodeDialogFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * maskPhone masks only numbers of exactly this length and shows any other length
         * unchanged.
         */
        private const val PHONE_LENGTH = 11
        const val TAG = "DeleteAccountCodeBottomSheet"
    }

    private var _binding: DialogDeletAccountCodeBinding? = null
    /**
     * Throws if used before onCreateView has set the binding.
     */
    private val binding: DialogDeletAccountCodeBinding
        get() = requireNotNull(_binding)

    /**
     * Scoped to the parent fragment, so this sheet must be shown as a child fragment or
     * requireParentFragment throws.
     */
    private val viewModel: DeleteAccountViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogDeletAccountCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).also { dialog ->
            dialog.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.navigationBarColor = Color.TRANSPARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q the system may add a contrast scrim to a transparent
                    // navigation bar, which this turns off.
                    window.isNavigationBarContrastEnforced = false
                }
                WindowCompat.getInsetsController(window, window.decorView)
                    .isAppearanceLightNavigationBars = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVerifyView()
        observeState()
    }

    override fun onStart() {
        super.onStart()
        // Stops the window from resizing or panning when the keyboard opens, so the fixed sheet
        // height set below is kept.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        setupBottomSheet()
    }

    private fun observeState() {
        viewModel.uiState.collectOnStarted(viewLifecycleOwner) { state ->
            renderState(state)
        }
    }

    private fun renderState(state: DeleteAccountUiState) {
        renderVerifyState(state)
    }

    private fun initVerifyView() {
        binding.imageClose.setOnClickListener { dismiss() }

        // Starts disabled and is enabled only while the code input reports a complete code.
        binding.buttonVerify.isEnabled = false
        binding.editVerifyCode.setOnCodeChangedListener { _, isComplete ->
            binding.buttonVerify.isEnabled = isComplete
        }
        binding.buttonVerify.setOnClickListener {
            val code = binding.editVerifyCode.code
            // Any code that is not 4 characters long is ignored without feedback.
            if (code.length != 4) return@setOnClickListener
            viewModel.submitVerificationCode(code)
        }
        binding.textResend.setOnClickListener {
            // Skips the resend while a code request is still in flight, even if the label has not
            // re-rendered yet.
            if (!viewModel.uiState.value.isSendingCode) {
                viewModel.resendCode()
            }
        }
    }

    private fun renderVerifyState(state: DeleteAccountUiState) {
        binding.textDescription.text = getString(
            R.string.login_verify_description,
            maskPhone(state.phoneNumber),
        )

        val countdown = state.remainingSeconds
        // For example, remainingSeconds 42 shows the countdown text with 42 and disables the
        // label. At 0 the label reads resend and is enabled unless a send is running, matching
        // canResendCode.
        if (countdown > 0) {
            binding.textResend.text = getString(R.string.login_verify_resend_countdown, countdown)
            binding.textResend.isEnabled = false
        } else {
            binding.textResend.setText(R.string.login_verify_resend)
            binding.textResend.isEnabled = !state.isSendingCode
        }
    }

    private fun maskPhone(phone: String): String {
        if (phone.length != PHONE_LENGTH) return phone
        // Example: "12345678901" becomes "123****8901".
        return "${phone.take(3)}****${phone.takeLast(4)}"
    }

    private fun setupBottomSheet() {
        // Returns without changes if the dialog is not a BottomSheetDialog or the sheet container
        // is missing.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet: FrameLayout = sheetDialog
            .findViewById(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Posting waits until the sheet is attached and laid out, so root insets are available; if
        // there are none, the inset counts as 0.
        bottomSheet.post {
            val insets = ViewCompat.getRootWindowInsets(bottomSheet)
            val navigationBarInset = insets
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())
                ?.bottom
                ?: 0
            val sheetContentHeight = resources.getDimensionPixelSize(
                R.dimen.phone_login_sheet_content_height,
            )
            // Example: a 400px content height with a 48px navigation inset gives a 448px sheet,
            // and the 48px bottom padding keeps the content above the bar.
            val sheetHeight = sheetContentHeight + navigationBarInset
            bottomSheet.updateLayoutParams {
                height = sheetHeight
            }
            binding.root.updatePadding(bottom = navigationBarInset)
            behavior.isFitToContents = true
            behavior.skipCollapsed = true
            behavior.isHideable = true
            // The peek height equals the full height and collapsing is skipped, so the sheet opens
            // fully expanded, and a swipe down hides it.
            behavior.peekHeight = sheetHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
