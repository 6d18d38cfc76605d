/*
 * Sends photos through the chooser, the send screen and the progress screen against the backend
 * and a Frame from PhotoSteps, which each test sets online or offline first. Each test logs in,
 * binds the frame and opens a Frame that @After closes. A successful send is checked on the server
 * side: the newest personal template's size, markup and thumbnail, and the push the frame received
 * for that template id. The failure tests compare the personal template count before and after, so
 * a refused or failed send must add nothing.
 */
package com.talvirio.inkco.photo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.feature.main.MainFragment
import com.talvirio.inkco.feature.photo.PhotoSelectFragment
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressFragment
import com.talvirio.inkco.feature.photo.send.PhotoSendFragment
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.PhotoSteps
import com.talvirio.inkco.testing.Screen
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Sending a photo to a frame (dithered preview, frame choice, template and push). */
class PhotoSendTest : AppTest() {
    private lateinit var session: AuthSession
    private lateinit var frame: PhotoSteps.Frame

    @Before
    fun loggedInWithFrame() {
        Backend.acceptPrivacy()
        session = Backend.logIn()
        Backend.bindFrame(session)
        // A new Frame per test; @After closes it even when the test fails.
        frame = PhotoSteps.Frame()
    }

    @After
    fun closeFrame() = frame.close()

    @Test
    fun sendsAPhotoToTheFrame() {
        frame.status(true, session)
        val scenario = App.launch()
        val viewModel = openSendScreen(scenario)
        val preview = File(viewModel.uiState.value.ditheredImageUrl!!)
        // A file starting with the bytes BM is a BMP, the file type the push below also names.
        assertEquals("BM", String(preview.readBytes(), 0, 2))
        assertEquals(800 to 480, PhotoSteps.imageSize(preview.path))
        Screen.waitUntil(what = "the dithered preview shown") { Screen.find<ImageView>(R.id.imagePreview)?.drawable != null }

        Screen.click(R.id.cardBootable)
        Screen.waitForText("Select a frame")
        assertTrue(Screen.texts().containsAll(listOf("Photo frame", "800×480", "Online")))
        PhotoSteps.clickItem(R.id.recyclerDevices, 0)
        Screen.click(R.id.buttonSend)
        PhotoSteps.waitForScreen<PhotoSendProgressFragment>(scenario)
        // Pressing back on the progress screen must not leave it while the send runs.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue("back is blocked while sending", PhotoSteps.currentFragment(scenario) is PhotoSendProgressFragment)
        // The status text is sampled on each poll and recorded only when it changes, so each stage
        // appears once in shown order; a stage that comes and goes between two polls is not
        // recorded and fails the comparison.
        val stages = mutableListOf<String>()
        Screen.waitUntil(30_000, "the sent view") {
            Screen.find<TextView>(R.id.textStatusDescription)?.text?.toString()?.let { if (stages.lastOrNull() != it) stages += it }
            Screen.texts().contains("Sent to Photo frame")
        }
        assertEquals(
            listOf(
                "Connecting to the cloud…", "Processing the image…", "Uploading the image…",
                "Preparing to send…", "Sending to the frame…", "Refreshing the frame…",
            ),
            stages,
        )

        val template = PhotoSteps.newestTemplate(session)
        assertEquals(800 to 480, template["width"].asInt to template["height"].asInt)
        // rotate(0deg) since the landscape composition already matches the 800x480 frame.
        assertTrue(template["content"].asString.contains("opacity:1;transform:rotate(0deg)"))
        assertEquals(viewModel.uiState.value.originUrl, template["thumbnail"].asString)
        assertTrue(frame.pushFor(template["id"].asString)!!.contains("\"mode\":\"7color\",\"filetype\":\"bmp\""))

        Screen.click(R.id.buttonBackMain)
        val main = PhotoSteps.waitForScreen<MainFragment>(scenario)
        Screen.waitUntil(what = "Home to take the refresh") {
            // Passes only once Home's back-stack entry holds home_needs_refresh as false; a
            // missing value reads null and does not count.
            main.findNavController().getBackStackEntry(R.id.mainFragment).savedStateHandle.get<Boolean>("home_needs_refresh") == false
        }
    }

