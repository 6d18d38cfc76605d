package com.talvirio.inkco.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    fun texts(): List<String> = roots().flatMap { root -> mutableListOf<String>().also { collect(root, it) } }

    fun dump(): String = roots().joinToString("\n") { root ->
        val texts = mutableListOf<String>().also { collect(root, it) }
        "[window ${root.javaClass.simpleName}]\n" + texts.joinToString("\n") { "  $it" }
    }

    /** The first visible view anywhere on screen whose id is [id]. */
    fun <T : View> find(id: Int): T? = roots().reversed().firstNotNullOfOrNull { root ->
        root.findViewById<T>(id)?.takeIf { it.isShown }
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

    fun waitForText(text: String, timeoutMs: Long = 15_000) =
        waitUntil(timeoutMs, "\"$text\"") { texts().any { it.contains(text) } }
}
