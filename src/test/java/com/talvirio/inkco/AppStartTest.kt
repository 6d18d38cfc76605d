/*
 * Starts the app and checks that the privacy agreement dialog shows both its buttons.
 */
package com.talvirio.inkco

import android.view.View
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertNotNull
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun launcherStartsMainActivityWithThePrivacyAgreement() {
        App.launch()
        // The agree button is awaited first, so the disagree check runs only once the dialog is
        // up.
        Screen.waitUntil(what = "privacy agreement dialog") { Screen.find<View>(R.id.buttonAgree) != null }
        assertNotNull(Screen.find<View>(R.id.buttonDisagree))
    }
}
