package com.talvirio.inkco.album

import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.AlbumTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class AlbumBrowseTest : AlbumTest() {
    private fun names(list: RecyclerView) = (list.adapter as com.talvirio.inkco.feature.album.AlbumAdapter).currentList.map { it.name }

    @Test
    fun albumTabListsFixedAndUserAlbumsWithSummary() {
        val account = AlbumSteps.freshAccount()
        val systemCount = Backend.call("GET", "/print/vision-templates/system?type=vision&visionType=INTERNAL&pageNum=1&pageSize=200")
            .asJsonObject["data"].asJsonObject["content"].asJsonArray.size()
        account.createPhoto()
        val tripId = account.createAlbum("Trip")
        account.setAlbumPhotos(tripId, listOf(account.createPhoto(), account.createPhoto()))

        AlbumSteps.openAlbumTab("Trip")

        Screen.waitForText("3 albums · ${systemCount + 3 + 2} photos")
        assertEquals(listOf("Recommended", "$systemCount photos"), AlbumSteps.texts(AlbumSteps.item(R.id.recyclerAlbums, "Recommended")))
        assertEquals(listOf("My album", "3 photos"), AlbumSteps.texts(AlbumSteps.item(R.id.recyclerAlbums, "My album")))
        val trip = AlbumSteps.item(R.id.recyclerAlbums, "Trip")
        assertEquals(listOf("Trip", "2 photos"), AlbumSteps.texts(trip))
        // The card's cover: two photos loaded, composed and blurred into the tray.
        fun image(id: Int): ImageView = trip.findViewById<ImageView>(id)!!
        Screen.waitUntil(what = "cover composed") {
            image(R.id.imagePhotoComposite).drawable != null && image(R.id.imageGlassBlur).drawable != null
        }
        assertNotNull(image(R.id.imagePhotoMain).drawable)
        assertNotNull(image(R.id.imagePhotoMiddle).drawable)
        assertEquals(View.GONE, image(R.id.imagePhotoLeft).visibility)
    }

    @Test
    fun userAlbumsComeTenAPageAndTheNextPageOnScroll() {
        val account = AlbumSteps.freshAccount()
        (1..13).forEach { account.createAlbum("A%02d".format(it)) }

        AlbumSteps.openAlbumTab("A13")
        val list = Screen.find<RecyclerView>(R.id.recyclerAlbums)!!
        Screen.waitUntil(what = "first page") { list.adapter?.itemCount == 12 }
        assertEquals(listOf("system_album_name", "default_album_name") + (13 downTo 4).map { "A%02d".format(it) }, names(list))

        list.scrollBy(0, 10_000)
        Screen.waitUntil(what = "second page") { list.adapter?.itemCount == 15 }
        assertEquals(listOf("A03", "A02", "A01"), names(list).takeLast(3))
        Screen.waitForText("15 albums · ")
    }
}
