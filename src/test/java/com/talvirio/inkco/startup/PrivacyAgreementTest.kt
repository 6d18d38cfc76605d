/*
 * Checks the privacy dialog shown at launch and what agreeing or refusing stores, reading the
 * stored flag through WebSteps. Refusing finishes the activity without storing acceptance, so the
 * next launch asks again. A stored acceptance skips the dialog and the tabs appear only after the
 * intro.
 */
package com.talvirio.inkco.startup

import android.os.SystemClock
import android.widget.TextView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.WebSteps
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PrivacyAgreementTest : AppTest() {
    @Test
    fun agreeStoresAcceptanceAndEntersTheMainTabsAsGuest() {
        WebSteps.launchAndAgree()
        assertTrue(WebSteps.privacyAccepted())
        assertNull(Screen.find<TextView>(R.id.buttonAgree))
        assertTrue(Screen.texts().containsAll(listOf("Send", "Albums", "Me")))
        Screen.click(R.id.tabMine)
        Screen.waitUntil(what = "guest Mine tab") { Screen.find<TextView>(R.id.textLogin) != null }
    }

    @Test
    fun backIsIgnoredAndDisagreeClosesTheAppWhichAsksAgainNextLaunch() {
        val scenario = App.launch()
        val activity = App.activity(scenario)
        Screen.waitUntil(what = "privacy agreement dialog") { Screen.find<TextView>(R.id.buttonDisagree) != null }
        // Back on the dialog must leave it open, as the next check shows.
        ShadowDialog.getLatestDialog().onBackPressed()
        Screen.waitUntil { true }
        assertNotNull(Screen.find<TextView>(R.id.buttonDisagree))

        Screen.click(R.id.buttonDisagree)
        Screen.waitUntil(what = "activity finishing") { activity.isFinishing }
        assertFalse(WebSteps.privacyAccepted())
        scenario.close()

        App.launch()
        Screen.waitUntil(what = "privacy agreement dialog again") { Screen.find<TextView>(R.id.buttonAgree) != null }
    }

    @Test
    fun aLaterLaunchSkipsTheDialogAndEntersAfterTheIntro() {
        Backend.acceptPrivacy()
        val launchedAt = SystemClock.uptimeMillis()
        App.launch()
        Screen.waitUntil(what = "main tabs without the dialog") {
            // check throws inside the wait, so the test fails at once if the dialog shows on any
            // poll, not only the last.
            check(Screen.find<TextView>(R.id.buttonAgree) == null) { "agreement dialog shown again" }
            Screen.find<TextView>(R.id.textMine) != null
        }
        // At least 1.5 seconds pass between launch and the main tabs.
        assertTrue(SystemClock.uptimeMillis() - launchedAt >= 1_500)
    }
}
