package com.talvirio.inkco.feature.album.model

/**
 * 相册照片操作类型
 */
enum class AlbumOperationType {
    /** 移动操作 */
    MOVE,

    /** 复制操作 */
    COPY
}
