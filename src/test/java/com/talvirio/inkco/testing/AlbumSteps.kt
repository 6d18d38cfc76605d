package com.talvirio.inkco.testing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.feature.album.detail.AlbumDetailAdapter
import com.talvirio.inkco.feature.album.model.AlbumDetailItem
import org.robolectric.util.ReflectionHelpers
import okhttp3.RequestBody.Companion.toRequestBody

/** A fresh account (SMS login creates it) whose session and profile the app holds, and calls made as it. */
class AlbumAccount(private val session: AuthSession) {
    private val token get() = session.accessToken
    private val userId = Backend.profile(token)!!["id"].asString

    fun call(method: String, path: String, body: String? = null): JsonObject =
        Backend.call(method, path, token, body).asJsonObject.also {
            check(it["code"].asInt == 0) { "$method $path failed: $it" }
        }

    fun data(method: String, path: String, body: String? = null) = call(method, path, body)["data"]

    /** A new album [name] holding [photoIds]; returns its id. */
    fun createAlbum(name: String, photoIds: List<String> = emptyList()): String =
        data("POST", "/print/vision-template-albums", """{"name":"$name"}""").asJsonObject["id"].asString
            .also { if (photoIds.isNotEmpty()) setAlbumPhotos(it, photoIds) }

    /** Uploads a small PNG and makes a personal template of it; returns the template id. */
    fun createPhoto(): String {
        val png = AlbumSteps.png()
        val pre = data(
            "POST", "/storage/fileStorage/preUpload",
            """{"originFileName":"p.png","fileSize":${png.size},"md5":"${AlbumSteps.md5(png)}","fileType":0}""",
        ).asJsonObject
        val put = okhttp3.Request.Builder().url(pre["realOperationUrl"].asString)
            .header("Authorization", "Bearer $token")
            .put(png.toRequestBody()).build()
        okhttp3.OkHttpClient().newCall(put).execute().close()
        val url = pre["fileUrl"].asString
        val content = """<div id=\"viewport\" style=\"width:8px;height:8px\"><div class=\"widget-rotate\"><div class=\"w-image\" style=\"left:0px;top:0px;width:8px;height:8px\"><img class=\"target\" src=\"$url\"></div></div></div>"""
        return data(
            "POST", "/print/vision-templates",
            """{"name":"p","content":"$content","thumbnail":"$url","type":"vision","visionType":"PERSONAL","width":8,"height":8}""",
        ).asJsonObject["id"].asString
    }

    fun album(id: String): JsonObject = data("GET", "/print/vision-template-albums/$id").asJsonObject

    fun albumPhotoIds(id: String): List<String> = album(id)["visionTemplates"].asJsonArray.map { it.asJsonObject["id"].asString }

    fun setAlbumPhotos(id: String, photoIds: List<String>) {
        val ids = JsonArray().apply { photoIds.forEach(::add) }
        call("PUT", "/print/vision-template-albums", """{"id":"$id","name":"${album(id)["name"].asString}","visionTemplateIds":$ids}""")
    }

    fun albums(): List<JsonObject> =
        data("GET", "/print/vision-template-albums?userId=$userId&pageNum=1&pageSize=200").asJsonObject["content"]
            .asJsonArray.map { it.asJsonObject }

    fun personalPhotoIds(): List<String> =
        data("GET", "/print/vision-templates?type=vision&visionType=PERSONAL&pageNum=1&pageSize=200").asJsonObject["content"]
            .asJsonArray.map { it.asJsonObject["id"].asString }
}

object AlbumSteps {
    /** Logs a new account in (SMS code) and stores it in the app, as a finished login would. Call before App.launch(). */
    fun freshAccount(): AlbumAccount = AlbumAccount(Backend.signUp(store = true)).also { Backend.acceptPrivacy() }

    /** Launches the app and opens the Album tab, waiting until the list shows [albumName] (or the fixed albums). */
    fun openAlbumTab(albumName: String = "My album"): ActivityScenario<MainActivity> {
        val scenario = App.launch()
        Screen.waitUntil(what = "main tabs") { Screen.find<View>(R.id.tabAlbum) != null }
        // Robolectric never reports the shown activity window as visible (getWindowVisibility() stays GONE),
        // so views never learn they are on screen; report it as the system does, without turning on drawing.
        scenario.onActivity { activity ->
            ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(activity.window.decorView, "mAttachInfo"), "mWindowVisibility", View.VISIBLE)
        }
        Screen.find<View>(R.id.tabAlbum)!!.performClick()
        Screen.waitForText(albumName)
        return scenario
    }

    /** Opens the album card [name] on the Album tab and waits for its grid. */
    fun openAlbum(name: String) {
        Screen.item(R.id.recyclerAlbums, name).performClick()
        Screen.waitUntil(what = "album detail grid") {
            Screen.find<RecyclerView>(R.id.recyclerPhotos)?.adapter?.let { it.itemCount > 0 } == true
        }
    }

    private fun grid(): RecyclerView = Screen.find(R.id.recyclerPhotos)!!

    /** What the detail grid shows: "+" for the add tile, else the photo ids, in order. */
    fun gridItems(): List<String> = (grid().adapter as AlbumDetailAdapter).currentList.map {
        when (it) {
            AlbumDetailItem.Add -> "+"
            is AlbumDetailItem.Photo -> it.photo.id
        }
    }

    /** The grid cell of [item] ("+" or a photo id). */
    fun gridCell(item: String): View {
        val position = gridItems().indexOf(item)
        check(position >= 0) { "$item not in ${gridItems()}" }
        grid().scrollToPosition(position)
        var cell: View? = null
        Screen.waitUntil(what = "grid cell $item") {
            cell = grid().findViewHolderForAdapterPosition(position)?.itemView
            cell != null
        }
        return cell!!
    }

    fun waitForGrid(items: List<String>) = Screen.waitUntil(what = "grid $items") { gridItems() == items }

    /** Types [name] in the album name dialog and confirms. */
    fun confirmName(name: String) {
        Screen.type(R.id.editName, name)
        Screen.click(R.id.buttonConfirm)
    }

    /** Waits until the Album tab's card [album] shows [photos] photos. */
    fun waitForCount(album: String, photos: Int) = Screen.waitUntil(what = "$album with $photos photos") {
        Screen.texts(Screen.item(R.id.recyclerAlbums, album)) == listOf(album, "$photos photos")
    }

    /** The ids of the system (Recommended) album's photos. */
    fun systemPhotoIds(): List<String> =
        Backend.call("GET", "/print/vision-templates/system?type=vision&visionType=INTERNAL&pageNum=1&pageSize=200")
            .asJsonObject["data"].asJsonObject["content"].asJsonArray.map { it.asJsonObject["id"].asString }

    fun png(): ByteArray {
        val image = java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, if (x < 4) 0xCC2222 else 0x2222CC)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun md5(bytes: ByteArray): String =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
