package com.talvirio.inkco.feature.album.detail

import com.talvirio.inkco.feature.album.model.AlbumPhotoUiModel
import com.talvirio.inkco.feature.album.model.AlbumType

// ─── 相册详情界面状态 ─────────────────────────────────────────────────────

/**
 * 相册详情界面 UI 状态
 *
 * 权限通过 [canAddPhoto] 等由 albumType 派生字段表达。
 */
data class AlbumDetailUiState(
    val albumId: String = "",
    val albumName: String = "",
    val albumType: AlbumType = AlbumType.DEFAULT,
    val photos: List<AlbumPhotoUiModel> = emptyList(),

    // ─── 加载状态 ───
    val isLoading: Boolean = false,
    /** 是否至少加载过一次 */
    val hasLoaded: Boolean = false,

    // ─── 操作状态 ───
    val isAddingPhoto: Boolean = false,
    val isRenaming: Boolean = false,
    val isDeleting: Boolean = false,

    // ─── 选择模式 ───
    val isSelectionMode: Boolean = false,
    val selectedPhotoIds: Set<String> = emptySet(),
) {
    /** 除 SYSTEM_RECOMMENDATION 外均可添加照片 */
    val canAddPhoto: Boolean get() = albumType != AlbumType.SYSTEM_RECOMMENDATION
    /** 仅 USER_CREATED 可重命名 */
    val canRename: Boolean get() = albumType == AlbumType.USER_CREATED
    /** 仅 USER_CREATED 可批量移动 */
    val canMove: Boolean get() = albumType == AlbumType.USER_CREATED
    /** 是否有已选中的照片 */
    val hasSelection: Boolean get() = selectedPhotoIds.isNotEmpty()
    /** 已选照片数量 */
    val selectedCount: Int get() = selectedPhotoIds.size
    /** 是否正在执行任何操作 */
    val isOperating: Boolean get() = isAddingPhoto || isRenaming || isDeleting
    /** 是否初始加载中 */
    val isInitialLoading: Boolean get() = isLoading && !hasLoaded
}
