package com.talvirio.inkco.home

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J20: the device list follows the server on tab switches and when the app comes to the foreground, 5 s apart at most. */
class DeviceSyncTest : AppTest() {
    private var session: AuthSession? = null
    private var scenario: ActivityScenario<*>? = null

    @After
    fun releaseFrame() {
        session?.let(HomeSteps::releaseFrame)
        // The process goes back to the background, so later tests' applications do not join a started process.
        scenario?.close()
        idle(Duration.ofSeconds(1))
    }

    private fun waitForCachedName(name: String) =
        Screen.waitUntil(what = "cached name $name") { HomeSteps.cachedFrame()?.name == name }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    @Test
    fun tabSwitchAndForegroundRefreshTheListWithDebounce() {
        val session = HomeSteps.logInWithFrame("Hall").also { session = it }
        Backend.acceptPrivacy()
        HomeSteps.startProcessLifecycle()
        val scenario = App.launch().also { scenario = it }
        Screen.waitForText("Hall")
        // Home's own load (a forced refresh, then templates and the last photo) has finished.
        Screen.waitUntil(what = "Home load") { HomeSteps.cachedFrame()?.lastPhotoUrl?.isNotBlank() == true }

        // Within 5 s of the last refresh a tab switch changes nothing.
        HomeSteps.renameOnServer(session, "Study")
        HomeSteps.click(R.id.tabMine)
        HomeSteps.settle()
        assertEquals("Hall", HomeSteps.cachedFrame()!!.name)

        // 5 s later it fetches the list.
        idle(Duration.ofSeconds(5))
        HomeSteps.click(R.id.tabSend)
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
