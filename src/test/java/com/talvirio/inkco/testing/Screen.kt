package com.talvirio.inkco.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** What the screen shows: the visible texts of every window (activity and dialogs), top window last. */
object Screen {
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        return ReflectionHelpers.getField<List<View>>(global, "mViews").toList()
    }

    fun texts(): List<String> = roots().flatMap(::texts)

    /** The visible texts in [view]. */
    fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    fun dump(): String = roots().joinToString("\n") { root ->
        "[window ${root.javaClass.simpleName}]\n" + texts(root).joinToString("\n") { "  $it" }
    }

    /** The first shown view with [id] on screen, top window first (Home, Album and Mine reuse ids). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T? {
        fun search(view: View): View? = when {
            !view.isShown -> null
            view.id == id -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        return roots().reversed().firstNotNullOfOrNull(::search) as T?
    }

    private fun name(id: Int) = App.context.resources.getResourceEntryName(id)

    /** Clicks the view [id] once it is shown and enabled. */
    fun click(id: Int) {
        waitUntil(20_000, "${name(id)} enabled") { find<View>(id)?.isEnabled == true }
        find<View>(id)!!.performClick()
    }

    fun type(id: Int, text: String) {
        waitUntil(what = "field ${name(id)}") { find<EditText>(id) != null }
        find<EditText>(id)!!.setText(text)
        waitUntil { true }
    }

    /** The toolbar's navigation (back) button of the screen on top, once the screen has settled (as a user would). */
    fun back() {
        idle(300)
        val toolbar = find<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
    }

    /** The visible row of the list [listId] whose texts contain [text]. */
    fun item(listId: Int, text: String): View {
        var found: View? = null
        waitUntil(what = "item \"$text\"") {
            val list = find<RecyclerView>(listId) ?: return@waitUntil false
            found = (0 until list.childCount).map(list::getChildAt).firstOrNull { text in texts(it) }
            found != null
        }
        return found!!
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Runs the main looper (and lets background work land) until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 15_000, what: String = "condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; screen:\n${dump()}" }
            Thread.sleep(20)
        }
    }

    /** Lets the main looper and background work run for [ms]. */
    fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        waitUntil(ms + 5_000) { System.currentTimeMillis() >= until }
    }

    fun waitForText(text: String, timeoutMs: Long = 15_000) =
        waitUntil(timeoutMs, "\"$text\"") { texts().any { it.contains(text) } }
}
