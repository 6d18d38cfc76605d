package com.talvirio.inkco.home

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.core.stringPreferencesKey
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.HomeSteps
import com.talvirio.inkco.testing.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J17-J19: rename, unbind and turn a frame from Mine's device card. */
class DeviceManageTest : AppTest() {
    private var session: AuthSession? = null

    @After
    fun releaseFrame() {
        session?.let(HomeSteps::releaseFrame)
    }

    private fun openMineCard(name: String) {
        session = HomeSteps.logInWithFrame(name)
        Backend.acceptPrivacy()
        App.launch()
        Screen.waitForText(name)
        HomeSteps.click(R.id.tabMine)
        Screen.waitUntil(what = "Mine device card") { HomeSteps.find<TextView>(R.id.textDeviceSn)?.text?.contains(Backend.FRAME_SN) == true }
    }

    @Test
    fun renameFrame() {
        openMineCard("Hall")
        HomeSteps.click(R.id.layoutDeviceName)
        Screen.waitUntil(what = "rename dialog") { HomeSteps.find<EditText>(R.id.editName)?.text?.toString() == "Hall" }

        HomeSteps.find<EditText>(R.id.editName)!!.setText("   ")
        HomeSteps.click(R.id.buttonConfirm)
        Screen.waitUntil { true }
        assertNotNull("a blank name keeps the dialog open", HomeSteps.find<EditText>(R.id.editName))

        HomeSteps.find<EditText>(R.id.editName)!!.setText("Kitchen")
        HomeSteps.click(R.id.buttonConfirm)
        Screen.waitUntil(what = "renamed card") {
            HomeSteps.find<EditText>(R.id.editName) == null && HomeSteps.find<TextView>(R.id.textDeviceName)?.text == "Kitchen"
        }
        assertEquals("Kitchen", HomeSteps.serverFrame(session!!)!!["name"].asString)
        assertEquals("Kitchen", HomeSteps.cachedFrame()!!.name)
    }

    @Test
    fun unbindFrame() {
        openMineCard("Hall")
        HomeSteps.click(R.id.buttonUnbind)
        HomeSteps.click(R.id.buttonConfirm)
        Screen.waitUntil(what = "frame gone from the cache") { HomeSteps.cachedFrame() == null }
        assertNull(HomeSteps.serverFrame(session!!))
        assertNotNull(HomeSteps.find<View>(R.id.layoutAddDevice))

        HomeSteps.click(R.id.tabSend)
        Screen.waitUntil(what = "Home add-device button") {
            HomeSteps.find<TextView>(R.id.buttonAddDevice)?.text == App.context.getString(R.string.home_add_device)
        }
    }

    @Test
    fun switchPhotoOrientationPerFrame() {
        openMineCard("Hall")
        val icon = HomeSteps.find<ImageView>(R.id.imageDirection)!!
        assertEquals(R.drawable.ic_device_direction_portrait, shadowOf(icon.drawable).createdFromResId)

        HomeSteps.click(R.id.cardDirection)
        Screen.waitUntil(what = "portrait stored") { storedDirection() == "PORTRAIT" }
        Screen.waitUntil(what = "landscape icon") {
            shadowOf(HomeSteps.find<ImageView>(R.id.imageDirection)!!.drawable).createdFromResId == R.drawable.ic_device_direction_landscape
        }
        HomeSteps.click(R.id.tabSend)
        Screen.waitUntil(what = "portrait preview on Home") {
            HomeSteps.find<View>(R.id.imageFrame)?.let { it.height > it.width } == true
        }

        HomeSteps.click(R.id.tabMine)
        HomeSteps.click(R.id.cardDirection)
        Screen.waitUntil(what = "landscape stored") { storedDirection() == "LANDSCAPE" }
    }

    private fun storedDirection(): String? = runBlocking {
        AppDataStoreModule.provideAppDataStore(App.context).data.first()[stringPreferencesKey("photo_direction_${Backend.FRAME_SN}")]
    }
}
