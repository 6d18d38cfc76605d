/*
 * Checks the Album tab's list. It covers the fixed system and default albums, user albums with
 * their photo counts, the header summary, the cover composed from an album's photos, and paging of
 * user albums. Photos and albums are created through AlbumSteps before the tab opens, and the list
 * is then read from the RecyclerView and its AlbumAdapter.
 */
package com.talvirio.inkco.album

import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Screen
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test

class AlbumBrowseTest : AppTest() {
    /**
     * Reads the adapter's currentList, so it returns the raw album names of every loaded item,
     * including rows not yet bound on screen.
     */
    private fun names(list: RecyclerView) = (list.adapter as com.talvirio.inkco.feature.album.AlbumAdapter).currentList.map { it.name }

    @Test
    fun albumTabListsFixedAndUserAlbumsWithSummary() {
        val account = AlbumSteps.freshAccount()
        val systemCount = AlbumSteps.systemPhotoIds().size
        account.createPhoto()
        account.createAlbum("Trip", List(2) { account.createPhoto() })

        AlbumSteps.openAlbumTab("Trip")

        // The photo total adds each card's count: the system count, 3 for My album (one loose
        // photo and Trip's two), and 2 for Trip. With 5 system photos, for example, this reads "3
        // albums · 10 photos".
        Screen.waitForText("3 albums · ${systemCount + 3 + 2} photos")
        assertEquals(listOf("Recommended", "$systemCount photos"), Screen.texts(Screen.item(R.id.recyclerAlbums, "Recommended")))
        assertEquals(listOf("My album", "3 photos"), Screen.texts(Screen.item(R.id.recyclerAlbums, "My album")))
        val trip = Screen.item(R.id.recyclerAlbums, "Trip")
        assertEquals(listOf("Trip", "2 photos"), Screen.texts(trip))
        // The card's cover: two photos loaded, composed and blurred into the tray.
        fun image(id: Int): ImageView = trip.findViewById<ImageView>(id)!!
        Screen.waitUntil(what = "cover photos loaded and composed") {
            listOf(R.id.imagePhotoMain, R.id.imagePhotoMiddle, R.id.imagePhotoComposite, R.id.imageGlassBlur)
                .all { image(it).drawable != null }
        }
        // With only two photos in Trip, the left cover slot stays hidden.
        assertEquals(View.GONE, image(R.id.imagePhotoLeft).visibility)
    }

    @Test
    fun userAlbumsComeTenAPageAndTheNextPageOnScroll() {
        val account = AlbumSteps.freshAccount()
        (1..13).forEach { account.createAlbum("A%02d".format(it)) }

        AlbumSteps.openAlbumTab("A13")
        val list = Screen.find<RecyclerView>(R.id.recyclerAlbums)!!
        // The first page holds 12 items: the two fixed albums plus ten user albums, newest first,
        // from A13 down to A04.
        Screen.waitUntil(what = "first page") { list.adapter?.itemCount == 12 }
        assertEquals(listOf("system_album_name", "default_album_name") + (13 downTo 4).map { "A%02d".format(it) }, names(list))

        // Scrolling far down loads the next page. It adds A03 to A01, which gives 15 items and a
        // summary of 15 albums.
        list.scrollBy(0, 10_000)
        Screen.waitUntil(what = "second page") { list.adapter?.itemCount == 15 }
        assertEquals(listOf("A03", "A02", "A01"), names(list).takeLast(3))
        Screen.waitForText("15 albums · ")
    }
}
