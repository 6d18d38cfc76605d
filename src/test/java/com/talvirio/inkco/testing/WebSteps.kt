package com.talvirio.inkco.testing

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.data.datastore.PrivacyAgreementStore
import com.talvirio.inkco.feature.web.navigateToWebView
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Steps for the startup and legal pages: agreement dialog, main tabs, link spans, the WebView. */
object WebSteps {
    fun privacyAccepted(): Boolean =
        runBlocking { PrivacyAgreementStore(Backend.dataStore).isAccepted() }

    /** Launches the app and taps Agree on the first-launch dialog; returns once the main tabs show. */
    fun launchAndAgree(): ActivityScenario<MainActivity> = App.launch().also {
        Screen.click(R.id.buttonAgree)
        waitForMainTabs()
    }

    fun waitForMainTabs() = Screen.waitUntil(what = "main tabs") { Screen.find<TextView>(R.id.textMine) != null }

    /** Taps the link span labelled [label] in the text view [id], as a tap on the link would. */
    fun clickLink(id: Int, label: String) {
        val view = Screen.find<TextView>(id) ?: error("no text view $id; screen:\n${Screen.dump()}")
        val text = view.text as Spanned
        val span = text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
        span.onClick(view)
    }

    /** The URL the app asked the shown WebView to load (null when nothing was loaded). */
    fun webView(): WebView? = Screen.roots().firstNotNullOfOrNull { it.findViewById<WebView>(R.id.webView) }

    fun loadedUrl(): String? = webView()?.let { shadowOf(it).lastLoadedUrl }

    fun waitForWebView(title: String) = Screen.waitUntil(what = "web page \"$title\"") {
        Screen.find<TextView>(R.id.textTitle)?.text?.toString() == title
    }

    fun openWebView(scenario: ActivityScenario<MainActivity>, title: String, url: String) =
        scenario.onActivity { Navigation.findNavController(it, R.id.navHostFragment).navigateToWebView(title, url) }
}
