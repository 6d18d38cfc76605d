package com.talvirio.inkco.testing

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvirio.inkco.MainActivity

/** Starts the app as the launcher does: MainActivity from the package's LAUNCHER intent. */
object App {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun launch(): ActivityScenario<MainActivity> {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no LAUNCHER activity in the manifest")
        return ActivityScenario.launch(intent)
    }
}
