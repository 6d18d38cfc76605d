package com.talvirio.inkco.feature.web

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.talvirio.inkco.R

/**
 * 从任意 Fragment 打开内置 WebView（全局 action）。
 * 与 [WebViewFragmentArgs] 的 `title` / `url` 参数一致。
 */
fun NavController.navigateToWebView(title: String, url: String) {
    // Keys come from the fragment constants so readArguments finds them; values are trimmed there,
    // not here.
    navigate(
        R.id.action_global_webViewFragment,
        bundleOf(
            WebViewFragment.ARG_TITLE to title,
            WebViewFragment.ARG_URL to url,
        ),
    )
}
