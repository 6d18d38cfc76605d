package com.talvirio.inkco.feature.album.model

/**
 * 相册类型
 */
enum class AlbumType {
    /** 默认相册 */
    DEFAULT,

    /** 系统推荐 */
    SYSTEM_RECOMMENDATION,

    /** 用户创建的相册 */
    USER_CREATED
}
