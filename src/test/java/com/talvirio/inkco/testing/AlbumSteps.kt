package com.talvirio.inkco.testing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.talvirio.inkco.MainActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore
import com.talvirio.inkco.data.datastore.AppDataStoreModule
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore
import com.talvirio.inkco.feature.album.detail.AlbumDetailAdapter
import com.talvirio.inkco.feature.album.model.AlbumDetailItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.util.ReflectionHelpers
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.atomic.AtomicInteger

/** A fresh account (SMS login creates it) whose session and profile the app holds, and calls made as it. */
class AlbumAccount(val session: AuthSession, val userId: String) {
    private val token get() = session.accessToken

    fun call(method: String, path: String, body: String? = null): JsonObject =
        Backend.call(method, path, token, body).asJsonObject.also {
            check(it["code"].asInt == 0) { "$method $path failed: $it" }
        }

    fun data(method: String, path: String, body: String? = null) = call(method, path, body)["data"]

    fun createAlbum(name: String): String = data("POST", "/print/vision-template-albums", """{"name":"$name"}""")
        .asJsonObject["id"].asString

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

/** Base of the album tests: closes the app each test launched, so none of its late work lands in the next test. */
abstract class AlbumTest : AppTest() {
    @After
    fun closeApp() = AlbumSteps.closeApp()
}

object AlbumSteps {
    private var launched: ActivityScenario<MainActivity>? = null

    fun closeApp() {
        launched?.close()
        launched = null
    }

    private val nextPhone = AtomicInteger(0)

    /** Logs a new account in (SMS code) and stores it in the app, as a finished login would. Call before App.launch(). */
    fun freshAccount(): AlbumAccount {
        val phone = "139%08d".format((System.nanoTime() / 1000 % 90_000_000) + nextPhone.incrementAndGet())
        Backend.call("POST", "/sms/login", host = "https://auth.backend.example", form = mapOf("phoneNumber" to phone))
        val code = StubBackend.lastCodeFor(phone) ?: run {
            Screen.waitUntil(what = "SMS code") { StubBackend.lastCodeFor(phone) != null }
            StubBackend.lastCodeFor(phone)!!
        }
        val data = Backend.call(
            "POST", "/oauth2/token", host = "https://auth.backend.example",
            form = mapOf(
                "code" to code, "grant_type" to "password", "scope" to "openid", "phone_number" to phone,
                "type" to "sms", "device" to "mobile", "client_id" to "niuess",
            ),
        ).asJsonObject["data"].asJsonObject
        val session = AuthSession(
            accessToken = data["access_token"].asString,
            refreshToken = data["refresh_token"].asString,
            tokenType = "Bearer",
            expiresAtEpochMillis = System.currentTimeMillis() + 3_600_000,
        )
        val userId = Backend.call("GET", "/platform/my-profile", session.accessToken).asJsonObject["data"]
            .asJsonObject["id"].asString
        val dataStore = AppDataStoreModule.provideAppDataStore(App.context)
        runBlocking {
            DataStoreAuthTokenStore(dataStore).save(session)
            DataStoreUserProfileStore(dataStore).save(UserProfile(userId = userId, nickname = "A", phoneNumber = phone))
        }
        Backend.acceptPrivacy()
        return AlbumAccount(session, userId)
    }

    /** Launches the app and opens the Album tab, waiting until the list shows [albumName] (or the fixed albums). */
    fun openAlbumTab(albumName: String = "My album"): ActivityScenario<MainActivity> {
        val scenario = App.launch().also { launched = it }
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

    fun activity(scenario: ActivityScenario<MainActivity>): MainActivity {
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        return activity
    }

    /** The visible view of the list [recyclerId] whose texts contain [text]. */
    fun item(recyclerId: Int, text: String): View {
        var found: View? = null
        Screen.waitUntil(what = "item \"$text\"") {
            val list = Screen.find<RecyclerView>(recyclerId) ?: return@waitUntil false
            found = (0 until list.childCount).map(list::getChildAt).firstOrNull { child -> texts(child).any { it == text } }
            found != null
        }
        return found!!
    }

    /** Opens the album card [name] on the Album tab and waits for its grid. */
    fun openAlbum(name: String) {
        item(R.id.recyclerAlbums, name).performClick()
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

    /** Lets the main looper and background work run for [ms]. */
    fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        Screen.waitUntil(ms + 5_000) { System.currentTimeMillis() >= until }
    }

    fun click(id: Int) {
        Screen.waitUntil(what = "view ${App.context.resources.getResourceEntryName(id)}") { Screen.find<View>(id) != null }
        Screen.find<View>(id)!!.performClick()
    }

    /** The toolbar's navigation (back) button of the screen on top, once the screen has settled (as a user would). */
    fun back() {
        idle(300)
        val toolbar = Screen.find<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton }.performClick()
    }

    /** Types [name] in the album name dialog and confirms. */
    fun confirmName(name: String) {
        Screen.waitUntil(what = "name dialog") { Screen.find<View>(R.id.editName) != null }
        Screen.find<android.widget.EditText>(R.id.editName)!!.setText(name)
        click(R.id.buttonConfirm)
    }

    fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is android.widget.TextView) out += view.text.toString()
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    fun png(): ByteArray {
        val image = java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, if (x < 4) 0xCC2222 else 0x2222CC)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun md5(bytes: ByteArray): String =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
