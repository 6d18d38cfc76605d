/*
 * Tests WeChat login without the real WeChat app. installWeChat registers a package with the
 * certificate and SDK metadata that the SDK checks, so clicking the button starts an activity in
 * that package. weChatCode then gets a one-time code from the backend, and deliverWeChatCode
 * answers by creating WXEntryActivity with SendAuth response extras. The tests cover a new account
 * that binds a phone, skipping the binding, an account that already has a phone, and the case with
 * no WeChat installed.
 */
package com.talvirio.inkco.account

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.quatelio.timepouch.wxapi.WXEntryActivity
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.AccountSteps
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.Screen.click
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class WeChatLoginTest : AppTest() {
    @Test
    fun weChatLoginAsksANewAccountToBindAPhone() {
        installWeChat()
        AccountSteps.launchToLogin()
        click(R.id.buttonWechat)
        // peek leaves the started intent in the queue, because deliverWeChatCode later takes it
        // with nextStartedActivity to read the request's state.
        val request = shadowOf(App.context as Application).peekNextStartedActivity()
        assertEquals("com.tencent.mm", request.component!!.packageName)

        // A random unionid gives a WeChat identity with no account yet, so the app asks for a
        // phone to bind.
        deliverWeChatCode(weChatCode(unionid = "union-" + UUID.randomUUID()))
        Screen.waitForText("WeChat login")
        val phone = Backend.freshPhone()
        AccountSteps.sendAndEnterCode(phone)
        click(R.id.buttonPrimary)
        AccountSteps.waitForLoggedInHome()

        // Lists the logins linked to the user from the auth host as type and account pairs. The
        // binding must leave both a mobile entry and a wx_unionid entry.
        val accounts = Backend.call("GET", "/my-accounts", AccountSteps.storedSession().accessToken, host = AUTH)
            .asJsonObject["data"].asJsonArray.map { it.asJsonObject["type"].asString to it.asJsonObject["account"].asString }
        assertEquals(setOf("mobile", "wx_unionid"), accounts.map { it.first }.toSet())
        assertEquals(phone, accounts.first { it.first == "mobile" }.second)
        assertEquals(phone, AccountSteps.storedProfile().phoneNumber)
    }

    @Test
    fun skippingThePhoneBindingStillLogsIn() {
        installWeChat()
        AccountSteps.launchToLogin()
        click(R.id.buttonWechat)
        deliverWeChatCode(weChatCode(unionid = "union-" + UUID.randomUUID()))
        Screen.waitForText("WeChat login")
        // textSecondary skips the binding. The account still logs in, but its stored phone number
        // stays empty.
        click(R.id.textSecondary)
        AccountSteps.waitForLoggedInHome()

        assertNotNull(Backend.profile(AccountSteps.storedSession().accessToken))
        assertEquals("", AccountSteps.storedProfile().phoneNumber)
    }

    @Test
    fun weChatAccountWithAPhoneGoesStraightIn() {
        val unionid = "union-" + UUID.randomUUID()
        val phone = Backend.freshPhone()
        // Before the app starts, the WeChat identity gets a token through the openid grant, a
        // bindPhone code is sent, and /accounts/bind links the phone. The app's WeChat login then
        // finds an account that already has a phone and skips the binding screen.
        val token = Backend.call(
            "POST", "/oauth2/token", host = AUTH,
            form = mapOf("appid" to APP_ID, "code" to weChatCode(unionid), "client_id" to "niuess", "grant_type" to "password", "type" to "openid", "scope" to "wx_unionid", "device" to "mobile"),
        ).asJsonObject["data"].asJsonObject["access_token"].asString
        Backend.call("POST", "/captcha/verification-code/send", body = """{"recipient":"$phone","type":"bindPhone"}""")
        Backend.call("POST", "/accounts/bind", token, host = AUTH, body = """{"phoneNumber":"$phone","code":"${AccountSteps.codeFor(phone)}","type":"mobile"}""")

        installWeChat()
        AccountSteps.launchToLogin()
        click(R.id.buttonWechat)
        deliverWeChatCode(weChatCode(unionid))
        AccountSteps.waitForLoggedInHome()

        assertFalse(Screen.texts().contains("WeChat login"))
        assertEquals(phone, Backend.profile(AccountSteps.storedSession().accessToken)!!["phoneNumber"].asString)
        assertEquals(phone, AccountSteps.storedProfile().phoneNumber)
    }

    @Test
    fun withoutWeChatTheAppSaysSo() {
        AccountSteps.launchToLogin()
        click(R.id.buttonWechat)
        // With no WeChat package installed, the app shows this message instead of starting any
        // activity.
        Screen.waitForText("请先安装微信客户端")
        assertNull(shadowOf(App.context as Application).nextStartedActivity)
        assertFalse(AccountSteps.storedSession().isLoggedIn)
    }

    /** The WeChat app as the package manager knows it: its signing certificate (the one the SDK checks) and its SDK level. */
    private fun installWeChat() {
        // The class file is read as ISO-8859-1 so that each byte maps to one character. The
        // certificate is then the first hex run that the regex finds in it.
        val classFile = SendAuth::class.java.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!.readBytes().toString(Charsets.ISO_8859_1)
        val certificate = Regex("308202eb[0-9a-f]+").find(classFile)!!.value
        shadowOf(App.context.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply {
                packageName = WECHAT
                // The metadata value is the same as SDK_VERSION, which the delivered response also
                // carries.
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) }
            }
        })
    }

    /** The WeChat stand-in authorizes the app for [unionid] and returns the one-time code. */
    private fun weChatCode(unionid: String): String =
        Backend.call("POST", "/sns/authorize", form = mapOf("appid" to APP_ID, "unionid" to unionid), host = "https://open.weixin.example")
            .asJsonObject["code"].asString

    /** What WeChat sends back: a SendAuth response, with the state of the request it was started with, in the extras the SDK's handleIntent reads. */
    private fun deliverWeChatCode(code: String) {
        // Reads the request back from the next started activity so the response carries the same
        // state. nextStartedActivity removes that intent, so this works once per click.
        val sent = SendAuth.Req().apply { fromBundle(shadowOf(App.context as Application).nextStartedActivity.extras) }
        val extras = Bundle().also { SendAuth.Resp().apply { errCode = 0; this.code = code; state = sent.state }.toBundle(it) }
        val content = "weixin://sendresp"
        val intent = Intent().setClassName(App.context, WXEntryActivity::class.java.name).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", SDK_VERSION)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, SDK_VERSION, WECHAT))
        // The entry activity is only created. The wait relies on it finishing itself once it has
        // handed the response on.
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
        Screen.waitUntil(what = "WXEntryActivity finished") { activity.isFinishing }
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        const val AUTH = "https://auth.backend.example"
        const val SDK_VERSION = 0x28000000
    }
}
