/*
 * Starts a WeChat OAuth login and turns the reply into a one-shot result stream. startLogin checks
 * the installed client, sends an auth request tagged with a random state, and records that state.
 * Intents from WeChat go through handleIntent to the SDK. Replies passed to handleResponse are
 * matched against the recorded state, and then either Success with the code or Failure with a
 * message is emitted to result collectors.
 */
package com.talvirio.inkco.feature.login.wechat

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class WeChatLoginManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val applicationContext = context.applicationContext

    /**
     * A spare buffer slot lets tryEmit hand one value to a slow collector without suspending. With
     * no collector present, the value is not kept, because there is no replay.
     */
    private val _result = MutableSharedFlow<WeChatLoginResult>(
        extraBufferCapacity = 1
    )

    val result: SharedFlow<WeChatLoginResult> = _result.asSharedFlow()

    val appId: String
        get() = APP_ID

    /**
     * State value of the auth request currently awaiting a response, or null when none is pending.
     */
    @Volatile
    private var pendingState: String? = null

    /**
     * The SDK instance is built, and registerApp called, on the first access from startLogin or
     * handleIntent.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            applicationContext,
            APP_ID,
            true
        ).apply {
            registerApp(APP_ID)
        }
    }

    fun startLogin(): WeChatLoginStartResult {
        if (!wxApi.isWXAppInstalled) {
            return WeChatLoginStartResult.Failure("请先安装微信客户端")
        }

        // Minimum WeChat SDK API level required for auth login
        if (wxApi.wxAppSupportAPI < 0x22000001) {
            return WeChatLoginStartResult.Failure("当前微信版本不支持登录")
        }

        // Each call makes a new state that replaces any earlier pending one, so a late reply to an
        // older request is dropped.
        val request = SendAuth.Req().apply {
            scope = AUTH_SCOPE
            state = "inkco_${UUID.randomUUID()}"
        }
        // The state is stored before sendReq, so it is already set when the reply comes back.
        pendingState = request.state

        return if (wxApi.sendReq(request)) {
            WeChatLoginStartResult.Started
        } else {
            WeChatLoginStartResult.Failure("无法打开微信登录")
        }
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        return wxApi.handleIntent(intent, handler)
    }

    fun handleResponse(response: BaseResp) {
        // An auth response is only handled when its state matches the pending request.
        if (response is SendAuth.Resp) {
            val expected = pendingState
            if (expected == null || response.state != expected) {
                return
            }
            // Clearing the state makes a second delivery of the same reply fail the null check
            // above and be dropped.
            pendingState = null
        }

        if (response is SendAuth.Resp && response.errCode == BaseResp.ErrCode.ERR_OK) {
            // A null code becomes empty, fails the blank check and falls through to Failure.
            val code = response.code.orEmpty().trim()
            if (code.isNotBlank()) {
                _result.tryEmit(WeChatLoginResult.Success(code))
                return
            }
        }

        // This line is reached for non-auth replies, error codes, and successful auth replies with
        // a blank code. A blank or missing errStr is replaced by the default message.
        val message = response.errStr?.takeIf { it.isNotBlank() } ?: "微信登录失败"
        _result.tryEmit(WeChatLoginResult.Failure(message))
    }

    private companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        const val AUTH_SCOPE = "snsapi_userinfo"
    }
}
