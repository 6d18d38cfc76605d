/*
 * Tests copying and moving photos from an album's grid to a destination chosen on the album list
 * screen. This includes creating a destination on that screen and the rollback when the target is
 * gone. Each test creates the account and albums through AlbumSteps and opens Trip. It then
 * compares the server's album contents with the card counts on the Album tab, where the app
 * returns after a successful transfer.
 */
package com.talvirio.inkco.album

import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test

class AlbumCopyMoveTest : AppTest() {
    /**
     * The destination screen is recognised by its create button. Names come from the adapter, so
     * the default album appears under its raw name "default_album_name".
     */
    private fun destinationNames(): List<String> {
        Screen.waitUntil(what = "destination list") { Screen.find<View>(R.id.buttonCreateAlbum) != null }
        val list = Screen.find<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerAlbums)!!
        return (list.adapter as com.talvirio.inkco.feature.album.AlbumAdapter).currentList.map { it.name }
    }

    /**
     * The Album tab is recognised by textAddAlbum being present while the destination screen's
     * create button is gone.
     */
    private fun backOnAlbumTab() = Screen.waitUntil(what = "back on the Album tab") {
        Screen.find<View>(R.id.textAddAlbum) != null && Screen.find<View>(R.id.buttonCreateAlbum) == null
    }

    @Test
    fun copyAPhotoToAnAlbumCreatedOnTheDestinationScreen() {
        val account = AlbumSteps.freshAccount()
        val photo = account.createPhoto()
        val trip = account.createAlbum("Trip", listOf(photo))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell(photo).performLongClick()
        Screen.click(R.id.layoutCopy)
        Screen.waitForText("Copy to")
        // The source album Trip and Recommended are not offered, which leaves only the default
        // album.
        assertEquals(listOf("default_album_name"), destinationNames())

        Screen.click(R.id.buttonCreateAlbum)
        AlbumSteps.confirmName("Dest")
        Screen.item(R.id.recyclerAlbums, "Dest").performClick()

        backOnAlbumTab()
        val dest = account.albums().first { it["name"].asString == "Dest" }["id"].asString
        // A copy adds the photo to Dest and leaves it in Trip too.
        assertEquals(listOf(photo), account.albumPhotoIds(dest))
        assertEquals(listOf(photo), account.albumPhotoIds(trip))
        AlbumSteps.waitForCount("Dest", 1)
        AlbumSteps.waitForCount("Trip", 1)
    }

    @Test
    fun moveSelectedPhotosToAnotherAlbum() {
        val account = AlbumSteps.freshAccount()
        val (a, b, c) = List(3) { account.createPhoto() }
        val trip = account.createAlbum("Trip", listOf(a, b, c))
        val other = account.createAlbum("Other")
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        // Long-pressing a and choosing select starts selection with a. Tapping b adds it, so both
        // are moved and c stays in Trip.
        AlbumSteps.gridCell(a).performLongClick()
        Screen.click(R.id.layoutSelect)
        AlbumSteps.gridCell(b).performClick()
        Screen.click(R.id.buttonMoveSelected)
        Screen.waitForText("Move to")
        assertEquals(listOf("default_album_name", "Other"), destinationNames())
        Screen.item(R.id.recyclerAlbums, "Other").performClick()

        backOnAlbumTab()
        assertEquals(listOf(c), account.albumPhotoIds(trip))
        assertEquals(listOf(a, b), account.albumPhotoIds(other))
        AlbumSteps.waitForCount("Other", 2)
        AlbumSteps.waitForCount("Trip", 1)
    }

    @Test
    fun aFailedMovePutsThePhotoBackIntoItsAlbum() {
        val account = AlbumSteps.freshAccount()
        val (a, b) = List(2) { account.createPhoto() }
        val trip = account.createAlbum("Trip", listOf(a, b))
        val gone = account.createAlbum("Gone")
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell(a).performLongClick()
        Screen.click(R.id.layoutMove)
        // The target's row is captured before its album is deleted on the server, so the click
        // picks an album that no longer exists and adding to it fails.
        val target = Screen.item(R.id.recyclerAlbums, "Gone")
        account.call("DELETE", "/print/vision-template-albums/$gone")
        target.performClick()

        // Taken out of Trip first, then put back at its end when adding to the target failed.
        Screen.waitUntil(what = "photo back in Trip") { account.albumPhotoIds(trip) == listOf(b, a) }
        Screen.idle(500)
        // After the failure the destination screen stays open rather than returning to the Album
        // tab.
        assertNotNull("still choosing a destination", Screen.find<View>(R.id.buttonCreateAlbum))
        assertFalse(account.albums().any { it["name"].asString == "Gone" })
    }
}
