/*
 * Runs the login screen: three buttons either open one shared login sheet or start a WeChat login
 * through the view model. The view model's state drives the WeChat button, a loading dialog and
 * error snackbars, and its one-off effects close the sheet and leave the screen or open the sheet
 * on its WeChat page. The sheet is always looked up by the tag "PhoneLoginBottomSheet". While it
 * is attached, this screen does not touch the loading dialog or errors. The agreement line gets
 * two tappable phrases that open web pages.
 */
package com.talvirio.inkco.feature.login

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentLoginBinding
import com.talvirio.inkco.feature.login.dailog.PhoneLoginDialogFragment
import com.talvirio.inkco.feature.web.navigateToWebView
import com.talvirio.inkco.utils.LoadingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding>() {

    private val viewModel: LoginViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ): FragmentLoginBinding {
        // The fragment host attaches the view itself, so it is not attached to the container here.
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        setupWindowInsets()
        binding.buttonPhone.setOnClickListener {
            showLoginSheet(LoginSheetScreen.PHONE)
        }
        binding.buttonPassword.setOnClickListener {
            showLoginSheet(LoginSheetScreen.PASSWORD)
        }
        binding.buttonWechat.setOnClickListener {
            viewModel.loginByWechat()
        }
    }

    private fun setupWindowInsets() {
        // Only the toolbar moves: its top margin becomes the status bar height, for example 24 px
        // becomes a 24 px margin. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.toolbar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = statusBarInsets.top
            }
            insets
        }
        // Forces an insets pass so the listener runs even if insets were sent before it was set.
        ViewCompat.requestApplyInsets(binding.rootLayout)
    }

    override fun initData() {
        super.initData()
        setupAgreementText()
    }

    override fun observeData() {
        super.observeData()
        collectOnStarted(viewModel.effect, ::handleEffect)
        collectOnStarted(viewModel.uiState) { state ->
            binding.buttonWechat.isEnabled = !state.isLoggingIn
            val sheetVisible =
                childFragmentManager.findFragmentByTag("PhoneLoginBottomSheet") != null
            // While the sheet is attached, the loading dialog and errors are left as they are,
            // which also keeps a pending error message.
            if (!sheetVisible) {
                if (state.isLoginLoading) {
                    LoadingDialog.show(childFragmentManager, R.string.login_logging_in)
                } else {
                    LoadingDialog.dismiss(childFragmentManager)
                }
                // A null or blank message ends the block with no snackbar.
                val errorMessage = state.errorMessage ?: return@collectOnStarted
                if (errorMessage.isBlank()) {
                    return@collectOnStarted
                }
                Snackbar.make(binding.root, errorMessage, Snackbar.LENGTH_SHORT).show()
                // Clearing the error after showing it keeps the next state emission from showing
                // the same message again.
                viewModel.clearError()
            }
        }
    }

    private fun setupAgreementText() {
        val serviceText = getString(R.string.login_agreement_service)
        val privacyText = getString(R.string.login_agreement_privacy)
        // Both phrases are formatted into the full sentence, and the spans are then placed by
        // searching for them.
        val fullText = getString(R.string.login_agreement_full, serviceText, privacyText)
        val spannable = SpannableString(fullText)

        setAgreementClickableSpan(spannable, fullText, serviceText) {
            navigateToWebView(
                title = serviceText,
                url = getString(R.string.url_team_service),
            )
        }
        setAgreementClickableSpan(spannable, fullText, privacyText) {
            navigateToWebView(
                title = privacyText,
                url = getString(R.string.url_privacy_policy),
            )
        }

        binding.textAgreement.apply {
            text = spannable
            // Clickable spans only get taps with this movement method; the transparent highlight
            // hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    private fun setAgreementClickableSpan(
        spannable: SpannableString,
        fullText: String,
        targetText: String,
        onClickAction: () -> Unit,
    ) {
        // Only the first match gets a span. In "Agree to Terms and Privacy", "Terms" starts at 9,
        // so the span covers 9 to 14. A phrase that is not found gets no link.
        val start = fullText.indexOf(targetText)
        if (start < 0) return

        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = onClickAction()

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                    // Links keep the text's own color and are marked only by the underline.
                    ds.color = binding.textAgreement.currentTextColor
                }
            },
            start,
            start + targetText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    private fun handleEffect(effect: LoginEffect) {
        when (effect) {
            LoginEffect.LoginSuccess -> {
                (childFragmentManager.findFragmentByTag("PhoneLoginBottomSheet") as? DialogFragment)
                    ?.dismiss()
                findNavController().popBackStack()
            }
            LoginEffect.ShowWechatLoginDialog -> {
                showLoginSheet(LoginSheetScreen.WECHAT)
            }
        }
    }

    private fun showLoginSheet(screen: LoginSheetScreen) {
        val fragment = childFragmentManager
        val existing = fragment.findFragmentByTag("PhoneLoginBottomSheet")
        // Only one sheet exists at a time, so a tap while one is attached does nothing.
        if (existing != null) {
            return
        }
        // The view model's phone login flow is reset before each new sheet.
        viewModel.resetPhoneLoginFlow()
        PhoneLoginDialogFragment.newInstance(screen).show(fragment, "PhoneLoginBottomSheet")
    }

    private fun navigateToWebView(title: String, url: String) {
        findNavController().navigateToWebView(title, url)
    }

}
