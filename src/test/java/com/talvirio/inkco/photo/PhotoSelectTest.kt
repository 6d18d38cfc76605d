/*
 * Drives the photo chooser against the backend: each test logs in, binds the frame, launches the
 * app and opens the chooser through PhotoSteps, then clicks through albums and photos. Results are
 * read from two sides. One is the chooser's view model state: items, selected id, processed image
 * path, target size and offset. The other is the views it feeds: album name, preview image and
 * send button. Each selection is awaited together with canContinue before the processed image path
 * is read and measured.
 */
package com.talvirio.inkco.photo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.data.settings.local.DataStoreAppSettingsStore
import com.talvirio.inkco.feature.photo.model.PhotoSelectItem
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.PhotoSteps
import com.talvirio.inkco.testing.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Choosing a photo for a frame and previewing it fitted to the frame. */
class PhotoSelectTest : AppTest() {
    private val session by lazy { Backend.logIn() }

    @Before
    fun loggedInWithFrame() {
        Backend.acceptPrivacy()
        Backend.bindFrame(session)
    }

    @Test
    fun choosesAPhotoFromAnAlbumAndPreviewsItForTheFrame() {
        // nanoTime keeps the name unique, so waitForText finds this run's album rather than one
        // left on the backend earlier.
        val album = "Trip ${System.nanoTime()}"
        Backend.call("POST", "/print/vision-template-albums", session.accessToken, body = """{"name":"$album"}""")
        val viewModel = PhotoSteps.openPhotoSelect(App.launch())

        // The default album: the local tile, then the user's photos padded with demo photos, the first previewed.
        assertEquals("My album", Screen.find<TextView>(R.id.textAlbumName)!!.text)
        val items = viewModel.uiState.value.items
        assertEquals(PhotoSelectItem.LocalPicker, items.first())
        assertTrue(items.size >= 6)
        assertEquals((items[1] as PhotoSelectItem.Photo).id, viewModel.uiState.value.selectedPhotoId)

        Screen.click(R.id.layoutAlbumSelector)
        Screen.waitForText(album)
        assertTrue(Screen.texts().containsAll(listOf("My album", "Recommended")))
        // Position 1 of the album list is the system album, as the name check below confirms.
        PhotoSteps.clickItem(R.id.recyclerAlbums, 1)
        Screen.waitUntil(what = "the system album") { Screen.find<TextView>(R.id.textAlbumName)?.text == "Recommended" }
        // The system album holds exactly six photos and, unlike My album, no local tile.
        Screen.waitUntil(what = "its photos") { viewModel.uiState.value.items.size == 6 }
        assertTrue(viewModel.uiState.value.items.none { it == PhotoSelectItem.LocalPicker })

        // Grid position 3 selects id 90004, as positions 0 and 2 select 90001 and 90003 in the
        // next test.
        PhotoSteps.clickItem(R.id.recyclerPhotos, 3)
        Screen.waitUntil(what = "the chosen photo's preview") {
            viewModel.uiState.value.run { selectedPhotoId == "90004" && canContinue }
        }
        assertEquals(800 to 480, PhotoSteps.imageSize(viewModel.uiState.value.processedImagePath!!))
        assertNotNull(Screen.find<ImageView>(R.id.imagePreview)!!.drawable)
        assertTrue(Screen.find<View>(R.id.buttonSend)!!.isEnabled)
    }

    @Test
    fun photosAreFittedToTheFrameSizeAndTheChosenOrientation() {
        val viewModel = PhotoSteps.openPhotoSelect(App.launch())
        Screen.click(R.id.layoutAlbumSelector)
        PhotoSteps.clickItem(R.id.recyclerAlbums, 1)
        Screen.waitUntil(what = "the system album's first photo") { viewModel.uiState.value.run { selectedPhotoId == "90001" && canContinue } }
        assertEquals(800 to 480, PhotoSteps.imageSize(viewModel.uiState.value.processedImagePath!!))
        assertPreviewAspect(800, 480)

        // A 480x800 photo is scaled to cover the 800x480 frame and centred on it.
        PhotoSteps.clickItem(R.id.recyclerPhotos, 2)
        Screen.waitUntil(what = "the portrait photo") { viewModel.uiState.value.run { selectedPhotoId == "90003" && canContinue } }
        // Cover scale is max(800/480, 480/800) = 1.667, so 480x800 becomes 800x1333; centring
        // gives top = (480 - 1333) / 2 = -426.5.
        assertEquals(800 to 1333, PhotoSteps.imageSize(viewModel.uiState.value.processedImagePath!!))
        assertEquals(-426.5f, viewModel.uiState.value.imageTop)

        // The wait keys on targetWidth because toggling the direction keeps the same selected
        // photo.
        Screen.click(R.id.cardDirection)
        Screen.waitUntil(what = "the portrait preview") { viewModel.uiState.value.run { targetWidth == 480 && canContinue } }
        assertEquals(480 to 800, PhotoSteps.imageSize(viewModel.uiState.value.processedImagePath!!))
        assertPreviewAspect(480, 800)
        val settings = DataStoreAppSettingsStore(Backend.dataStore)
        // The direction is stored per frame, keyed by the frame's serial.
        assertEquals(PhotoDirection.PORTRAIT, runBlocking { settings.currentSettings() }.photoDirections[Backend.FRAME_SN])
    }

    /**
     * Passes when the view's height is within 2 px of the aspect: |w*H - h*W| <= 2W is |w*H/W - h|
     * <= 2. At 800:480 a 400-wide view passes with height 241 (800 <= 1600) and fails with 243
     * (2400).
     */
    private fun assertPreviewAspect(width: Int, height: Int) {
        Screen.waitUntil(what = "the preview laid out at $width:$height") {
            val view = Screen.find<View>(R.id.imagePreview)!!
            view.width > 0 && Math.abs(view.width * height - view.height * width) <= 2 * width
        }
    }
}
