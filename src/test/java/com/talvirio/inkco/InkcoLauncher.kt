package com.talvirio.inkco

import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.StubBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (its host here): brings up the replacement backend, starts
 * MainActivity from its LAUNCHER intent, lets the main looper run and prints what the screen shows.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class InkcoLauncher {
    @Test
    fun start() {
        StubBackend.ensureStarted()
        App.launch()
        val seconds = System.getProperty("launcher.seconds", "3").toLong()
        val until = System.currentTimeMillis() + seconds * 1000
        Screen.waitUntil(seconds * 1000 + 5000) { System.currentTimeMillis() >= until }
        println("==== Inkco screen ====")
        println(Screen.dump())
    }
}
