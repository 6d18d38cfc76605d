package com.talvirio.inkco.core.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 统一 API 响应模型
 */
@Serializable
data class ApiResponse<T>(
    /** 业务状态码 */
    val code: Int = 0,

    /** 服务端返回的信息 */
    val message: String = "",

    /** 请求路径 */
    val path: String? = null,

    /** 服务端时间戳 */
    val timestamp: String? = null,

    /** 附加的原始 JSON 数据 */
    val extra: JsonElement? = null,

    /** 响应数据 */
    val data: T? = null
)
