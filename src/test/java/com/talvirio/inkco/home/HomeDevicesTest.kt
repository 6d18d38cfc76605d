/*
 * Tests the frame card and shared button on Home, plus the last-update label rule. The first test
 * checks status, battery, last-update text, last photo and change-photo strip for a bound frame;
 * buttonLeadsTo checks the button's label and where it navigates for a guest and for an account
 * with no frames. The label test finds the HomeViewModel through the fragment tree and calls its
 * private toLastUpdateUiModel by reflection.
 */
package com.talvirio.inkco.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.home.HomeFragment
import com.talvirio.inkco.feature.home.HomeViewModel
import com.talvirio.inkco.feature.home.device.LastUpdateType
import com.talvirio.inkco.feature.home.device.LastUpdateUiModel
import com.talvirio.inkco.feature.main.MainFragment
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.HomeTest
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.utils.DefaultDevicePhotos
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** My frames on Home. */
class HomeDevicesTest : HomeTest() {
    @Test
    fun homeShowsEachFrameWithStatusBatteryLastPhotoAndChangePhotoStrip() {
        val session = HomeSteps.logInWithFrame("Living room")
        HomeSteps.frameReports(session, status = 1, battery = 87)
        // The third default photo is sent so the card's image and the cached lastPhotoUrl can be
        // matched to it.
        HomeSteps.sendPhoto(session, DefaultDevicePhotos.DEFAULT_URLS[2])
        Backend.acceptPrivacy()
        App.launch()

        Screen.waitForText("Living room")
        Screen.waitUntil(what = "status, battery and last update") {
            Screen.texts().let { "Online" in it && "87%" in it && it.any { t -> t.startsWith("Updated today ") } }
        }
        val frame = Screen.find<ImageView>(R.id.imageFrame)!!
        // The card image must be fully opaque and the photo loaded, not just present.
        Screen.waitUntil(what = "last photo") { frame.alpha == 1f && HomeSteps.imageLoaded(DefaultDevicePhotos.DEFAULT_URLS[2]) }
        assertEquals(DefaultDevicePhotos.DEFAULT_URLS[2], HomeSteps.cachedFrame()!!.lastPhotoUrl)
        // The strip: the personal template just made, then demo photos up to five.
        Screen.waitUntil(what = "change-photo strip") {
            DefaultDevicePhotos.DEFAULT_URLS.take(4).all(HomeSteps::imageLoaded)
        }
    }

    @Test
    fun guestSeesTheLoginButton() = buttonLeadsTo(R.string.home_guest_login, R.id.loginFragment)

    @Test
    fun userWithoutFramesSeesAddDevice() {
        // An account with no bound frames; the same button then reads add-device and leads to
        // device search.
        Backend.signUp(store = true)
        buttonLeadsTo(R.string.home_add_device, R.id.deviceSearchFragment)
    }

    /** Home's button shows [label] and leads to [screen]. */
    private fun buttonLeadsTo(label: Int, screen: Int) {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        // The label is read from the same button id in both cases, so only its text tells the
        // guest and no-frame states apart.
        Screen.waitUntil(what = "button ${App.context.getString(label)}") {
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(label)
        }
        Screen.find<View>(R.id.buttonAddDevice)!!.performClick()
        // Polls the nav controller's current destination until it matches the expected screen.
        Screen.waitUntil(what = "destination") { destination(scenario) == screen }
    }

    @Test
    fun lastUpdateLabelIsTodayYesterdayOrMonthDay() {
        Backend.acceptPrivacy()
        val scenario = App.launch()
        var viewModel: HomeViewModel? = null
        // Walks navHost, then MainFragment, then HomeFragment; any step can still be missing early
        // on, so the lookup repeats until a view model is found.
        Screen.waitUntil(what = "Home") {
            scenario.onActivity { activity ->
                val main = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments
                    .firstOrNull { it is MainFragment }
                val home = main?.childFragmentManager?.fragments?.firstOrNull { it is HomeFragment }
                viewModel = home?.let { ViewModelProvider(it)[HomeViewModel::class.java] }
            }
            viewModel != null
        }
        // The method is private, so reflection with isAccessible is the only way to call it from
        // here.
        val label = HomeViewModel::class.java.getDeclaredMethod("toLastUpdateUiModel", String::class.java).apply { isAccessible = true }
        fun labelOf(updatedAt: String) = label.invoke(viewModel, updatedAt) as LastUpdateUiModel
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // Hour and minute are fixed at 09:05 so today's and yesterday's labels have a known time;
        // seconds stay as they are but do not appear in the label.
        val now = LocalDateTime.now().withHour(9).withMinute(5)

        assertEquals(LastUpdateUiModel(LastUpdateType.TODAY, "09:05"), labelOf(now.format(format)))
        assertEquals(LastUpdateUiModel(LastUpdateType.YESTERDAY, "09:05"), labelOf(now.minusDays(1).format(format)))
        // An older date gives the DATE type with its time and month-day, "23:59" and "03-05".
        assertEquals(LastUpdateUiModel(LastUpdateType.DATE, "23:59", "03-05"), labelOf("2024-03-05 23:59:00"))
        assertEquals(LastUpdateUiModel(), labelOf(""))
        // An empty string and a slash-separated date both give the default, empty model.
        assertEquals(LastUpdateUiModel(), labelOf("2024/03/05 23:59"))
    }

    private fun destination(scenario: androidx.test.core.app.ActivityScenario<*>): Int? {
        var id: Int? = null
        // onActivity runs the block on the main thread, filling the captured id; null if there is
        // no current destination.
        scenario.onActivity { id = Navigation.findNavController(it, R.id.navHostFragment).currentDestination?.id }
        return id
    }
}
