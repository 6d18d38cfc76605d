/*
 * Tests the frame card on Mine: renaming, unbinding and switching photo orientation. openMineCard
 * logs in with one bound frame, launches, opens Mine and waits until the card shows the stub
 * serial, keeping the session for later backend checks. Each test then compares the screen, the
 * stub backend and the locally cached frame, and the orientation test also reads the stored
 * DataStore preference.
 */
package com.talvirio.inkco.home

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.core.stringPreferencesKey
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.HomeTest
import com.talvirio.inkco.testing.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Rename, unbind and turn a frame from Mine's device card. */
class DeviceManageTest : HomeTest() {
    /**
     * Set only by openMineCard, so each test must call it before using the session or the lateinit
     * access throws.
     */
    private lateinit var session: AuthSession

    private fun openMineCard(name: String) {
        session = HomeSteps.logInWithFrame(name)
        Backend.acceptPrivacy()
        App.launch()
        Screen.waitForText(name)
        Screen.click(R.id.tabMine)
        // Waiting for the serial on the card, not just for the tab, makes sure Mine has loaded the
        // frame.
        Screen.waitUntil(what = "Mine device card") { Screen.find<TextView>(R.id.textDeviceSn)?.text?.contains(Backend.FRAME_SN) == true }
    }

    @Test
    fun renameFrame() {
        openMineCard("Hall")
        Screen.click(R.id.layoutDeviceName)
        Screen.waitUntil(what = "rename dialog") { Screen.find<EditText>(R.id.editName)?.text?.toString() == "Hall" }

        Screen.type(R.id.editName, "   ")
        Screen.click(R.id.buttonConfirm)
        Screen.waitUntil { true }
        // A name of only spaces is refused and the dialog stays open.
        assertNotNull("a blank name keeps the dialog open", Screen.find<EditText>(R.id.editName))

        Screen.type(R.id.editName, "Kitchen")
        Screen.click(R.id.buttonConfirm)
        Screen.waitUntil(what = "renamed card") {
            Screen.find<EditText>(R.id.editName) == null && Screen.find<TextView>(R.id.textDeviceName)?.text == "Kitchen"
        }
        // The new name reaches both the server and the local cache, not just the card.
        assertEquals("Kitchen", Backend.frame(session)!!["name"].asString)
        assertEquals("Kitchen", HomeSteps.cachedFrame()!!.name)
    }

    @Test
    fun unbindFrame() {
        openMineCard("Hall")
        Screen.click(R.id.buttonUnbind)
        Screen.click(R.id.buttonConfirm)
        // Unbinding clears the cache, removes the frame from the server and shows the add-device
        // layout on Mine.
        Screen.waitUntil(what = "frame gone from the cache") { HomeSteps.cachedFrame() == null }
        assertNull(Backend.frame(session))
        assertNotNull(Screen.find<View>(R.id.layoutAddDevice))

        // Home's shared button switches to the add-device label once no frame is left.
        Screen.click(R.id.tabSend)
        Screen.waitUntil(what = "Home add-device button") {
            Screen.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_add_device)
        }
    }

    @Test
    fun switchPhotoOrientationPerFrame() {
        openMineCard("Hall")
        val icon = Screen.find<ImageView>(R.id.imageDirection)!!
        // The card starts on the portrait icon, checked through the resource id its drawable was
        // made from.
        assertEquals(R.drawable.ic_device_direction_portrait, shadowOf(icon.drawable).createdFromResId)

        Screen.click(R.id.cardDirection)
        // The first tap stores "PORTRAIT" and shows the landscape icon; Home's preview is then
        // taller than it is wide.
        Screen.waitUntil(what = "portrait stored") { storedDirection() == "PORTRAIT" }
        Screen.waitUntil(what = "landscape icon") {
            shadowOf(Screen.find<ImageView>(R.id.imageDirection)!!.drawable).createdFromResId == R.drawable.ic_device_direction_landscape
        }
        Screen.click(R.id.tabSend)
        Screen.waitUntil(what = "portrait preview on Home") {
            Screen.find<View>(R.id.imageFrame)?.let { it.height > it.width } == true
        }

        // A second tap from Mine changes the stored value to "LANDSCAPE".
        Screen.click(R.id.tabMine)
        Screen.click(R.id.cardDirection)
        Screen.waitUntil(what = "landscape stored") { storedDirection() == "LANDSCAPE" }
    }

    /**
     * Reads the first DataStore snapshot with runBlocking; the key embeds the frame serial, so
     * orientation is stored per frame, and a key never set gives null.
     */
    private fun storedDirection(): String? = runBlocking {
        Backend.dataStore.data.first()[stringPreferencesKey("photo_direction_${Backend.FRAME_SN}")]
    }
}
