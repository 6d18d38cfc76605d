package com.talvirio.inkco.testing

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvirio.inkco.MainActivity
import stub.keystore.AndroidKeyStoreStandIn

/** Starts the app as the launcher does: MainActivity from the package's LAUNCHER intent. */
object App {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    private val launched = mutableListOf<ActivityScenario<*>>()

    fun launch(): ActivityScenario<MainActivity> {
        AndroidKeyStoreStandIn.install()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no LAUNCHER activity in the manifest")
        return ActivityScenario.launch<MainActivity>(intent).also { launched += it }
    }

    fun <A : Activity> activity(scenario: ActivityScenario<A>): A {
        lateinit var activity: A
        scenario.onActivity { activity = it }
        return activity
    }

    /** Closes what [launch] started, so late callbacks of one test don't run in the next. */
    fun closeAll() {
        launched.forEach { runCatching { it.close() } }
        launched.clear()
    }
}
