/*
 * Shows one web page in a WebView and only lets it load HTTPS addresses on a single fixed domain
 * or its subdomains. Title and URL come from the fragment arguments. initView fills the toolbar,
 * and initData then configures the WebView, registers back handling and starts the load, in that
 * order, so the clients are attached before the first request. Every navigation the page attempts
 * goes through the same host check as the first URL. When loading reaches 100 percent, theme
 * colors are injected by script, and the WebView is made visible once that script returns.
 */
package com.talvirio.inkco.feature.web

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.colorToHex
import com.talvirio.inkco.core.util.resolveColor
import com.talvirio.inkco.databinding.FragmentWebviewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class WebViewFragment : Hilt_WebViewFragment<FragmentWebviewBinding>() {
    /**
     * Holds trimmed argument values; a missing argument becomes an empty string, never null.
     */
    private var pageTitle: String = ""

    private var pageUrl: String = ""

    /**
     * Kept so onDestroyView can detach the callback from the dispatcher.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    private var initialHost: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebviewBinding =
        FragmentWebviewBinding.inflate(inflater, container, false)

    override fun initView() {
        super.initView()
        readArguments()
        binding.textTitle.text = pageTitle
        binding.toolbar.setNavigationOnClickListener { handleBack() }
    }

    override fun initData() {
        super.initData()
        setupWebView()
        setupBackPressed()
        loadPage()
    }

    private fun readArguments() {
        pageTitle = arguments?.getString(ARG_TITLE)?.trim().orEmpty()
        pageUrl = arguments?.getString(ARG_URL)?.trim().orEmpty()
    }

    private fun setupWebView() {
        binding.webView.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()

            settings.apply {
                javaScriptEnabled = true
                // Every load skips the HTTP cache, so reopening the screen fetches fresh content.
                cacheMode = WebSettings.LOAD_NO_CACHE

                // A wide viewport with overview mode lays pages out at their declared width and
                // starts zoomed out to fit the screen.
                useWideViewPort = true
                loadWithOverviewMode = true
                
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                
                // textZoom is a percentage, so text renders at one and a half times its normal
                // size.
                textZoom = 150
            }
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            /**
             * Returning true cancels the navigation. A null request is blocked, and an http link
             * or any other host is refused, while https links inside the trusted domain load in
             * place.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val target = request?.url ?: return true
                return !isAllowedInitialUrl(target)
            }
        }
    }

    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // 当页面加载完成时，设置颜色
                if (newProgress == 100) {
                    // With no context the fragment is detached, so no colors are applied and the
                    // WebView's visibility is left unchanged.
                    context?.let { ctx ->
                        val backgroundColor = com.google.android.material.R.attr.colorOnPrimary
                            .resolveColor(ctx)
                            .colorToHex()

                        val textColor = com.google.android.material.R.attr.colorOnSurface
                            .resolveColor(ctx)
                            .colorToHex()

                        view.evaluateJavascript(
                            createJavaScriptCode(backgroundColor, textColor)
                        ) {
                            // Visibility changes only after the script has run, so the page is
                            // never shown before its colors are replaced.
                            binding.webView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a self-invoking script that forces both colors with 'important' priority on the body,
     * on every p element and on every div, span, section and article, which overrides the page's
     * own styles on those elements.
     */
    private fun createJavaScriptCode(backgroundColor: String, textColor: String): String {
        return "javascript:(function() {" +
            "document.body.style.setProperty('background-color', '$backgroundColor', 'important');" +
            "document.body.style.setProperty('color', '$textColor', 'important');" +
            "var paragraphs = document.getElementsByTagName('p');" +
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

    private fun loadPage() {
        // A blank URL hides the WebView without showing a message.
        if (pageUrl.isBlank()) {
            showError()
            return
        }

        // A parse exception becomes null, so it takes the same path as a disallowed URL: a
        // snackbar plus the error state.
        val uri = runCatching { Uri.parse(pageUrl) }.getOrNull()
        if (uri == null || !isAllowedInitialUrl(uri)) {
            showMessage(getString(R.string.web_invalid_url))
            showError()
            return
        }

        initialHost = uri.host?.lowercase()
        binding.webView.loadUrl(pageUrl)
    }

    /**
     * Both conditions must hold: the scheme is https in any letter case, and the host passes
     * isTrustedHost. A URI with no host is refused.
     */
    private fun isAllowedInitialUrl(uri: Uri): Boolean {
        if (!uri.scheme.equals("https", ignoreCase = true)) return false
        val host = uri.host?.lowercase() ?: return false
        return isTrustedHost(host)
    }

    private fun isTrustedHost(host: String): Boolean {
        val value = host.lowercase(Locale.ROOT)
        // Accepts the exact domain or a subdomain; the leading dot matters:
        // news.trusted-site.example passes, while eviltrusted-site.example and
        // trusted-site.example.net fail.
        return value == TRUSTED_ROOT_DOMAIN || value.endsWith(".$TRUSTED_ROOT_DOMAIN")
    }

    private fun showLoading() {
        binding.progressLoading.apply {
            visibility = View.VISIBLE
            isIndeterminate = true
        }
    }

    private fun hideLoading() {
        binding.progressLoading.visibility = View.GONE
    }

    private fun showError() {
        hideLoading()
        binding.webView.visibility = View.GONE
    }

    private fun setupBackPressed() {
        // Enabled from creation and tied to viewLifecycleOwner, so it intercepts each system back
        // press while the view exists.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }.also { callback ->
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }

    private fun handleBack() {
        // Back first steps through the WebView's own history and leaves the screen only when there
        // is no earlier page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        findNavController().navigateUp()
    }

    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        // The callback is removed explicitly, and the WebView is stopped, emptied and destroyed,
        // all before the superclass tears down the view.
        backPressedCallback?.remove()
        backPressedCallback = null
        binding.webView.apply {
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * These argument keys are shared with WebViewFragmentArgs and the navigation helper.
         */
        const val ARG_TITLE = "title"
        const val ARG_URL = "url"
        private const val TRUSTED_ROOT_DOMAIN = "trusted-site.example"
        private const val HTTPS_SCHEME = "https"
    }
}
