package com.talvirio.inkco.home

import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.HomeTest
import com.talvirio.inkco.testing.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The device list follows the server on tab switches and when the app comes to the foreground, 5 s apart at most. */
class DeviceSyncTest : HomeTest() {
    @After
    override fun releaseFrame() {
        super.releaseFrame()
        // The process goes back to the background, so later tests' applications do not join a started process.
        App.closeAll()
        idle(Duration.ofSeconds(1))
    }

    private fun waitForCachedName(name: String) =
        Screen.waitUntil(what = "cached name $name") { HomeSteps.cachedFrame()?.name == name }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    @Test
    fun tabSwitchAndForegroundRefreshTheListWithDebounce() {
        val session = HomeSteps.logInWithFrame("Hall")
        Backend.acceptPrivacy()
        HomeSteps.startProcessLifecycle()
        val scenario = App.launch()
        Screen.waitForText("Hall")
        // Home's own load (a forced refresh, then templates and the last photo) has finished.
        Screen.waitUntil(what = "Home load") { HomeSteps.cachedFrame()?.lastPhotoUrl?.isNotBlank() == true }

        // Within 5 s of the last refresh a tab switch changes nothing.
        HomeSteps.renameOnServer(session, "Study")
        Screen.click(R.id.tabMine)
        HomeSteps.settle()
        assertEquals("Hall", HomeSteps.cachedFrame()!!.name)

        // 5 s later it fetches the list.
        idle(Duration.ofSeconds(5))
        Screen.click(R.id.tabSend)
        waitForCachedName("Study")
        Screen.waitForText("Study")

        // Back from the background (5 s on), the app fetches it again.
        HomeSteps.renameOnServer(session, "Attic")
        idle(Duration.ofSeconds(5))
        scenario.moveToState(Lifecycle.State.CREATED)
        idle(Duration.ofSeconds(1))
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForCachedName("Attic")
        Screen.waitForText("Attic")
    }
}
