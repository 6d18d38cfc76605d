package com.talvirio.inkco.feature.device.provisioning

/**
 * 绑定主界面状态
 */
enum class ProvisioningScreenState {
    /**
     * Screen-wide state, kept apart from the per-step ProvisioningStepState.
     */
    CONFIGURING,  // 配置中
    FAILED,       // 失败
    SUCCESS       // 成功
}
