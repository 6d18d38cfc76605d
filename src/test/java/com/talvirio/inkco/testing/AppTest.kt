package com.talvirio.inkco.testing

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * Base of the app's tests: the replacement backend runs, and each test starts from a fresh
 * application with empty preferences.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startBackend() = StubBackend.ensureStarted()

    /**
     * The app's preferences DataStore is a process-wide singleton (a property delegate), while
     * Robolectric gives each test a new application and data folder: drop it so the next test's
     * application opens its own.
     */
    @After
    fun forgetDataStore() {
        App.closeAll()
        val holder = Class.forName("com.talvirio.inkco.data.datastore.AppDataStoreModuleKt")
        val delegate = ReflectionHelpers.getStaticField<Any>(holder, "appDataStore\$delegate")
        ReflectionHelpers.setField(delegate, "INSTANCE", null)
    }
}
