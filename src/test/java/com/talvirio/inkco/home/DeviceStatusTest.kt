/*
 * Checks that live broker messages reach Home and the cached frame. launchAndWaitForMonitor notes
 * how many lines the stub has logged before launch, so the subscription wait looks only at later
 * output and returns the client id used to match the connect and disconnect lines. The second test
 * publishes status and battery in several message forms and polls the cache after each.
 */
package com.talvirio.inkco.home

import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.HomeTest
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Live online/battery updates from the broker. */
class DeviceStatusTest : HomeTest() {
    private fun launchAndWaitForMonitor(): String {
        Backend.acceptPrivacy()
        // The log size before launch marks where this launch's lines begin, so older subscriptions
        // are not matched.
        val since = StubBackend.output().size
        App.launch()
        return HomeSteps.waitForAppSubscription(since)
    }

    @Test
    fun frameReportsUpdateHomeLiveAndLoggingOutDisconnects() {
        val session = HomeSteps.logInWithFrame("Hall")
        HomeSteps.frameReports(session, status = 0, battery = 50)
        val clientId = launchAndWaitForMonitor()
        val userId = Backend.profile(session.accessToken)!!["id"].asString
        // The app connects under the account "app-" followed by the user id from the profile.
        assertTrue("connects with the app's broker account", "MQTT connected: $clientId as app-$userId" in StubBackend.output())
        Screen.waitUntil(what = "offline frame") { Screen.texts().containsAll(listOf("Hall", "Offline", "50%")) }

        HomeSteps.publishStatus(1)
        HomeSteps.publishBattery(15)
        Screen.waitUntil(what = "live update") { Screen.texts().containsAll(listOf("Online", "15%")) }
        val battery = Screen.find<TextView>(R.id.textBattery)!!
        // At 15% the battery text takes the theme's colorError.
        assertEquals("low battery in red", MaterialColors.getColor(battery, androidx.appcompat.R.attr.colorError), battery.currentTextColor)

        Screen.click(R.id.tabMine)
        Screen.click(R.id.textUserName)
        Screen.click(R.id.buttonLogout)
        Screen.click(R.id.buttonPositive)
        // Logging out through Mine and confirming must disconnect the same client id that
        // subscribed.
        Screen.waitUntil(what = "app client to disconnect") { "MQTT disconnected: $clientId" in StubBackend.output() }
    }

    @Test
    fun statusAndBatteryMessagesInEachFormReachTheCachedFrame() {
        val session = HomeSteps.logInWithFrame("Hall")
        HomeSteps.frameReports(session, status = 0, battery = 50)
        launchAndWaitForMonitor()
        val status = "device/${Backend.FRAME_SN}/status"
        // Waits until the cached frame has both values, so a status-only message must leave the
        // battery at its last level.
        fun expect(online: Int, battery: Int) = Screen.waitUntil(what = "cached frame $online/$battery") {
            HomeSteps.cachedFrame()!!.let { it.onlineState == online && it.battery == battery }
        }

        // Bare object, serial in another case, status as text.
        HomeSteps.publish(status, """{"deviceSn":"${Backend.FRAME_SN.lowercase()}","onlineState":"1"}""", retain = true)
        // Status messages carry no battery, so the battery stays at the 50 reported before launch.
        expect(1, 50)
        // Plain text "sn,status,timestamp".
        HomeSteps.publish(status, "${Backend.FRAME_SN},0,1754000000", retain = true)
        expect(0, 50)
        // The frame named by its deviceId.
        HomeSteps.publish(status, """{"deviceId":"10001","status":1}""", retain = true)
        expect(1, 50)
        // Battery levels are clamped to 0..100.
        HomeSteps.publishBattery(130)
        // Both out-of-range levels, 130 and -5, end up stored as 100 and 0.
        expect(1, 100)
        HomeSteps.publishBattery(-5)
        expect(1, 0)
    }
}
