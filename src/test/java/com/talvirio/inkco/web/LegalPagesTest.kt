/*
 * Robolectric tests that follow the legal-page links from the first-launch agreement dialog, the
 * login screen, the phone login sheet and the About page, and check which URL each WebView was
 * asked to load. Each test launches the app and waits on Screen for the expected view or page
 * title. It then reads the last loaded URL from the WebView's Robolectric shadow through WebSteps,
 * so a refused link reads as null.
 */
package com.talvirio.inkco.web

import android.view.View
import android.widget.TextView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.WebSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LegalPagesTest : AppTest() {
    private val terms = "https://trusted-site.example/legal/terms.html"
    private val privacy = "https://trusted-site.example/legal/privacy.html"

    @Test
    fun termsLinkInTheAgreementDialogOpensTheTermsPageAndBackAsksAgain() {
        val scenario = App.launch()
        Screen.waitUntil(what = "privacy agreement dialog") { Screen.find<TextView>(R.id.textContent) != null }
        WebSteps.clickLink(R.id.textContent, "Terms of Service")
        WebSteps.waitForWebView("Terms of Service")
        assertEquals(terms, WebSteps.loadedUrl())
        // Back from the terms page must return to the agreement dialog and leave privacy
        // unaccepted in the data store.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        Screen.waitUntil(what = "agreement dialog again") { Screen.find<View>(R.id.buttonAgree) != null }
        assertFalse(WebSteps.privacyAccepted())
    }

    @Test
    fun anUntrustedLinkShowsInvalidUrlAndLoadsNothing() {
        val scenario = WebSteps.launchAndAgree()
        // The host is outside the trusted domain. The page title still appears, but the error text
        // shows, nothing is loaded and the WebView stays hidden.
        WebSteps.openWebView(scenario, "Elsewhere", "https://elsewhere.example/legal/terms.html")
        WebSteps.waitForWebView("Elsewhere")
        Screen.waitForText("This link cannot be opened")
        assertNull(WebSteps.loadedUrl())
        assertFalse(WebSteps.webView()!!.isShown)
    }

    @Test
    fun onlyHttpsPagesOnTheTrustedDomainOrItsSubdomainsLoad() {
        val scenario = WebSteps.launchAndAgree()
        // HTTPS on the domain or a subdomain loads, even with surrounding spaces or upper case.
        // None of these load: plain http, no scheme, empty text, a longer name ending in the
        // domain (xtrusted-site), or the domain used as the start of another host
        // (trusted-site.example.evil.example).
        val cases = mapOf(
            "https://trusted-site.example/legal/terms.html" to true,
            "  HTTPS://Docs.Trusted-Site.Example/legal/privacy.html " to true,
            "http://trusted-site.example/legal/terms.html" to false,
            "https://xtrusted-site.example/legal/terms.html" to false,
            "https://trusted-site.example.evil.example/legal/terms.html" to false,
            "trusted-site.example/legal/terms.html" to false,
            "" to false,
        )
        // Each case gets its own title, Page 0 to Page 6, so the title wait cannot pass on the
        // previous case's page.
        cases.entries.forEachIndexed { i, (url, loads) ->
            WebSteps.openWebView(scenario, "Page $i", url)
            WebSteps.waitForWebView("Page $i")
            // The URL doubles as the failure message. A loading case expects the trimmed URL with
            // its case kept, and a refused one expects null.
            assertEquals(url, if (loads) url.trim() else null, WebSteps.loadedUrl())
        }
    }

    @Test
    fun loginAndPhoneSheetLinksOpenTheirPagesAndBackStepsThroughPageHistoryFirst() {
        val scenario = WebSteps.launchAndAgree()
        Screen.click(R.id.tabMine)
        Screen.click(R.id.textLogin)
        Screen.waitUntil(what = "login screen") { Screen.find<TextView>(R.id.textAgreement) != null }
        WebSteps.clickLink(R.id.textAgreement, "Privacy Policy")
        WebSteps.waitForWebView("Privacy Policy")
        assertEquals(privacy, WebSteps.loadedUrl())

        val page = shadowOf(WebSteps.webView())
        // Two history entries make goBack possible, so the first Back must step back in the page
        // once and keep the Privacy Policy page open.
        page.pushEntryToHistory(privacy)
        page.pushEntryToHistory("https://trusted-site.example/legal/cookies.html")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(1, page.goBackInvocations)
        assertEquals("Privacy Policy", Screen.find<TextView>(R.id.textTitle)!!.text.toString())
        // The second Back is expected to leave the web page for the login screen. There the phone
        // button opens a sheet in an extra window root that has its own agreement links.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        Screen.click(R.id.buttonPhone)
        Screen.waitUntil(what = "phone login sheet") { Screen.roots().size > 1 && Screen.find<TextView>(R.id.buttonGetCode) != null }
        WebSteps.clickLink(R.id.textAgreement, "Terms of Service")
        WebSteps.waitForWebView("Terms of Service")
        assertEquals(terms, WebSteps.loadedUrl())
    }

    @Test
    fun aboutUsShowsTheVersionAndTheAgreementRows() {
        Backend.acceptPrivacy()
        Backend.logIn()
        App.launch()
        WebSteps.waitForMainTabs()
        Screen.click(R.id.tabMine)
        Screen.click(R.id.textUserName)
        Screen.click(R.id.layoutAbout)
        Screen.waitForText("V1.0.1")
        assertTrue(Screen.texts().containsAll(listOf("Terms of Service", "Privacy Policy")))
        Screen.click(R.id.layoutAgreementPrivacy)
        WebSteps.waitForWebView("Privacy Policy")
        assertEquals(privacy, WebSteps.loadedUrl())
    }
}
