/*
 * Receives WeChat SDK callbacks. The first intent and every later intent go to the login manager
 * with this activity as handler. Requests are ignored, and each response is passed on before the
 * activity finishes.
 */
package com.quatelio.timepouch.wxapi

import android.content.Intent
import android.os.Bundle
import com.talvirio.inkco.feature.login.wechat.WeChatLoginManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {

    @Inject
    lateinit var weChatLoginManager: WeChatLoginManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // weChatLoginManager is already injected when super.onCreate returns.
        weChatLoginManager.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        weChatLoginManager.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) = Unit

    override fun onResp(resp: BaseResp) {
        weChatLoginManager.handleResponse(resp)
        finish()
    }
}
