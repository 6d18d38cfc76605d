/*
 * Shows the photos of one album in a four-column grid and lets the user add a picked image,
 * preview a photo, rename a user-created album, and copy, move or delete photos one at a time or
 * as a selection. `initView` resolves the album type, sets up the views and asks
 * `AlbumDetailViewModel` to load. On a first load it shows a shimmer skeleton and attaches the
 * adapter 800 ms later. Each state emission goes through `renderState`, which caches it in
 * `latestState` and submits items only once `adapterReady` is set. `setupAlbumAdapter` replays the
 * cached state when it attaches. Effects from the view model push an `AlbumSyncData` to the
 * activity-scoped `AlbumSyncViewModel`, and after deletions they also set flags on the previous
 * back stack entry.
 */
package com.talvirio.inkco.feature.album.detail

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentAlbumDetailBinding
import com.talvirio.inkco.feature.album.AlbumSyncData
import com.talvirio.inkco.feature.album.AlbumSyncViewModel
import com.talvirio.inkco.feature.album.dialog.AlbumCreateDialog
import com.talvirio.inkco.feature.album.dialog.AlbumPhotoActionPopup
import com.talvirio.inkco.feature.album.model.AlbumDetailItem
import com.talvirio.inkco.feature.album.model.AlbumOperationType
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.utils.DialogFactory
import com.talvirio.inkco.utils.LoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 相册详情页
 *
 * 展示相册里的模板图片，支持添加图片、删除照片和编辑相册信息
 */
@AndroidEntryPoint
class AlbumDetailFragment : Hilt_AlbumDetailFragment<FragmentAlbumDetailBinding>() {

    /**
     * Supplies `albumId`, `albumName` and `albumType`; `albumType` arrives as a string and is
     * turned into an enum in `initView`.
     */
    private val args: AlbumDetailFragmentArgs by navArgs()
    private val viewModel: AlbumDetailViewModel by viewModels()
    /**
     * Scoped to the activity, so the album list screen in the same activity sees the updates
     * pushed by `syncAlbumToList`.
     */
    private val albumSyncViewModel: AlbumSyncViewModel by activityViewModels()

    /** 当前页面配置的相册类型 */
    private lateinit var albumType: AlbumType

    /** 图片网格适配器，延迟初始化 */
    private val albumAdapter: AlbumDetailAdapter by lazy {
        // The adapter lives on the fragment instance, not the view, so the same adapter is
        // reattached whenever the view is recreated; `onDestroyView` only detaches it from the
        // RecyclerView.
        AlbumDetailAdapter(
            onAddClick = { openPhotoPicker() },
            onPhotoClick = { handlePhotoClick(it) },
            onPhotoLongClick = { view, item ->
                // 长按显示“复制 / 移动 / 删除”图片操作 Popup
                showPhotoActionPopup(view.root, item)
            },
            onPhotoSelectionClick = { item ->
                // 点击切换选择状态
                viewModel.togglePhotoSelection(item.photo.id)
            }
        )
    }

    /**
     * 是否可以安全提交列表
     *
     * 避免在 [AlbumDetailAdapter] 尚未挂载到 [androidx.recyclerview.widget.RecyclerView] 前提交列表
     */
    private var adapterReady = false

    /** 最新一份页面状态，供适配器挂载后重新提交列表 */
    private var latestState: AlbumDetailUiState? = null

    /** 首次加载时延迟挂载 Adapter 的任务 */
    private val attachAdapterRunnable = Runnable { setupAlbumAdapter() }

