/*
 * Seeds the account over the API with one personal template placed in a new album, then uploads a
 * phone photo into that album through the chooser's local tile. The picker is answered with a
 * generated 640x480 image. The server must then list the old template followed by the new one,
 * whose thumbnail URL serves the exact bytes of the picked file.
 */
package com.talvirio.inkco.photo

import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.PhotoSteps
import com.talvirio.inkco.testing.Screen
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Uploading a phone photo into the chosen album from the photo chooser's local tile. */
class PhotoUploadTest : AppTest() {
    @Test
    fun uploadsAPhonePhotoIntoTheChosenAlbum() {
        Backend.acceptPrivacy()
        val session = Backend.logIn()
        Backend.bindFrame(session)
        val token = session.accessToken
        // Only the returned id is used below; the album is given this template so it opens with a
        // selection.
        val photoId = Backend.call(
            "POST", "/print/vision-templates", token,
            body = """{"name":"p","content":"<html></html>","thumbnail":"https://files.example/image/demo21784172826725.png",
                "type":"vision","visionType":"PERSONAL","width":1200,"height":800}""",
        ).asJsonObject["data"].asJsonObject["id"].asString
        val album = "Upload ${System.nanoTime()}"
        val albumId = Backend.call("POST", "/print/vision-template-albums", token, body = """{"name":"$album"}""")
            .asJsonObject["data"].asJsonObject["id"].asString
        Backend.call(
            "PUT", "/print/vision-template-albums", token,
            body = """{"id":"$albumId","name":"$album","visionTemplateIds":["$photoId"]}""",
        )
        val scenario = App.launch()
        val viewModel = PhotoSteps.openPhotoSelect(scenario)

        Screen.click(R.id.layoutAlbumSelector)
        Screen.waitForText(album)
        // Position 2 is the new album; the wait on photoId confirms it opened.
        PhotoSteps.clickItem(R.id.recyclerAlbums, 2)
        Screen.waitUntil(what = "the album's photo") { viewModel.uiState.value.run { selectedPhotoId == photoId && canContinue } }
        // Position 0 of a user album is the local tile, which opens the picker.
        PhotoSteps.clickItem(R.id.recyclerPhotos, 0)
        val phone = PhotoSteps.phonePhoto(640, 480)
        PhotoSteps.answerPicker(scenario, phone)
        Screen.waitUntil(what = "the uploaded photo") {
            // Three items: the local tile, the seeded template and the upload.
            viewModel.uiState.value.run { selectedPhotoId != photoId && canContinue && items.size == 3 }
        }

        val templates = Backend.call("GET", "/print/vision-template-albums/$albumId", token)
            .asJsonObject["data"].asJsonObject["visionTemplates"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(photoId, viewModel.uiState.value.selectedPhotoId), templates.map { it["id"].asString })
        val url = templates[1]["thumbnail"].asString
        assertEquals(url, viewModel.uiState.value.selectedOriginUrl)
        assertEquals(640.0, templates[1]["width"].asDouble, 0.0)
        // Downloads the stored file so it can be compared byte for byte with the picked one.
        val stored = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(phone.readBytes(), stored)
        // Covering 800x480 scales by max(800/640, 480/480) = 1.25, so 640x480 becomes 800x600.
        assertEquals(800 to 600, PhotoSteps.imageSize(viewModel.uiState.value.processedImagePath!!))
    }
}