    @Test
    fun anOfflineFrameIsRefusedAndNothingIsSent() {
        frame.status(false, session)
        openSendScreen(App.launch())
        // totalElements is kept as a string, so before and after are compared as text.
        val before = templateCount()

        Screen.click(R.id.buttonSend)
        Screen.waitForText("The frame is offline")
        // The frame card is still found, so the send screen stays up.
        assertNotNull(Screen.find<View>(R.id.cardBootable))
        assertEquals(before, templateCount())
    }

    @Test
    fun theTemplateIsBuiltForTheOrientationTheFrameIsSentIn() {
        frame.status(true, session)
        val scenario = App.launch()
        val chooser = PhotoSteps.openPhotoSelect(scenario)
        Screen.click(R.id.cardDirection)
        Screen.waitUntil(what = "the portrait preview") { chooser.uiState.value.run { targetWidth == 480 && canContinue } }
        Screen.click(R.id.buttonSend)
        val viewModel = awaitPreview(scenario)
        // The send screen takes the chooser's portrait direction for its resolution and dithered
        // preview.
        assertEquals("480×800", Screen.find<TextView>(R.id.textResolution)!!.text)
        assertEquals(480 to 800, PhotoSteps.imageSize(viewModel.uiState.value.ditheredImageUrl!!))

        Screen.click(R.id.buttonSend)
        Screen.waitForText("Sent to Photo frame", 30_000)
        // The frame shows 800x480: the portrait composition is turned a quarter to fit it.
        val template = PhotoSteps.newestTemplate(session)
        assertEquals(800 to 480, template["width"].asInt to template["height"].asInt)
        assertTrue(template["content"].asString.contains("opacity:1;transform:rotate(90deg)"))
        assertNotNull(frame.pushFor(template["id"].asString))
    }

    @Test
    fun aSendToAFrameUnboundMeanwhileFailsAndRetryGoesBackToTheChooser() {
        frame.status(true, session)
        val scenario = App.launch()
        openSendScreen(scenario)
        val before = templateCount()
        // Unbound once the preview is ready, so the frame chosen for the send no longer belongs to
        // the account.
        Backend.unbindFrame(session)

        Screen.click(R.id.buttonSend)
        Screen.waitForText("Sending failed", 30_000)
        assertTrue(Screen.texts().containsAll(listOf("Retry", "Back to home")))
        assertEquals(before, templateCount())
        // Retry leads back to the photo chooser rather than the send screen.
        Screen.click(R.id.buttonRetry)
        PhotoSteps.waitForScreen<PhotoSelectFragment>(scenario)
    }

    /**
     * Keeps the chooser's default selection and moves straight on to the send screen.
     */
    private fun openSendScreen(scenario: ActivityScenario<MainActivity>): PhotoSendViewModel {
        PhotoSteps.openPhotoSelect(scenario)
        Screen.click(R.id.buttonSend)
        return awaitPreview(scenario)
    }

    private fun awaitPreview(scenario: ActivityScenario<MainActivity>): PhotoSendViewModel {
        // ViewModelProvider on the fragment returns the instance that fragment already holds, so
        // the test reads the state the screen shows.
        val viewModel = ViewModelProvider(PhotoSteps.waitForScreen<PhotoSendFragment>(scenario))[PhotoSendViewModel::class.java]
        // The send button enables once the dithered preview is ready; 30 seconds allow for the
        // image processing.
        Screen.waitUntil(30_000, "the dithered preview") { Screen.find<View>(R.id.buttonSend)?.isEnabled == true }
        return viewModel
    }

    private fun templateCount() = PhotoSteps.personalTemplates(session)["totalElements"].asString
}