    /**
     * Registered as a field initializer so registration happens before the fragment is started, as
     * the Activity Result API requires; a null uri means the picker was closed without a choice.
     */
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) handleSelectedPhoto(uri)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlbumDetailBinding {
        return FragmentAlbumDetailBinding.inflate(inflater, container, false)
    }

    /**
     * `albumType` must be assigned before `setupHeader`, because reading an unassigned lateinit
     * property throws. For example, an `albumType` argument of "FOO" makes `valueOf` throw
     * `IllegalArgumentException`, which resolves to `DEFAULT`.
     */
    override fun initView() {
        setupWindowInsets()
        // 无法解析的相册类型按默认相册处理
        albumType = runCatching { AlbumType.valueOf(args.albumType) }.getOrDefault(AlbumType.DEFAULT)
        setupHeader()
        setupRecyclerView()
        setupClickListeners()
        viewModel.loadAlbum(args.albumId, args.albumName, albumType)
        // A fragment-scoped view model outlives the view, so when the view is recreated after data
        // has loaded, the adapter attaches at once without the skeleton or the delay.
        if (viewModel.uiState.value.isInitialLoading) {
            showSkeleton()
            // 首次加载时延迟挂载 Adapter
            binding.recyclerPhotos.postDelayed(attachAdapterRunnable, ADAPTER_INIT_DELAY)
        } else {
            setupAlbumAdapter()
        }
    }

    /**
     * 处理沉浸式窗口边距，让标题栏向下偏移系统状态栏高度
     */
    private fun setupWindowInsets() {
        // 标题栏通过 topMargin 避让状态栏
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { _, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The cast assumes the toolbar's parent is a `ConstraintLayout` and throws
            // `ClassCastException` otherwise; assigning the params back makes the new margin take
            // effect in the next layout.
            val toolbarParams = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
            toolbarParams.topMargin = statusBars.top
            binding.toolbar.layoutParams = toolbarParams
            // The insets are returned unconsumed, so child views can still receive them.
            insets
        }
        // Asks for a fresh inset dispatch so the listener runs even if insets were already
        // dispatched before it was set.
        ViewCompat.requestApplyInsets(binding.rootLayout)
    }

    /**
     * 初始化相册头部
     */
    private fun setupHeader() {
        // Gives a title from the navigation arguments before any state arrives; `renderState`
        // later overwrites it through `resolveAlbumName`.
        binding.textAlbumName.text = when (albumType) {
            AlbumType.SYSTEM_RECOMMENDATION -> getString(R.string.photo_system_album_name)
            AlbumType.DEFAULT -> getString(R.string.photo_default_album_name)
            AlbumType.USER_CREATED -> args.albumName
        }
        binding.imageRename.isVisible = albumType == AlbumType.USER_CREATED
    }

    /**
     * 显示骨架屏并隐藏真实内容，骨架屏使用 shimmer 灰色块占位
     */
    private fun showSkeleton() {
        // `isInvisible` hides the list but keeps it in layout, unlike `isGone`.
        binding.recyclerPhotos.isInvisible = true
        binding.shimmerSkeleton.isVisible = true
        binding.shimmerSkeleton.startShimmer()
    }

    /**
     * 隐藏骨架屏并显示真实网格列表
     */
    private fun showContent() {
        binding.shimmerSkeleton.stopShimmer()
        binding.shimmerSkeleton.isGone = true
        binding.recyclerPhotos.isVisible = true
    }

    override fun observeData() {
        // State updates go to `renderState` and one-off effects go to `handleEffect`.
        collectOnStarted(viewModel.uiState, ::renderState)
        collectOnStarted(viewModel.effect, ::handleEffect)
    }

    /**
     * 初始化图片网格列表（仅设置布局管理器和尺寸优化，不挂载适配器）
     */
    private fun setupRecyclerView() {
        binding.recyclerPhotos.apply {
            layoutManager = GridLayoutManager(requireContext(), COLUMN_COUNT)
            // 数据变化时不重新请求 RecyclerView 自身的布局大小
            setHasFixedSize(true)
        }
    }

    /**
     * 挂载适配器并提交列表数据
     *
     * 仅在 Fragment 视图就绪后执行
     */
    private fun setupAlbumAdapter() {
        // Guards against running when the fragment is detached or has no view; without it,
        // accessing `binding` would fail.
        if (!isAdded || view == null) return
        binding.recyclerPhotos.adapter = albumAdapter
        adapterReady = true
        // Prefers the state cached by `renderState` and falls back to the view model's current
        // value. A state that is still loading or has a blank `albumId` is not submitted; the next
        // `renderState` submits it instead.
        val currentState = latestState ?: viewModel.uiState.value
        if (!currentState.isInitialLoading && currentState.albumId.isNotBlank()) {
            latestState = currentState
            submitAlbumItems(currentState)
        }
    }

    /**
     * 初始化点击事件
     */
    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            // 选中模式下返回键应退出选择，非选中模式才真正退出详情页
            if (viewModel.uiState.value.isSelectionMode) {
                viewModel.exitSelectionMode()
            } else {
                findNavController().navigateUp()
            }
        }
        binding.imageRename.setOnClickListener {
            // Only user-created albums can be renamed, so taps from the other types are ignored.
            if (albumType != AlbumType.USER_CREATED) return@setOnClickListener
            showRenameAlbumDialog()
        }
        binding.textCancel.setOnClickListener {
            viewModel.exitSelectionMode()
        }
        binding.buttonMoveSelected.setOnClickListener {
            navigateToAlbumDestination(AlbumOperationType.MOVE)
        }
        binding.buttonCopySelected.setOnClickListener {
            navigateToAlbumDestination(AlbumOperationType.COPY)
        }
        binding.buttonDeleteSelected.setOnClickListener {
            handleDeleteClick()
        }
    }

    /**
     * 显示重命名弹窗
     */
    private fun showRenameAlbumDialog() {
        val state = viewModel.uiState.value
        // `isRenaming` stops a second dialog from opening while a rename is still in progress.
        if (!state.canRename || state.isRenaming) return
        // 复用创建弹窗，将当前名称回显
        AlbumCreateDialog.show(this, state.albumName) { newName ->
            viewModel.renameAlbum(newName)
        }
    }

    /**
     * 展示图片更多操作 Popup
     */
    private fun showPhotoActionPopup(anchor: View, item: AlbumDetailItem.Photo) {
        val state = viewModel.uiState.value
        // System recommendation albums get no popup, so a long press there does nothing.
        if (state.albumType == AlbumType.SYSTEM_RECOMMENDATION) return

        // Each single-photo action wraps the one id in a list, so it reuses the same delete and
        // navigation paths as a batch selection.
        AlbumPhotoActionPopup(
            context = requireContext(),
            albumType = state.albumType,
            onDelete = { showDeletePhotoDialog(listOf(item.photo.id)) },
            onCopy = { navigateToAlbumDestination(listOf(item.photo.id), AlbumOperationType.COPY) },
            onMove = { navigateToAlbumDestination(listOf(item.photo.id), AlbumOperationType.MOVE) },
            onSelect = { viewModel.enterSelectionMode(item.photo.id) }
        ).show(anchor)
    }

    /**
     * 按页面状态刷新顶部信息和删除按钮
     */
    private fun renderState(state: AlbumDetailUiState) {
        // albumId 为空时不渲染
        if (state.albumId.isBlank()) return
        // This runs on every emission that has an `albumId`, so the dialog shows or hides whenever
        // `isAddingPhoto` changes.
        if (state.isAddingPhoto) {
            LoadingDialog.show(childFragmentManager, R.string.photo_uploading)
        } else {
            LoadingDialog.dismiss(childFragmentManager)
        }
        // Cached before the early returns below, so a state that arrives before the adapter is
        // attached can still be submitted by `setupAlbumAdapter`.
        latestState = state
        binding.textAlbumName.text = resolveAlbumName(state)
        binding.imageRename.isVisible = state.canRename && !state.isSelectionMode
        binding.textCancel.isVisible = state.isSelectionMode
        binding.layoutSelectionActions.isVisible = state.isSelectionMode
        binding.buttonMoveSelected.isVisible = state.canMove
        binding.buttonDeleteSelected.isEnabled = state.hasSelection
        // A disabled action is dimmed to 35% opacity; a fully enabled one stays at 100%.
        binding.buttonDeleteSelected.alpha = if (state.hasSelection) 1f else 0.35f
        binding.buttonCopySelected.isEnabled = state.hasSelection
        binding.buttonCopySelected.alpha = if (state.hasSelection) 1f else 0.35f
        // Move needs both a selection and `canMove`; copy and delete need only a selection.
        binding.buttonMoveSelected.isEnabled = state.hasSelection && state.canMove
        binding.buttonMoveSelected.alpha = if (state.hasSelection && state.canMove) 1f else 0.35f
        // Selection marks are updated even while the initial load is still running.
        albumAdapter.setSelectionState(state.isSelectionMode, state.selectedPhotoIds)
        if (state.isInitialLoading) {
            return
        }
        // For example, if a loaded state arrives at 300 ms and the adapter attaches at 800 ms,
        // this returns, and `setupAlbumAdapter` later submits the cached `latestState`.
        if (!adapterReady) return
        submitAlbumItems(state)
    }

    /**
     * 处理页面事件
     */
    private fun handleEffect(effect: AlbumDetailEffect) {
        when (effect) {
            // A plain album change only syncs to the list; deleting photos also flags the previous
            // screen.
            AlbumDetailEffect.AlbumChanged -> syncAlbumToList()
            is AlbumDetailEffect.PhotosDeleted -> {
                // 记录相册数据变化，通知上一页
                syncAlbumToList()
                markAlbumDataChanged(effect.albumType)
            }
        }
    }

    /**
     * 将当前相册最新信息同步回列表页 ViewModel
     */
    private fun syncAlbumToList() {
        val state = viewModel.uiState.value
        // A blank id means no album has loaded yet, so there is nothing to sync.
        if (state.albumId.isBlank()) return
        // `photoCount` counts every photo, while the covers keep only trimmed, non-blank URLs, at
        // most three of them. For example, URLs [" ", "a ", "b", "c", "d"] give a count of 5 and
        // covers ["a", "b", "c"].
        albumSyncViewModel.updateAlbum(
            AlbumSyncData(
                albumId = state.albumId,
                albumType = state.albumType,
                albumName = state.albumName,
                photoCount = state.photos.size,
                coverUrls = state.photos
                    .asSequence()
                    .map { it.imageUrl.trim() }
                    .filter(String::isNotBlank)
                    .take(MAX_COVER_COUNT)
                    .toList()
            )
        )
    }

    /**
     * 将页面状态转换为列表项并提交
     */
    private fun submitAlbumItems(state: AlbumDetailUiState) {
        // When `canAddPhoto` is true, the add tile comes first, so each photo sits one position
        // after its index in `state.photos`.
        val items = buildList {
            if (state.canAddPhoto) add(AlbumDetailItem.Add)
            state.photos.forEach { photo ->
                add(AlbumDetailItem.Photo(photo))
            }
        }
        // The skeleton stays until the list update completes, because `showContent` is called from
        // the completion callback of `submitList`.
        albumAdapter.submitList(items) {
            // 数据就绪后显示内容，隐藏骨架屏
            showContent()
        }
    }

    /**
     * 解析相册标题名称
     */
    private fun resolveAlbumName(state: AlbumDetailUiState): String {
        // Same mapping as `setupHeader`, but it reads the name from the current state, so renames
        // are shown.
        return when (state.albumType) {
            AlbumType.SYSTEM_RECOMMENDATION -> getString(R.string.photo_system_album_name)
            AlbumType.DEFAULT -> getString(R.string.photo_default_album_name)
            AlbumType.USER_CREATED -> state.albumName
        }
    }

    /**
     * 打开系统相册
     */
    private fun openPhotoPicker() {
        // 推荐相册不可添加图片，跳过打开相册
        if (albumType == AlbumType.SYSTEM_RECOMMENDATION) return
        // `ImageOnly` limits the picker to images; the chosen uri comes back through
        // `photoPickerLauncher`.
        photoPickerLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * 处理图片点击
     */
    private fun handlePhotoClick(item: AlbumDetailItem.Photo) {
        navigateToAlbumPhotoPreview(item)
    }

    /**
     * 跳转到目标相册选择页，并把已选中的图片列表传过去
     */
    private fun navigateToAlbumDestination(operationType: AlbumOperationType) {
        // Used by the selection bar buttons. The ids follow the order of `state.photos`, and
        // selected ids that no longer match a photo are dropped.
        val state = viewModel.uiState.value
        if (!state.hasSelection) return
        val selectedTemplateIds = state.photos
            .asSequence()
            .filter { state.selectedPhotoIds.contains(it.id) }
            .map { it.id.trim() }
            .filter(String::isNotBlank)
            .toList()
        if (selectedTemplateIds.isEmpty()) return
        findNavController().navigate(
            AlbumDetailFragmentDirections.actionAlbumDetailFragmentToAlbumDestinationFragment(
                state.albumId,
                selectedTemplateIds.toTypedArray(),
                operationType
            )
        )
    }

    /**
     * 跳转到图片预览页
     */
    private fun navigateToAlbumPhotoPreview(item: AlbumDetailItem.Photo) {
        findNavController().navigate(
            AlbumDetailFragmentDirections.actionAlbumDetailFragmentToAlbumPhotoPreviewFragment(
                item.photo.id,
                item.photo.imageUrl
            )
        )
    }

    /**
     * 跳转到目标相册选择页
     *
     * 移动只允许普通相册执行，复制允许普通相册和默认相册执行，系统推荐相册会被拦截
     */
    private fun navigateToAlbumDestination(
        selectedTemplateIds: List<String>,
        operationType: AlbumOperationType
    ) {
        // Used by the single-photo popup. A request is ignored while `isOperating` is true.
        val state = viewModel.uiState.value
        if (state.isOperating) return
        // 统一清洗 ID：去空白后去重
        val normalizedIds = selectedTemplateIds
            .asSequence()
            .map { it.trim() }
            .filter(String::isNotBlank)
            .distinct()
            .toList()
        if (normalizedIds.isEmpty()) return
        // For example, a `DEFAULT` album allows `COPY` but not `MOVE`, and a
        // `SYSTEM_RECOMMENDATION` album allows neither.
        val allowNavigation = when (operationType) {
            AlbumOperationType.MOVE -> state.albumType == AlbumType.USER_CREATED
            AlbumOperationType.COPY -> state.albumType != AlbumType.SYSTEM_RECOMMENDATION
        }
        if (!allowNavigation) return
        findNavController().navigate(
            AlbumDetailFragmentDirections.actionAlbumDetailFragmentToAlbumDestinationFragment(
                state.albumId,
                normalizedIds.toTypedArray(),
                operationType
            )
        )
    }

    /**
     * 处理删除按钮点击
     */
    private fun handleDeleteClick() {
        // Nothing happens without a selection or while another operation is running.
        val state = viewModel.uiState.value
        if (!state.hasSelection || state.isOperating) return
        // Batch delete takes IDs from viewModel.getSelectedPhotos(), while move and copy filter
        // state.photos themselves.
        val selectedTemplateIds = viewModel.getSelectedPhotos().map { it.id }
        if (selectedTemplateIds.isEmpty()) return
        showDeletePhotoDialog(selectedTemplateIds)
    }

    /**
     * 显示删除确认弹窗
     */
    private fun showDeletePhotoDialog(selectedTemplateIds: List<String>) {
        // System recommendation albums never show the confirmation.
        if (selectedTemplateIds.isEmpty()) return
        val state = viewModel.uiState.value
        if (state.albumType == AlbumType.SYSTEM_RECOMMENDATION) return
        val deleteCount = selectedTemplateIds.size
        // One photo gets its own message; larger counts are formatted into a plural message, such
        // as 3 giving the message with 3.
        val message = if (deleteCount == 1) {
            getString(R.string.photo_album_delete_single_message)
        } else {
            getString(R.string.photo_album_delete_message, deleteCount)
        }
        // Photos are deleted only when the user confirms; cancelling leaves the selection
        // unchanged.
        DialogFactory.show(
            fragment = this,
            title = getString(R.string.common_prompt),
            message = message,
            negativeText = getString(R.string.common_cancel),
            positiveText = getString(R.string.common_confirm),
            onPositive = { viewModel.deletePhotos(selectedTemplateIds) }
        )
    }

    /**
     * 处理添加照片
     *
     * 图片 I/O 切换到后台线程执行，避免 [copyPhotoToCache] 内的磁盘复制阻塞主线程
     */
    private fun handleSelectedPhoto(uri: Uri) {
        // 获取本地路径
        viewLifecycleOwner.lifecycleScope.launch {
            // The copy runs on the IO dispatcher. A null path ends the coroutine without calling
            // `addPhoto`. Because the coroutine runs in `viewLifecycleOwner`'s scope, it is
            // cancelled when the view is destroyed.
            val albumImagePath = withContext(Dispatchers.IO) {
                copyPhotoToCache(uri)
            } ?: return@launch
            viewModel.addPhoto(albumImagePath)
        }
    }

    /**
     * 将相册返回的内容 URI 复制到应用缓存目录，返回本地文件路径，失败时返回 null
     */
    private fun copyPhotoToCache(uri: Uri): String? {
        return runCatching {
            // `runCatching` is inline, so `return null` exits `copyPhotoToCache` directly when the
            // resolver returns no stream. Exceptions thrown while opening or copying become null
            // through `getOrNull`.
            val inputStream = requireContext().contentResolver.openInputStream(uri) ?: return null
            // 目的文件放在缓存目录
            val cacheFile = File.createTempFile("album_", ".jpg", requireContext().cacheDir)
            // `use` closes both streams even when the copy throws.
            inputStream.use { input ->
                // 目标文件输出
                FileOutputStream(cacheFile).use { output ->
                    input.copyTo(output)
                }
            }
            cacheFile.absolutePath
        }.getOrNull()
    }

    /**
     * 标记列表可刷新
     */
    private fun markAlbumDataChanged(albumType: AlbumType) {
        // When there is no previous entry, such as when this screen is the start destination,
        // nothing is written.
        findNavController().previousBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle[KEY_ALBUM_DATA_CHANGED] = true
            savedStateHandle[KEY_ALBUM_CHANGED_TYPE] = albumType.name
        }
    }

    /**
     * The delayed attach is removed first so it cannot run against a destroyed view. Clearing the
     * adapter, `adapterReady` and `latestState` makes a recreated view start again from
     * `initView`.
     */
    override fun onDestroyView() {
        LoadingDialog.dismiss(childFragmentManager)
        binding.recyclerPhotos.removeCallbacks(attachAdapterRunnable)
        binding.shimmerSkeleton.stopShimmer()
        // 先解绑 Adapter 再销毁视图
        binding.recyclerPhotos.adapter = null
        adapterReady = false
        latestState = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Number of grid columns passed to `GridLayoutManager`.
         */
        const val COLUMN_COUNT = 4

        /** 相册数据变化时写入上一页的返回值键 */
        const val KEY_ALBUM_DATA_CHANGED = "album_data_changed"

        /** 模板变化时记录对应相册的类型 */
        const val KEY_ALBUM_CHANGED_TYPE = "album_changed_type"

        /** 首次加载时延迟挂载 Adapter 的时长（毫秒） */
        const val ADAPTER_INIT_DELAY = 800L

        /** 同步到列表页的封面数量上限 */
        const val MAX_COVER_COUNT = 3
    }
}
