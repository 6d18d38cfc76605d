/*
 * Tests the personal info screen for an account that loggedIn signs up and stores before the
 * screen opens. It covers reloading the profile, editing the nickname, setting an avatar from the
 * album or the camera, and logging out. Server state is changed or read through Backend, while the
 * UI is driven through Screen. Picker and camera results are injected with Robolectric shadows of
 * the activity that AccountSteps.launchToPersonalInfo starts.
 */
package com.talvirio.inkco.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AccountPickedImageProvider
import com.talvirio.inkco.testing.AccountSteps
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.Screen.click
import com.talvirio.inkco.testing.Screen.type
import com.talvirio.inkco.testing.StubBackend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

class PersonalInfoTest : AppTest() {
    /**
     * store = true makes the app start with this session. The returned token is used for direct
     * server calls that bypass the app.
     */
    private fun loggedIn(): Pair<String, String> {
        val phone = Backend.freshPhone()
        return phone to Backend.signUp(phone, store = true).accessToken
    }

    private fun nickname() = Screen.find<TextView>(R.id.textNickname)!!.text.toString()

    @Test
    fun profileIsReloadedFromTheServer() {
        val (phone, token) = loggedIn()
        val scenario = AccountSteps.launchToPersonalInfo()
        assertEquals("a blank nickname shows the phone number", phone, nickname())

        // The nickname is changed on the server behind the app's back. Leaving the screen and
        // opening it again through textUserName must then show "Ann", and the stored profile must
        // follow.
        Backend.call("PUT", "/platform/my-profile", token, body = """{"nickname":"Ann","name":"Ann"}""")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click(R.id.textUserName)
        Screen.waitUntil(what = "nickname from the server") { Screen.find<TextView>(R.id.textNickname)?.text == "Ann" }
        assertEquals("Ann", AccountSteps.storedProfile().nickname)
    }

    @Test
    fun nicknameIsChangedAndABlankOneKeepsTheEditorOpen() {
        val (_, token) = loggedIn()
        AccountSteps.launchToPersonalInfo()
        click(R.id.textNickname)
        type(R.id.editName, "   ")
        click(R.id.buttonConfirm)
        assertNotNull("blank keeps the dialog open", Screen.find<View>(R.id.editName))
        type(R.id.editName, "Bea")
        click(R.id.buttonConfirm)
        // The wait needs both the dialog gone and the new name shown, because the name is only
        // updated on screen once the change has gone through.
        Screen.waitUntil(what = "new nickname") { Screen.find<View>(R.id.editName) == null && nickname() == "Bea" }

        assertEquals("Bea", Backend.profile(token)!!["nickname"].asString)
        // The stored profile is polled rather than asserted, since it may be written after the
        // screen has already updated.
        Screen.waitUntil(what = "stored nickname") { AccountSteps.storedProfile().nickname == "Bea" }
    }

    @Test
    fun avatarIsPickedUploadedAndSetOnTheProfile() {
        val (_, token) = loggedIn()
        val scenario = AccountSteps.launchToPersonalInfo()
        click(R.id.imageAvatar)
        click(R.id.buttonAlbum)

        val image = Uri.parse("content://media/picker/0/42")
        // Registers a provider for the image URI's authority and gives the resolver the PNG bytes
        // for that URI. The app can then read the image as if the system picker had returned it.
        Robolectric.setupContentProvider(AccountPickedImageProvider::class.java, image.authority)
        shadowOf(App.context.contentResolver).registerInputStream(image, ByteArrayInputStream(png()))
        // The picker launch is taken from the activity shadow, its action is checked, and it is
        // answered with RESULT_OK and the image URI, which starts the upload.
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
        }
        // Polls the server until the profile's picture is non-blank, because the upload and the
        // profile update run asynchronously.
        Screen.waitUntil(what = "avatar on the profile") { Backend.profile(token)!!["picture"].asString.isNotBlank() }

        val picture = Backend.profile(token)!!["picture"].asString
        Screen.waitUntil(what = "stored avatar") { AccountSteps.storedProfile().avatarUrl == picture }
        // Downloads the picture URL and compares its bytes with a fresh png() call, so the stored
        // avatar must be exactly the picked image.
        assertTrue(png().contentEquals(OkHttpClient().newCall(Request.Builder().url(picture).build()).execute().body!!.bytes()))
    }

    @Test
    fun cancelledCameraChangesNothing() {
        val (_, token) = loggedIn()
        val scenario = AccountSteps.launchToPersonalInfo()
        // Counts the log lines that exist before the camera opens, so only lines written
        // afterwards are searched for an upload of a "/storage/" path.
        val linesBefore = StubBackend.output().size
        click(R.id.imageEditAvatar)
        click(R.id.buttonCamera)
        scenario.onActivity { activity ->
            val camera = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            // The capture intent must carry an output URI from the app's file provider, whose
            // authority is checked before the result is cancelled.
            val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            assertEquals("com.quatelio.timepouch.fileprovider", output.authority)
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        }
        Screen.idle(1_000)

        assertEquals("", Backend.profile(token)!!["picture"].asString)
        assertFalse(StubBackend.output().drop(linesBefore).any { it.contains("/storage/") })
        // The cache's "avatar" directory must be empty after the cancellation. orEmpty treats a
        // missing directory as empty.
        assertTrue("the capture file is removed", File(App.context.cacheDir, "avatar").listFiles().orEmpty().isEmpty())
    }

    @Test
    fun logoutAsksFirstThenClearsTheSessionAndOpensLogin() {
        loggedIn()
        AccountSteps.launchToPersonalInfo()
        click(R.id.buttonLogout)
        Screen.waitForText("Log out of this account?")
        click(R.id.buttonPositive)
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }

        assertFalse(AccountSteps.storedSession().isLoggedIn)
        assertEquals("", AccountSteps.storedProfile().userId)
    }

    /**
     * Builds an 8×8 bitmap filled with one opaque colour and compresses it to PNG at quality 100.
     * Each call returns a new array, and the avatar test compares two such calls.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
