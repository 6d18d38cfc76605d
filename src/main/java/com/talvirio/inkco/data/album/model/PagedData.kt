package com.talvirio.inkco.data.album.model

/**
 * 分页响应数据
 */
data class PagedData<T>(
    val items: List<T>,
    val totalElements: Int,
    val totalPages: Int,
    val pageIndex: Int,
    val pageSize: Int,
    val isFirst: Boolean,
    val isLast: Boolean,
)
