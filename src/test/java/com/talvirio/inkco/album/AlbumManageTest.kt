/*
 * Exercises album management end to end: each test starts from a fresh account, creates albums
 * through it, opens the album tab and then drives the name dialog, the long-click popup or the
 * detail header through Screen. Every action is checked twice, once on the rendered list and once
 * in the account's stored albums, read as the "name" field of each entry from albums() or
 * album(id). Fixed albums are checked only for the absence of the popup.
 */
package com.talvirio.inkco.album

import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AlbumSteps
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AlbumManageTest : AppTest() {
    @Test
    fun createAlbumFromTheAlbumTabKeepsTheDialogOpenForABlankName() {
        val account = AlbumSteps.freshAccount()
        account.createAlbum("Old")
        AlbumSteps.openAlbumTab("Old")

        Screen.click(R.id.textAddAlbum)
        AlbumSteps.confirmName("   ")
        // A fixed idle stands in for a wait because nothing should change; it gives the dialog
        // time to close before the check that it did not.
        Screen.idle(500)
        assertNotNull("dialog stays open", Screen.find<View>(R.id.editName))

        AlbumSteps.confirmName("Beach")
        Screen.waitUntil(what = "dialog closed") { Screen.find<View>(R.id.editName) == null }
        Screen.item(R.id.recyclerAlbums, "Beach")
        // The new album comes first both in storage and on screen: the list is ["Beach", "Old"]
        // and "Beach" has the lower index among the screen texts.
        assertEquals(listOf("Beach", "Old"), account.albums().map { it["name"].asString })
        assertTrue(Screen.texts().indexOf("Beach") < Screen.texts().indexOf("Old"))
    }

    @Test
    fun renameAlbumFromThePopupAndFromTheDetailHeader() {
        val account = AlbumSteps.freshAccount()
        val trip = account.createAlbum("Trip")
        AlbumSteps.openAlbumTab("Trip")

        Screen.item(R.id.recyclerAlbums, "Trip").performLongClick()
        Screen.click(R.id.layoutRename)
        // Polls until the edit field holds the current name, so the new name is not typed before
        // the prefill lands and gets overwritten.
        Screen.waitUntil(what = "prefilled name") { Screen.find<android.widget.EditText>(R.id.editName)?.text?.toString() == "Trip" }
        AlbumSteps.confirmName("Trip 2")
        Screen.item(R.id.recyclerAlbums, "Trip 2")
        assertEquals("Trip 2", account.album(trip)["name"].asString)

        // The second rename comes from the detail header, and the stored album must follow both
        // renames under the same id.
        AlbumSteps.openAlbum("Trip 2")
        Screen.click(R.id.imageRename)
        Screen.waitUntil(what = "prefilled name") { Screen.find<android.widget.EditText>(R.id.editName)?.text?.toString() == "Trip 2" }
        AlbumSteps.confirmName("Trip 3")
        Screen.waitUntil(what = "header") { Screen.find<android.widget.TextView>(R.id.textAlbumName)?.text?.toString() == "Trip 3" }
        assertEquals("Trip 3", account.album(trip)["name"].asString)

        // After going back, the album tab's list must also show the name changed in the detail
        // screen.
        Screen.back()
        Screen.item(R.id.recyclerAlbums, "Trip 3")
    }

    @Test
    fun deleteAlbumFromThePopup() {
        val account = AlbumSteps.freshAccount()
        account.createAlbum("Keep")
        account.createAlbum("Gone")
        AlbumSteps.openAlbumTab("Gone")

        Screen.item(R.id.recyclerAlbums, "Gone").performLongClick()
        Screen.click(R.id.layoutDelete)
        // The account is read only after the row has left the screen, and only "Keep" remains both
        // there and on screen.
        Screen.waitUntil(what = "album removed") { "Gone" !in Screen.texts() }
        assertEquals(listOf("Keep"), account.albums().map { it["name"].asString })
        assertTrue("Keep" in Screen.texts())
    }

    @Test
    fun onlyUserAlbumsOfferRenameAndDelete() {
        val account = AlbumSteps.freshAccount()
        account.createAlbum("Mine")
        AlbumSteps.openAlbumTab("Mine")

        for (fixed in listOf("Recommended", "My album")) {
            // performLongClick returns false for "Recommended" and "My album", so no listener
            // consumed it; the 300 ms idle gives a popup time to appear before asserting there is
            // none.
            assertEquals(false, Screen.item(R.id.recyclerAlbums, fixed).performLongClick())
            Screen.idle(300)
            assertNull(Screen.find<View>(R.id.layoutRename))
        }
        // "Mine", a user album, is the control case: its long click opens the popup with the
        // rename entry.
        Screen.item(R.id.recyclerAlbums, "Mine").performLongClick()
        assertNotNull(Screen.find<View>(R.id.layoutRename))
    }
}
