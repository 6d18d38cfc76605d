/*
 * Drives the login screen and checks both what the app stores and what the server holds. It covers
 * SMS-code login, password login, phone and code validation with the resend countdown, and the
 * forgotten-password reset. Each test opens Login through AccountSteps.launchToLogin and picks a
 * mode with a button. It then fills fields with type and compares the stored session or profile
 * against the server's view, which is read through Backend.
 */
package com.talvirio.inkco.account

import android.os.Looper
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AccountSteps
import com.talvirio.inkco.testing.AccountSteps.enabled
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.Screen.click
import com.talvirio.inkco.testing.Screen.type
import com.talvirio.inkco.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {
    @Test
    fun smsCodeLoginCreatesTheAccountAndStoresItsSession() {
        AccountSteps.launchToLogin()
        click(R.id.buttonPhone)
        // freshPhone gives a number no account uses yet, so logging in with its code creates the
        // account. The first assertion confirms this by asking the server for the profile behind
        // the stored access token.
        val phone = Backend.freshPhone()
        AccountSteps.sendAndEnterCode(phone)
        click(R.id.buttonPrimary)
        AccountSteps.waitForLoggedInHome()

        assertEquals(phone, Backend.profile(AccountSteps.storedSession().accessToken)!!["phoneNumber"].asString)
        assertEquals(phone, AccountSteps.storedProfile().phoneNumber)
    }

    @Test
    fun passwordLoginTakesItsTokenFromTheServer() {
        AccountSteps.launchToLogin()
        click(R.id.buttonPassword)
        type(R.id.editPhone, Backend.SEED_PHONE)
        // Only the phone is typed so far. The button stays disabled until a password exists, and
        // the next step shows that whitespace alone counts as blank.
        assertFalse("blank password keeps Login disabled", enabled(R.id.buttonPrimary))
        type(R.id.editPassword, "   ")
        assertFalse(enabled(R.id.buttonPrimary))
        type(R.id.editPassword, Backend.SEED_PASSWORD)
        click(R.id.buttonPrimary)
        AccountSteps.waitForLoggedInHome()

        val session = AccountSteps.storedSession()
        // Both the server's profile and the stored profile must carry the seeded id "100000",
        // which shows that the stored token is the one the server issued for that account.
        assertEquals("100000", Backend.profile(session.accessToken)!!["id"].asString)
        assertEquals("100000", AccountSteps.storedProfile().userId)
    }

    @Test
    fun phoneNumberAndCodeChecks() {
        AccountSteps.launchToLogin()
        click(R.id.buttonPhone)
        type(R.id.editPhone, "12345678901")
        assertFalse("second digit 2 is no mobile number", enabled(R.id.buttonGetCode))
        // The dashes are dropped and only the 11 digits are kept, which the wait below checks by
        // looking for "13800138000" among the screen's texts.
        type(R.id.editPhone, "138-0013-8000")
        Screen.waitUntil(what = "digits kept") { Screen.texts().contains("13800138000") }
        assertTrue(enabled(R.id.buttonGetCode))
        assertFalse("no code sent yet", enabled(R.id.buttonPrimary))

        val phone = Backend.freshPhone()
        // The lambda trims the received code to its first three digits before typing, so the
        // primary button must stay disabled for a short code.
        AccountSteps.sendAndEnterCode(phone) { it.take(3) }
        assertFalse("three digits", enabled(R.id.buttonPrimary))
        // Derives a wrong code from the last one sent. For example, "0417" becomes 418 and is
        // padded to "0418", and "9999" wraps to 0 and becomes "0000". The result therefore always
        // differs from the real code and always has four digits.
        val wrong = ((StubBackend.lastCodeFor(phone)!!.toInt() + 1) % 10_000).toString().padStart(4, '0')
        type(R.id.editCode, wrong)
        click(R.id.buttonPrimary)
        Screen.waitForText("Verification code is wrong or has expired")
        assertFalse(AccountSteps.storedSession().isLoggedIn)

        // The resend countdown goes on after the failed login, so a new code can be asked for once it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(enabled(R.id.buttonGetCode))
        AccountSteps.sendAndEnterCode(phone)
    }

    @Test
    fun forgottenPasswordIsResetWithACodeAndANewPassword() {
        val phone = Backend.freshPhone()
        Backend.signUp(phone)
        AccountSteps.launchToLogin()
        click(R.id.buttonPassword)
        click(R.id.textForgotPassword)
        AccountSteps.sendAndEnterCode(phone)
        click(R.id.buttonPrimary)
        Screen.waitUntil(what = "set password screen") { Screen.find<android.view.View>(R.id.editConfirmPassword) != null }

        // Each pair must keep the button disabled: five characters, a mismatched confirmation, and
        // 21 characters. The eight-character "newpass1" below is then accepted.
        for ((password, confirmation) in listOf("abc12" to "abc12", "abc123" to "abc124", "a".repeat(21) to "a".repeat(21))) {
            type(R.id.editPassword, password)
            type(R.id.editConfirmPassword, confirmation)
            assertFalse("$password / $confirmation", enabled(R.id.buttonPrimary))
        }
        type(R.id.editPassword, "newpass1")
        type(R.id.editConfirmPassword, "newpass1")
        click(R.id.buttonPrimary)
        Screen.waitForText("Password login")

        // The new password is proven by asking the backend directly for a token with it. The app
        // itself returns to password login without logging in.
        assertEquals(phone, Backend.profile(Backend.token(phone, "newpass1").accessToken)!!["phoneNumber"].asString)
        assertFalse("no automatic login", AccountSteps.storedSession().isLoggedIn)
    }
}
