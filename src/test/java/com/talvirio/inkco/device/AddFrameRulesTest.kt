/*
 * Covers the rules of the add-frame flow under Robolectric on a phone-sized screen. DeviceSteps
 * fakes Bluetooth adverts, Wi-Fi scan results and the phone's connectivity, while Screen reads
 * what the search, network list and setup screens show in response. The tests cover which adverts
 * are listed and accepted, how scan results are reduced to one entry per network, when Connect is
 * enabled, and how an offline setup recovers through the reconnect button.
 */
package com.talvirio.inkco.device

import android.view.View
import android.widget.EditText
import com.talvirio.inkco.R
import com.talvirio.inkco.data.device.local.WifiPasswordStore
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.DeviceSteps
import com.talvirio.inkco.testing.DeviceSteps.wifi
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A phone-sized screen, so the device list shows more than one row. */
@Config(qualifiers = "w411dp-h891dp")
class AddFrameRulesTest : AppTest() {
    @Test
    fun onlyIjNamesWithASerialTheServerKnowsGetConnected() {
        DeviceSteps.openDeviceSearch()
        // Three adverts go out but the search reports two, and "Speaker" is never shown: names
        // without the IJ_ prefix are dropped before listing.
        DeviceSteps.advertise("IJ_12345", "AA:BB:CC:DD:00:01")
        DeviceSteps.advertise("IJ_ZZZZZZZZZZZZ", "AA:BB:CC:DD:00:02")
        DeviceSteps.advertise("Speaker", "AA:BB:CC:DD:00:03")
        Screen.waitForText("Found 2 device(s)")
        assertFalse(Screen.texts().contains("Speaker"))

        DeviceSteps.tapDevice("IJ_12345")
        // A listed IJ_ device can still be refused on tap; the dialog's positive button must be
        // dismissed before the next device is tapped.
        Screen.waitForText("Device IJ_12345 is not an Inkco frame")
        Screen.click(R.id.buttonPositive)
        Screen.waitUntil(what = "dialog closed") { Screen.find<View>(R.id.buttonPositive) == null }

        DeviceSteps.tapDevice("IJ_ZZZZZZZZZZZZ")
        // For this device the message shows the name without its IJ_ prefix, and no refresh
        // control is offered on the refusal.
        Screen.waitForText("Device ZZZZZZZZZZZZ is not an Inkco frame")
        assertNull(Screen.find<View>(R.id.textRefresh))
    }

    @Test
    fun wifiListKeepsOneEntryPerSsidOn24GhzAndSecuredNetworksNeedAPassword() {
        DeviceSteps.openDeviceSearch()
        // The password is stored before the scan so that choosing "Office" later shows it
        // prefilled.
        WifiPasswordStore(App.context).savePassword("Office", "stored-pass")
        DeviceSteps.connectFrameAndScanWifi(
            wifi("Office", 2412, level = -70), wifi("Office", 2437, level = -40),
            wifi("Fast", 5180, level = -30), wifi("Cafe", 2462, secured = false, level = -60),
        )
        // Four results become two: both 2.4 GHz "Office" entries (2412 and 2437 MHz) collapse into
        // one and "Fast" on 5180 MHz is left out.
        assertEquals(listOf("Office", "Cafe"), DeviceSteps.listedNetworks())

        DeviceSteps.tapNetwork("Office")
        Screen.waitUntil(what = "the remembered password") {
            Screen.find<EditText>(R.id.editWifiPassword)?.text?.toString() == "stored-pass"
        }
        val connect = Screen.find<View>(R.id.buttonConnect)!!
        assertTrue(connect.isEnabled)
        // Emptying the password field on a secured network turns Connect off.
        Screen.type(R.id.editWifiPassword, "")
        Screen.waitUntil(what = "Connect disabled") { !connect.isEnabled }


        Screen.back()
        // A new scan with only the open network replaces the list.
        DeviceSteps.wifiAround(wifi("Cafe", 2462, secured = false))
        Screen.waitUntil(what = "the open network") { DeviceSteps.listedNetworks() == listOf("Cafe") }
        DeviceSteps.tapNetwork("Cafe")
        // An open network's page has no password field, yet Connect is enabled.
        Screen.waitUntil(what = "Cafe's page") { Screen.texts().contains("Cafe") && Screen.find<View>(R.id.editWifiPassword) == null }
        assertTrue(Screen.find<View>(R.id.buttonConnect)!!.isEnabled)
    }

    @Test
    fun anOfflinePhoneFailsTheSetupUntilReconnectFindsTheNetworkBack() {
        // Going offline before Connect makes setup fail onto a reconnect screen; one reconnect
        // while still offline keeps it there, and only after going back online does reconnect
        // finish setup with one frame bound.
        val session = DeviceSteps.openDeviceSearch()
        DeviceSteps.connectFrameAndScanWifi(wifi("Home", 2437))
        DeviceSteps.tapNetwork("Home")
        Screen.type(R.id.editWifiPassword, "secret123")
        DeviceSteps.setOnline(false)
        Screen.find<View>(R.id.buttonConnect)!!.performClick()

        Screen.click(R.id.buttonReconnectNetwork)
        Screen.idle(1_000)
        // After a second of idling the reconnect button is still present, so the offline retry did
        // not leave the failure screen.
        assertTrue(Screen.find<View>(R.id.buttonReconnectNetwork) != null)

        DeviceSteps.setOnline(true)
        Screen.find<View>(R.id.buttonReconnectNetwork)!!.performClick()
        // Setup gets up to 60 s, the same limit used by the happy-path test.
        Screen.waitUntil(60_000, "setup complete") { Screen.find<View>(R.id.buttonExploringAlbum) != null }
        assertEquals(1, Backend.frames(session).size)
    }
}
