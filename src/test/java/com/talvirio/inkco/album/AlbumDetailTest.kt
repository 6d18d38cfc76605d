/*
 * Tests the album detail screen for the three kinds of album. The system album Recommended shows
 * only system photos. The default My album shows every personal photo, newest first, after a "+"
 * cell. A user album shows its own photos after "+". The tests add photos through the image
 * picker, delete photos from the long-press popup and in selection mode, and check which actions
 * each kind of album offers. After each change they compare the grid, the server's lists and the
 * counts on the Album tab's cards.
 */
package com.talvirio.inkco.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class AlbumDetailTest : AppTest() {
    @Test
    fun openSystemDefaultAndUserAlbums() {
        val account = AlbumSteps.freshAccount()
        val systemIds = AlbumSteps.systemPhotoIds()
        val loose = account.createPhoto()
        val inAlbum = account.createPhoto()
        account.createAlbum("Trip", listOf(inAlbum))
        AlbumSteps.openAlbumTab("Trip")

        AlbumSteps.openAlbum("Recommended")
        AlbumSteps.waitForGrid(systemIds)
        Screen.back()
        AlbumSteps.openAlbum("My album")
        // My album lists the photos newest first, so inAlbum, created second, comes before loose.
        AlbumSteps.waitForGrid(listOf("+", inAlbum, loose))
        Screen.back()
        AlbumSteps.openAlbum("Trip")
        AlbumSteps.waitForGrid(listOf("+", inAlbum))
        assertEquals("Trip", Screen.find<android.widget.TextView>(R.id.textAlbumName)!!.text.toString())
    }

    @Test
    fun addPhotosThroughThePickerToAUserAlbumAndTheDefaultAlbum() {
        val account = AlbumSteps.freshAccount()
        val first = account.createPhoto()
        val trip = account.createAlbum("Trip", listOf(first))
        // Play settings made elsewhere, which adding a photo must keep.
        account.call("PUT", "/print/vision-template-albums", """{"id":"$trip","name":"Trip","visionTemplateIds":["$first"],"padConfig":"FILL","timeInterval":[{"start":"08:00","end":"22:00"}]}""")
        val activity = App.activity(AlbumSteps.openAlbumTab("Trip"))
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell("+").performClick()
        // The picked image is a PNG file in the cache, returned to the app as a file URI in the
        // picker result.
        val picked = File(App.context.cacheDir, "picked.png").apply { writeBytes(AlbumSteps.png()) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        Screen.waitUntil(what = "photo added on the server") { account.albumPhotoIds(trip).size == 2 }
        val added = account.albumPhotoIds(trip).last()
        AlbumSteps.waitForGrid(listOf("+", first, added))
        // The new photo also joins the personal list at the front, ahead of first.
        assertEquals(listOf(added, first), account.personalPhotoIds())
        assertEquals("FILL", account.album(trip)["padConfig"].asString)
        assertEquals("""[{"start":"08:00","end":"22:00"}]""", account.album(trip)["timeInterval"].toString())
        Screen.back()
        AlbumSteps.waitForCount("Trip", 2)

        // The default album takes a new photo without any album update.
        AlbumSteps.openAlbum("My album")
        AlbumSteps.gridCell("+").performClick()
        // The same file is picked again, this time for My album.
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Screen.waitUntil(what = "photo added to the default album") { account.personalPhotoIds().size == 3 }
        val third = account.personalPhotoIds().first()
        AlbumSteps.waitForGrid(listOf("+", third, added, first))
        // Trip is unchanged by the second add and keeps the order first, then added.
        assertEquals(listOf(first, added), account.albumPhotoIds(trip))
        Screen.back()
        AlbumSteps.waitForCount("My album", 3)
    }

    @Test
    fun cardsShowTheServersCountAfterAddingThenDeletingPhotos() {
        val account = AlbumSteps.freshAccount()
        val (first, loose) = List(2) { account.createPhoto() }
        val trip = account.createAlbum("Trip", listOf(first))
        val systemCount = AlbumSteps.systemPhotoIds().size
        val activity = App.activity(AlbumSteps.openAlbumTab("Trip"))
        AlbumSteps.openAlbum("Trip")
        AlbumSteps.gridCell("+").performClick()
        val picked = File(App.context.cacheDir, "picked.png").apply { writeBytes(AlbumSteps.png()) }
        // Answers the picker launched by "+" with the PNG file, just as in the previous test.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Screen.waitUntil(what = "photo added on the server") { account.albumPhotoIds(trip).size == 2 }
        val added = account.albumPhotoIds(trip).last()
        AlbumSteps.waitForGrid(listOf("+", first, added))
        AlbumSteps.gridCell(first).performLongClick()
        Screen.click(R.id.layoutDelete)
        Screen.click(R.id.buttonPositive)
        // Deleting first from Trip leaves only added, and the card must then show a count of 1.
        AlbumSteps.waitForGrid(listOf("+", added))
        Screen.back()
        AlbumSteps.waitForCount("Trip", 1)

        AlbumSteps.openAlbum("My album")
        AlbumSteps.gridCell(loose).performLongClick()
        Screen.click(R.id.layoutDelete)
        Screen.click(R.id.buttonPositive)
        // Deleting loose from My album leaves the two other personal photos, newest first.
        AlbumSteps.waitForGrid(listOf("+", added, first))
        Screen.back()
        AlbumSteps.waitForCount("My album", 2)
        Screen.idle(1_000)
        assertEquals(listOf(added), account.albumPhotoIds(trip))
        assertEquals(listOf("Trip", "1 photos"), Screen.texts(Screen.item(R.id.recyclerAlbums, "Trip")))
        // The summary adds the system count, 2 for My album and 1 for Trip. With 4 system photos,
        // for example, this reads "3 albums · 7 photos". The zero timeout requires it to be shown
        // already after the idle above.
        Screen.waitForText("3 albums · ${systemCount + 2 + 1} photos", timeoutMs = 0)
    }

    @Test
    fun deletePhotosFromThePopupAndInSelectionModeAfterConfirming() {
        val account = AlbumSteps.freshAccount()
        val (a, b, c) = List(3) { account.createPhoto() }
        val trip = account.createAlbum("Trip", listOf(a, b, c))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")
        AlbumSteps.waitForGrid(listOf("+", a, b, c))

        AlbumSteps.gridCell(a).performLongClick()
        Screen.click(R.id.layoutDelete)
        Screen.waitForText("Delete this photo?")
        Screen.click(R.id.buttonNegative)
        Screen.waitUntil(what = "dialog closed") { Screen.find<View>(R.id.buttonNegative) == null }
        // Cancelling the dialog keeps all three photos on the server.
        assertEquals(listOf(a, b, c), account.albumPhotoIds(trip))

        AlbumSteps.gridCell(a).performLongClick()
        Screen.click(R.id.layoutDelete)
        Screen.click(R.id.buttonPositive)
        AlbumSteps.waitForGrid(listOf("+", b, c))
        assertEquals(listOf(b, c), account.albumPhotoIds(trip))

        // Long-pressing b and choosing select starts selection with b. Tapping c adds it, so the
        // dialog asks about 2 photos.
        AlbumSteps.gridCell(b).performLongClick()
        Screen.click(R.id.layoutSelect)
        AlbumSteps.gridCell(c).performClick()
        Screen.click(R.id.buttonDeleteSelected)
        Screen.waitForText("Delete 2 photos?")
        Screen.click(R.id.buttonPositive)
        AlbumSteps.waitForGrid(listOf("+"))
        assertEquals(emptyList<String>(), account.albumPhotoIds(trip))
        // The selection action bar closes once the selected photos are deleted.
        assertNull(Screen.find<View>(R.id.layoutSelectionActions))
        // Removing from a user album keeps the photos themselves.
        assertEquals(setOf(a, b, c), account.personalPhotoIds().toSet())
    }

    @Test
    fun deletingFromTheDefaultAlbumDeletesThePhotosEverywhere() {
        val account = AlbumSteps.freshAccount()
        val (a, b) = List(2) { account.createPhoto() }
        val trip = account.createAlbum("Trip", listOf(a, b))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("My album")
        // The default album shows b before a because b is the newer photo.
        AlbumSteps.waitForGrid(listOf("+", b, a))

        AlbumSteps.gridCell(b).performLongClick()
        Screen.click(R.id.layoutDelete)
        Screen.click(R.id.buttonPositive)
        AlbumSteps.waitForGrid(listOf("+", a))
        // Deleting from the default album removes the photo from the personal list and from Trip.
        assertEquals(listOf(a), account.personalPhotoIds())
        assertEquals(listOf(a), account.albumPhotoIds(trip))
        Screen.back()
        AlbumSteps.waitForCount("My album", 1)
    }

    @Test
    fun albumTypesDecideWhichPhotoActionsAreOffered() {
        val account = AlbumSteps.freshAccount()
        val photo = account.createPhoto()
        account.createAlbum("Trip", listOf(photo))
        AlbumSteps.openAlbumTab("Trip")

        AlbumSteps.openAlbum("Recommended")
        // The system album has no "+" cell, and its popup offers neither delete nor rename.
        val system = AlbumSteps.gridItems()
        assertEquals(false, "+" in system)
        AlbumSteps.gridCell(system.first()).performLongClick()
        assertNull(Screen.find<View>(R.id.layoutDelete))
        assertNull(Screen.find<View>(R.id.imageRename))
        Screen.back()

        AlbumSteps.openAlbum("My album")
        AlbumSteps.waitForGrid(listOf("+", photo))
        // The default album cannot be renamed. Its popup offers copy but not move, and the move
        // action is not shown in selection mode.
        assertNull(Screen.find<View>(R.id.imageRename))
        AlbumSteps.gridCell(photo).performLongClick()
        assertNotNull(Screen.find<View>(R.id.layoutCopy))
        assertNull(Screen.find<View>(R.id.layoutMove))
        Screen.click(R.id.layoutSelect)
        assertEquals(false, Screen.find<View>(R.id.buttonMoveSelected)?.isShown ?: false)
        Screen.click(R.id.textCancel)
        Screen.back()

        AlbumSteps.openAlbum("Trip")
        AlbumSteps.waitForGrid(listOf("+", photo))
        // Only the user album offers rename and move.
        assertNotNull(Screen.find<View>(R.id.imageRename))
        AlbumSteps.gridCell(photo).performLongClick()
        assertNotNull(Screen.find<View>(R.id.layoutMove))
    }
}
