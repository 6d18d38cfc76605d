/*
 * Pages the login sheet can open on.
 */
package com.talvirio.inkco.feature.login

enum class LoginSheetScreen {
    PHONE,
    PASSWORD,
    FORGOT_PASSWORD,
    WECHAT,
    SET_PASSWORD,
}
