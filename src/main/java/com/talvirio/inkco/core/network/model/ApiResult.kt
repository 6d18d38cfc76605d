package com.talvirio.inkco.core.network.model

/**
 * API 结果包装
 */
sealed interface ApiResult<out T> {
    /** 请求成功 */
    data class Success<T>(
        val data: T? = null,
        val message: String = ""
    ) : ApiResult<T>

    /** 请求失败 */
    data class Error(
        val code: Int? = null,
        val message: String = "",
        val throwable: Throwable? = null
    ) : ApiResult<Nothing>
}
