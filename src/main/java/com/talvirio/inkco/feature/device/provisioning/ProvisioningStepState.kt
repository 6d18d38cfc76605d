package com.talvirio.inkco.feature.device.provisioning

/**
 * 步骤状态
 */
enum class ProvisioningStepState {
    /**
     * State of one ProvisioningStep, not of the whole screen.
     */
    COMPLETED,  // 已完成
    ACTIVE,     // 进行中
    PENDING     // 待开始
}
