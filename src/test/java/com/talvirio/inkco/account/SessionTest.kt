/*
 * Tests how the app handles refused tokens, judged from the stub backend's log lines that start
 * with "stub: " and end with the method, host and path, and "-> status". An expired access token
 * must lead to exactly one refresh followed by a retry of the refused request. A refused refresh
 * must clear the session and open Login. Two further tests delete the account while the Albums tab
 * is in use and then require logging in again, through logInAgainAndStayOnTheAlbumsTab, to end on
 * the tabs rather than on Login.
 */
package com.talvirio.inkco.account

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.network.interceptor.AuthorizationInterceptor
import com.talvirio.inkco.feature.album.AlbumFragment
import com.talvirio.inkco.feature.album.AlbumViewModel
import com.talvirio.inkco.feature.main.MainFragment
import com.talvirio.inkco.testing.AccountSteps
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

class SessionTest : AppTest() {

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheRequestsRetried() {
        val phone = Backend.freshPhone()
        val session = Backend.signUp(phone)
        // Stores a copy of the real session whose access token carries a prefix the server does
        // not know, while the real refresh token is kept. The first authorized request therefore
        // gets 401 and must trigger a refresh.
        Backend.store(session.copy(accessToken = "expired-" + session.accessToken), phone, session.accessToken)
        val linesBefore = StubBackend.output().size

        Backend.acceptPrivacy()
        App.launch()
        // Waits until the stored token has lost the prefix, meaning the refreshed session has been
        // saved.
        Screen.waitUntil(what = "refreshed session") { !AccountSteps.storedSession().accessToken.startsWith("expired-") }
        AccountSteps.waitForLoggedInHome()
        Screen.idle(1_000)

        assertNotNull("the server accepts the new access token", Backend.profile(AccountSteps.storedSession().accessToken))
        val calls = StubBackend.output().drop(linesBefore).filter { it.startsWith("stub: ") }
        // Exactly one refresh call may appear, even when several requests are refused at the same
        // time.
        assertEquals(1, calls.count { it.contains("POST auth.service.example/auth/oauth2/token -> 200") })
        // The devices request that was refused with 401 must be followed later in the log by the
        // same request answered with 200.
        val refused = calls.indexOf("stub: GET api.backend.example/device/user/devices -> 401")
        assertTrue("the refused request is sent again", refused >= 0 && calls.drop(refused + 1).contains("stub: GET api.backend.example/device/user/devices -> 200"))
    }

    @Test
    fun aRejectedRefreshClearsTheSessionAndOpensLogin() {
        val phone = Backend.freshPhone()
        val session = Backend.signUp(phone)
        // Both tokens are unknown to the server, so the refresh itself is refused.
        Backend.store(AuthSession("unknown-access", "unknown-refresh", "Bearer", 0), phone, session.accessToken)

        Backend.acceptPrivacy()
        App.launch()
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }
        assertFalse(AccountSteps.storedSession().isLoggedIn)
        // The refresh token must be emptied as well, not only the logged-in state.
        assertEquals("", AccountSteps.storedSession().refreshToken)
    }

    @Test
    fun aRejectedRefreshOnTheAlbumsTabOpensLoginAndLoggingInAgainEndsOnTheTabs() {
        val phone = Backend.freshPhone()
        val session = Backend.signUp(phone, store = true)
        Backend.acceptPrivacy()
        App.launch()
        AccountSteps.waitForLoggedInHome()
        // Deleting the account makes the stored tokens invalid on the server, so the tab's next
        // requests and their refresh are refused.
        Backend.deleteAccount(session, phone)

        // The refused requests wait at the app's refresh lock until the tab is past its skeleton delay,
        // so its list is drawn just as Login opens.
        synchronized(ReflectionHelpers.getStaticField<Any>(AuthorizationInterceptor::class.java, "REFRESH_LOCK")) {
            Screen.click(R.id.tabAlbum)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }
        logInAgainAndStayOnTheAlbumsTab(phone)
    }

    @Test
    fun aRequestRefusedWithoutATokenWhileLoginIsOpenDoesNotReopenLoginAfterLoggingIn() {
        val phone = Backend.freshPhone()
        val session = Backend.signUp(phone, store = true)
        Backend.acceptPrivacy()
        val scenario = App.launch()
        AccountSteps.waitForLoggedInHome()
        Screen.click(R.id.tabAlbum)
        Screen.waitForText("My album")
        // Reaches the AlbumViewModel by walking the nav host, then MainFragment, then
        // AlbumFragment. single throws unless exactly one of each fragment is present.
        val albums = ViewModelProvider(App.activity(scenario).supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.single { it is MainFragment }.childFragmentManager.fragments
            .single { it is AlbumFragment })[AlbumViewModel::class.java]
        Backend.deleteAccount(session, phone)
        // This reload goes out with the dead tokens, and its refusal opens Login.
        albums.refreshAll()
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }

        // A late reload of the Albums tab is sent with no session and refused while Login is open.
        val refusedBefore = StubBackend.output().count { it.endsWith("-> 401") }
        albums.refreshAll()
        Screen.waitUntil(what = "refused reload") { StubBackend.output().count { it.endsWith("-> 401") } > refusedBefore }
        // Gives any reaction to the refusal half a second to happen before logging in.
        Screen.idle(500)
        logInAgainAndStayOnTheAlbumsTab(phone)
    }

    /** On Login: logs [phone] in by SMS code and checks the app ends on the tabs' album list, not on Login again. */
    private fun logInAgainAndStayOnTheAlbumsTab(phone: String) {
        Screen.click(R.id.buttonPhone)
        AccountSteps.sendAndEnterCode(phone)
        Screen.click(R.id.buttonPrimary)
        Screen.waitForText("My album")
        // Idles after the album list appears so that a late return to Login has time to show,
        // before its absence is asserted.
        Screen.idle(1_000)
        assertNull(Screen.find<View>(R.id.buttonPhone))
        assertTrue(AccountSteps.storedSession().isLoggedIn)
    }
}
