package com.talvirio.inkco

import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartsMainActivityWithThePrivacyAgreement() {
        App.launch()
        Screen.waitUntil(what = "privacy agreement dialog") { Screen.find<android.view.View>(R.id.buttonAgree) != null }
        assertNotNull(Screen.find<android.view.View>(R.id.buttonDisagree))
    }
}
