package com.talvirio.inkco.feature.home.device

// 上次刷新状态
data class LastUpdateUiModel(
    val type: LastUpdateType = LastUpdateType.UNKNOWN,
    val time: String = "",      // 时间字符串
    val date: String = ""       // 日期字符串
)
