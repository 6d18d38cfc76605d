package com.talvirio.inkco.feature.home.device

// 上次刷新类型
enum class LastUpdateType {
    TODAY,      // 今天
    YESTERDAY,  // 昨天
    DATE,       // 具体日期
    /**
     * Default type of LastUpdateUiModel, whose time and date then stay empty strings.
     */
    UNKNOWN     // 未知
}
