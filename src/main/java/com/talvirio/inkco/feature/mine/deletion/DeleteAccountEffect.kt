package com.talvirio.inkco.feature.mine.deletion

/**
 * 注销账号页面 UI Effect
 */
sealed interface DeleteAccountEffect {
    /** 显示验证码弹窗 */
    data object ShowVerifyDialog : DeleteAccountEffect

    /** 显示最终确认弹窗 */
    data object ShowFinalConfirmDialog : DeleteAccountEffect

    /** 注销成功，跳转到登录页 */
    data object DeleteAccountSuccess : DeleteAccountEffect

    /** 验证码已重新发送 */
    data object CodeResent : DeleteAccountEffect

    /** 注销失败 */
    data class DeleteFailed(val message: String) : DeleteAccountEffect
}
