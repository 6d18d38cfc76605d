/*
 * Shows an account-deletion web page and runs the deletion flow in response to effects emitted by
 * DeleteAccountViewModel. Tapping the delete button asks the view model to begin, and its effects
 * then open a verification-code bottom sheet or a final confirmation dialog, or report a resent
 * code, success or failure. Confirming shows a loading dialog and calls confirmDeleteAccount.
 * Success and failure both dismiss that loading dialog and the bottom sheet, which is found by a
 * shared tag, then either navigate to login or show a snackbar. The web page stays hidden while it
 * loads and is recoloured with theme colours by injected JavaScript once it finishes.
 */
package com.talvirio.inkco.feature.mine.deletion

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.colorToHex
import com.talvirio.inkco.core.util.resolveColor
import com.talvirio.inkco.databinding.FragmentDeleteAccountBinding
import com.talvirio.inkco.feature.mine.dialog.DeleteAccountCodeDialogFragment
import com.talvirio.inkco.utils.DialogFactory
import com.talvirio.inkco.utils.LoadingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment<FragmentDeleteAccountBinding>() {

    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeleteAccountBinding {
        return FragmentDeleteAccountBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.buttonDeleteAccount.setOnClickListener {
            viewModel.applyDeleteAccount()
        }
    }

    override fun initData() {
        super.initData()
        initWebView()
    }

    override fun observeData() {
        super.observeData()

        collectOnStarted(viewModel.effect) { effect ->
            handleEffect(effect)
        }
    }

    private fun initWebView() {
        binding.webDeleteAccount.setBackgroundColor(Color.TRANSPARENT)
        binding.webDeleteAccount.isVerticalScrollBarEnabled = false

        val settings = binding.webDeleteAccount.settings
        // textZoom is a percentage of the default text size, so 78 renders page text at 78% of
        // normal.
        settings.textZoom = 78
        CookieManager.getInstance().setAcceptCookie(true)
        // The page is always fetched from the network and never served from the WebView cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // JavaScript is required for the recolouring script that onPageFinished passes to
        // evaluateJavascript.
        settings.javaScriptEnabled = true

        binding.webDeleteAccount.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Hiding the page while it loads keeps its own colours from flashing before the
                // theme colours are injected, and INVISIBLE still keeps its layout space.
                binding.webDeleteAccount.visibility = View.INVISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                binding.webDeleteAccount.visibility = View.VISIBLE
                // The callback can arrive after the fragment is detached, and then context is
                // null, so the page is shown without recolouring.
                context?.let { context ->
                    val backgroundColor = colorToHex(resolveColor(R.attr.pageBackgroundColor, context))
                    val textColor = colorToHex(
                        resolveColor(com.google.android.material.R.attr.colorOnSurface, context),
                    )
                    val javaScriptCode = createJavaScriptCode(backgroundColor, textColor)
                    view.evaluateJavascript(javaScriptCode, null)
                }
            }
        }
        binding.webDeleteAccount.loadUrl(getString(R.string.url_logout))
    }

    private fun handleEffect(effect: DeleteAccountEffect) {
        when (effect) {

            is DeleteAccountEffect.ShowVerifyDialog -> showVerifyDialog()

            is DeleteAccountEffect.ShowFinalConfirmDialog -> showConfirmDialog()

            is DeleteAccountEffect.CodeResent ->
                showMessage(getString(R.string.mine_code_resent))

            is DeleteAccountEffect.DeleteAccountSuccess -> {
                // This closes the loading dialog opened by the confirm callback in
                // showConfirmDialog.
                LoadingDialog.dismiss(childFragmentManager)
                // The tag must match the one used in showVerifyDialog, and the safe cast yields
                // null when no sheet is open, so dismiss is skipped.
                val bottomSheetDialog = childFragmentManager
                    .findFragmentByTag("DeleteAccountCodeBottomSheet") as? DialogFragment
                bottomSheetDialog?.dismiss()
                // Navigation happens only after both dialogs are dismissed.
                navigateToLogin()
            }

            is DeleteAccountEffect.DeleteFailed -> {
                LoadingDialog.dismiss(childFragmentManager)
                val bottomSheetDialog = childFragmentManager
                    .findFragmentByTag("DeleteAccountCodeBottomSheet") as? DialogFragment
                bottomSheetDialog?.dismiss()
                showMessage(effect.message)
            }
        }
    }

    private fun showVerifyDialog() {
        if (childFragmentManager.findFragmentByTag("DeleteAccountCodeBottomSheet") != null) {
            // 已经存在，不再重复显示
            return
        }
        // Both the success and failure branches of handleEffect dismiss the sheet by this same
        // tag.
        DeleteAccountCodeDialogFragment().show(
            childFragmentManager,
            "DeleteAccountCodeBottomSheet",
        )
    }

    private fun showConfirmDialog() {
        DialogFactory.show(
            this,
            getString(R.string.common_prompt),
            getString(R.string.mine_cancellation_error),
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            {
                // The loading dialog is shown before the request starts, and it stays up until a
                // DeleteAccountSuccess or DeleteFailed effect dismisses it.
                LoadingDialog.show(childFragmentManager, R.string.mine_deleting)
                viewModel.confirmDeleteAccount()
            },
        )
    }

    private fun navigateToLogin() {
        findNavController().navigate(
            DeleteAccountFragmentDirections.actionDeleteAccountFragmentToLoginFragment(),
        )
    }

    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        // The dismissal runs before super so that childFragmentManager is still usable while the
        // view is torn down.
        LoadingDialog.dismiss(childFragmentManager)
        super.onDestroyView()
    }

    private fun createJavaScriptCode(backgroundColor: String, textColor: String): String {
        // The script sets the background and text colours with important priority on body, every p
        // and h2, and every div, span, section and article, so page styles cannot override them.
        // The colours are inserted unescaped inside single-quoted JavaScript strings, so they must
        // not contain quotes.
        return "javascript:(function() {" +
            "document.body.style.setProperty('background-color', '$backgroundColor', 'important');" +
            "document.body.style.setProperty('color', '$textColor', 'important');" +

            "var paragraphs = document.getElementsByTagName('p');" +
            "for (var i = 0; i < paragraphs.length; i++) {" +
            "    paragraphs[i].style.setProperty('background-color', '$backgroundColor', 'important');" +
            "    paragraphs[i].style.setProperty('color', '$textColor', 'important');" +
            "}" +

            "var paragraphs = document.getElementsByTagName('h2');" +
            "for (var i = 0; i < paragraphs.length; i++) {" +
            "    paragraphs[i].style.setProperty('background-color', '$backgroundColor', 'important');" +
            "    paragraphs[i].style.setProperty('color', '$textColor', 'important');" +
            "}" +

            "var blocks = document.querySelectorAll('div, span, section, article');" +
            "for (var j = 0; j < blocks.length; j++) {" +
            "    blocks[j].style.setProperty('background-color', '$backgroundColor', 'important');" +
            "    blocks[j].style.setProperty('color', '$textColor', 'important');" +
            "}" +
            "})();"
    }
}
