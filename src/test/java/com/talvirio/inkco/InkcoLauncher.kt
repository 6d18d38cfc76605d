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
        Screen.idle(System.getProperty("launcher.seconds", "3").toLong() * 1000)
        println("==== Inkco screen ====")
        println(Screen.dump())
    }
}
