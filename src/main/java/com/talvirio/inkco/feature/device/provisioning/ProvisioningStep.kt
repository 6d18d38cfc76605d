package com.talvirio.inkco.feature.device.provisioning

/**
 * 绑定步骤
 */
enum class ProvisioningStep {
    /**
     * Entries are listed in flow order; reordering them changes their ordinal values.
     */
    CHECK_PHONE_NETWORK,  // 检查手机网络
    RESET_DEVICE_NETWORK, // 重置设备网络
    CONNECT_DEVICE_WIFI,  // 连接设备WiFi
    CONNECT_CLOUD         // 联网云端
}
