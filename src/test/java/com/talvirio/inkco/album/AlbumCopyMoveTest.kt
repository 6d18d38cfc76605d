package com.talvirio.inkco.album

import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.AlbumTest
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test

class AlbumCopyMoveTest : AlbumTest() {
    private fun destinationNames(): List<String> {
        Screen.waitUntil(what = "destination list") { Screen.find<View>(R.id.buttonCreateAlbum) != null }
        val list = Screen.find<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerAlbums)!!
        return (list.adapter as com.talvirio.inkco.feature.album.AlbumAdapter).currentList.map { it.name }
    }

    private fun backOnAlbumTab() = Screen.waitUntil(what = "back on the Album tab") {
        Screen.find<View>(R.id.textAddAlbum) != null && Screen.find<View>(R.id.buttonCreateAlbum) == null
    }

    private fun count(album: String, photos: Int) = Screen.waitUntil(what = "$album with $photos photos") {
        AlbumSteps.texts(AlbumSteps.item(R.id.recyclerAlbums, album)) == listOf(album, "$photos photos")
    }

    @Test
    fun copyAPhotoToAnAlbumCreatedOnTheDestinationScreen() {
        val account = AlbumSteps.freshAccount()
        val photo = account.createPhoto()
        val trip = account.createAlbum("Trip")
        account.setAlbumPhotos(trip, listOf(photo))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell(photo).performLongClick()
        AlbumSteps.click(R.id.layoutCopy)
        Screen.waitForText("Copy to")
        assertEquals(listOf("default_album_name"), destinationNames())

        AlbumSteps.click(R.id.buttonCreateAlbum)
        AlbumSteps.confirmName("Dest")
        AlbumSteps.item(R.id.recyclerAlbums, "Dest").performClick()

        backOnAlbumTab()
        val dest = account.albums().first { it["name"].asString == "Dest" }["id"].asString
        assertEquals(listOf(photo), account.albumPhotoIds(dest))
        assertEquals(listOf(photo), account.albumPhotoIds(trip))
        count("Dest", 1)
        count("Trip", 1)
    }

    @Test
    fun moveSelectedPhotosToAnotherAlbum() {
        val account = AlbumSteps.freshAccount()
        val (a, b, c) = List(3) { account.createPhoto() }
        val trip = account.createAlbum("Trip")
        val other = account.createAlbum("Other")
        account.setAlbumPhotos(trip, listOf(a, b, c))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell(a).performLongClick()
        AlbumSteps.click(R.id.layoutSelect)
        AlbumSteps.gridCell(b).performClick()
        AlbumSteps.click(R.id.buttonMoveSelected)
        Screen.waitForText("Move to")
        assertEquals(listOf("default_album_name", "Other"), destinationNames())
        AlbumSteps.item(R.id.recyclerAlbums, "Other").performClick()

        backOnAlbumTab()
        assertEquals(listOf(c), account.albumPhotoIds(trip))
        assertEquals(listOf(a, b), account.albumPhotoIds(other))
        count("Other", 2)
        count("Trip", 1)
    }

    @Test
    fun aFailedMovePutsThePhotoBackIntoItsAlbum() {
        val account = AlbumSteps.freshAccount()
        val (a, b) = List(2) { account.createPhoto() }
        val trip = account.createAlbum("Trip")
        val gone = account.createAlbum("Gone")
        account.setAlbumPhotos(trip, listOf(a, b))
        AlbumSteps.openAlbumTab("Trip")
        AlbumSteps.openAlbum("Trip")

        AlbumSteps.gridCell(a).performLongClick()
        AlbumSteps.click(R.id.layoutMove)
        val target = AlbumSteps.item(R.id.recyclerAlbums, "Gone")
        account.call("DELETE", "/print/vision-template-albums/$gone")
        target.performClick()

        // Taken out of Trip first, then put back at its end when adding to the target failed.
        Screen.waitUntil(what = "photo back in Trip") { account.albumPhotoIds(trip) == listOf(b, a) }
        AlbumSteps.idle(500)
        assertNotNull("still choosing a destination", Screen.find<View>(R.id.buttonCreateAlbum))
        assertFalse(account.albums().any { it["name"].asString == "Gone" })
    }
}
