/*
 * Deletes an account end to end: a new phone signs up with its session stored, the user opens
 * personal info, asks to delete, enters the SMS code and confirms. Afterwards the server, the
 * stored session and the stored profile must all have forgotten the account.
 */
package com.talvirio.inkco.account

import android.view.View
import com.talvirio.inkco.R
import com.talvirio.inkco.component.VerificationCodeView
import com.talvirio.inkco.testing.AccountSteps
import com.talvirio.inkco.testing.AccountSteps.enabled
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.Screen.click
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeleteAccountTest : AppTest() {
    @Test
    fun accountIsDeletedWithAnSmsCodeAndAFinalConfirmation() {
        val phone = Backend.freshPhone()
        val session = Backend.signUp(phone, store = true)
        AccountSteps.launchToPersonalInfo()
        click(R.id.textDeleteAccount)
        click(R.id.buttonDeleteAccount)
        val code = AccountSteps.codeFor(phone, sent = 1)
        Screen.waitUntil(what = "code sheet") { Screen.find<View>(R.id.buttonVerify) != null }
        val codeView = Screen.find<VerificationCodeView>(R.id.editVerifyCode)!!
        // A three-digit prefix must leave the verify button disabled; only the full code enables
        // it.
        codeView.code = code.take(3)
        assertFalse("three digits", enabled(R.id.buttonVerify))
        codeView.code = code
        assertTrue(enabled(R.id.buttonVerify))
        click(R.id.buttonVerify)
        Screen.waitForText("Deleting the account cannot be undone")
        click(R.id.buttonPositive)
        Screen.waitUntil(what = "login screen") { Screen.find<View>(R.id.buttonPhone) != null }

        // A null profile for the old access token shows the server deleted the account.
        assertNull("the server no longer knows the account", Backend.profile(session.accessToken))
        assertFalse(AccountSteps.storedSession().isLoggedIn)
        assertTrue(AccountSteps.storedProfile().phoneNumber.isEmpty())
    }
}
