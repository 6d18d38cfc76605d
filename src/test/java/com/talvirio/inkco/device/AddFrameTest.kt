/*
 * Walks the full add-frame path once: device search, frame connection and Wi-Fi scan, password
 * entry with remember-password on, then Connect. It then checks the server bound exactly one frame
 * with the stub serial, the password was saved for "Home", and the main tabs open with the frame
 * reported online.
 */
package com.talvirio.inkco.device

import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.data.device.local.WifiPasswordStore
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.DeviceSteps
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Test

class AddFrameTest : AppTest() {
    @Test
    fun findsTheFrameGivesItWifiAndBindsIt() {
        val session = DeviceSteps.openDeviceSearch()
        DeviceSteps.connectFrameAndScanWifi(DeviceSteps.wifi("Home", 2437))
        DeviceSteps.tapNetwork("Home")
        Screen.type(R.id.editWifiPassword, "secret123")
        // Turning on remember-password is what makes the later getPassword("Home") return
        // "secret123".
        Screen.find<View>(R.id.layoutRememberPassword)!!.performClick()
        Screen.find<View>(R.id.buttonConnect)!!.performClick()

        Screen.waitUntil(60_000, "setup complete") { Screen.find<View>(R.id.buttonExploringAlbum) != null }
        // Exactly one frame is bound to the session and its id is the stub's serial.
        assertEquals(listOf(Backend.FRAME_SN), Backend.frames(session).map { it["id"].asString })
        assertEquals("secret123", WifiPasswordStore(App.context).getPassword("Home"))

        Screen.find<View>(R.id.buttonExploringAlbum)!!.performClick()
        Screen.waitUntil(what = "the main tabs") { Screen.find<View>(R.id.homeBottomBar) != null }
        Screen.waitForText("Photo frame")
        // The frame, now on Wi-Fi, joined the broker and reported itself online.
        Screen.waitUntil(what = "the frame online") { Backend.frames(session)[0]["onlineState"].asInt == 1 }
    }
}
