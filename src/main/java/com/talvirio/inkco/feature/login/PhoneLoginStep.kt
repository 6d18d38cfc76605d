/*
 * Lists the two phone login steps, declared in the order PHONE then VERIFY_CODE.
 */
package com.talvirio.inkco.feature.login

enum class PhoneLoginStep {
    PHONE,
    VERIFY_CODE
}
