/*
 * Tests the album-photo preview and push. openRecommendedPhoto opens the first album on the album
 * tab, taps its first photo and returns the preview's view model, whose uiState the tests read.
 * With a bound, online frame, the photo is fitted to 800x480, pushed, dithered and sent, and a new
 * template with a matching push appears; without a frame the preview reports an error and keeps
 * push disabled.
 */
package com.talvirio.inkco.photo

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.album.detail.AlbumDetailFragment
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewFragment
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel
import com.talvirio.inkco.feature.photo.send.PhotoSendFragment
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.PhotoSteps
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Previewing an album photo fitted to the frame and pushing it. */
class AlbumPhotoPushTest : AppTest() {
    /**
     * Lazy, so logging in happens inside each test when first used.
     */
    private val session by lazy { Backend.logIn() }

    @Test
    fun previewsAnAlbumPhotoAndPushesItToTheFrame() {
        Backend.acceptPrivacy()
        Backend.bindFrame(session)
        // The stub frame is closed by use when the block ends; status(true, session) reports it
        // online before launch.
        PhotoSteps.Frame().use { frame ->
            frame.status(true, session)
            val scenario = App.launch()
            val preview = openRecommendedPhoto(scenario)
            Screen.waitUntil(what = "the push button") { Screen.find<View>(R.id.buttonPushDevice)?.isEnabled == true }
            // The processed image is 800 by 480.
            assertEquals(800 to 480, PhotoSteps.imageSize(preview.uiState.value.processedImagePath))

            Screen.click(R.id.buttonPushDevice)
            PhotoSteps.waitForScreen<PhotoSendFragment>(scenario)
            Screen.waitUntil(30_000, "the dithered preview") { Screen.find<View>(R.id.buttonSend)?.isEnabled == true }
            Screen.click(R.id.buttonSend)
            Screen.waitForText("Sent to Photo frame", 30_000)
            val template = PhotoSteps.newestTemplate(session)
            // The new template's thumbnail is the preview's original URL, and the frame received a
            // push for that template's id.
            assertEquals(preview.uiState.value.originUrl, template["thumbnail"].asString)
            assertNotNull(frame.pushFor(template["id"].asString))

            // Retry returns to the album detail screen.
            Screen.click(R.id.buttonRetry)
            PhotoSteps.waitForScreen<AlbumDetailFragment>(scenario)
        }
    }

    @Test
    fun withoutAFrameThePushStaysDisabled() {
        Backend.acceptPrivacy()
        Backend.bindFrame(session)
        // Binding and then unbinding leaves an account with no frame.
        Backend.unbindFrame(session)
        val preview = openRecommendedPhoto(App.launch())
        Screen.waitUntil(what = "the device check") { preview.uiState.value.processError != null }
        // The device check fills processError with its no-device message and the push button stays
        // disabled.
        assertEquals("暂无可用设备", preview.uiState.value.processError)
        assertFalse(Screen.find<View>(R.id.buttonPushDevice)!!.isEnabled)
    }

    /**
     * Always takes the first album and its first photo, then returns the view model scoped to the
     * preview fragment.
     */
    private fun openRecommendedPhoto(scenario: ActivityScenario<MainActivity>): AlbumPhotoPreviewViewModel {
        Screen.click(R.id.tabAlbum)
        PhotoSteps.clickItem(R.id.recyclerAlbums, 0)
        PhotoSteps.waitForScreen<AlbumDetailFragment>(scenario)
        PhotoSteps.clickItem(R.id.recyclerPhotos, 0)
        return ViewModelProvider(PhotoSteps.waitForScreen<AlbumPhotoPreviewFragment>(scenario))[AlbumPhotoPreviewViewModel::class.java]
    }
}
