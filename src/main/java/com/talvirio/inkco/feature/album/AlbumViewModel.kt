/*
 * Keeps the album screen's state: a system-recommendation album, a default album and a paged list
 * of user-created albums, all held in one list in uiState, with one-off success events sent
 * through the effect channel. loadAlbums or refreshAll fetch the system album, the default album
 * and the first user-album page in parallel, then replace the whole state. loadMoreUserAlbums
 * appends later pages, tracked by currentUserAlbumPage and userAlbumLastPage. Create, rename,
 * delete, move and copy each call the repository, then either patch the list locally or refetch
 * only the affected albums. Each action keeps its own Job, so a repeated call of the same action
 * is dropped while one is active.
 */
package com.talvirio.inkco.feature.album

import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.user.UserProfile
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.album.model.PagedData
import com.talvirio.inkco.data.album.model.UserAlbum
import com.talvirio.inkco.data.album.repository.AlbumRepository
import com.talvirio.inkco.data.user.repository.UserRepository
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.album.model.AlbumUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.supervisorScope

@HiltViewModel
class AlbumViewModel @Inject constructor(
    internal val albumRepository: AlbumRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Every update replaces the value with a modified copy, so collectors always get whole
     * snapshots. After an initial load the list order is system album, default album, then user
     * albums.
     */
    internal val _uiState = MutableStateFlow(AlbumUiState())
    val uiState: StateFlow<AlbumUiState> = _uiState.asStateFlow()
    /**
     * With a buffered channel, send from move or copy suspends only when the buffer is full.
     * Through receiveAsFlow, each event goes to one collector only.
     */
    internal val _effect = Channel<AlbumEffect>(Channel.BUFFERED)
    val effect: Flow<AlbumEffect> = _effect.receiveAsFlow()

    /**
     * Set only after an initial load has written its result. loadAlbums checks it so a repeat call
     * does not reload, and refreshAll clears it.
     */
    internal var hasInitialLoaded = false
    private var initialLoadJob: Job? = null
    private var loadMoreJob: Job? = null
    /**
     * Empty until the initial load reads the profile. refreshUserAlbums fills it if it is still
     * blank, and loadMoreUserAlbums does nothing while it is blank.
     */
    internal var currentUserId: String = ""
    /**
     * Highest user-album page merged into the list. refreshUserAlbums refetches pages from the
     * first up to this one.
     */
    private var currentUserAlbumPage = USER_ALBUM_FIRST_PAGE
    /**
     * Starts true, so load-more stays blocked until a fetched page reports that it is not the
     * last. Its negation is copied into hasMoreUserAlbums.
     */
    internal var userAlbumLastPage = true

    /**
     * One Job per action. An active job makes a repeat of the same action a no-op, while different
     * actions can still run at the same time.
     */
    private var createAlbumJob: Job? = null
    private var renameAlbumJob: Job? = null
    private var deleteAlbumJob: Job? = null
    private var movePhotoJob: Job? = null
    private var copyPhotoJob: Job? = null

    /** 首次加载相册，已加载过或正在加载时忽略。*/
    fun loadAlbums() {
        if (hasInitialLoaded) {
            return
        }
        // An in-flight load is left running here, unlike refreshAll, which cancels it.
        if (initialLoadJob?.isActive == true) {
            return
        }
        loadInitialAlbums()
    }

    /** 重新加载全部相册。 */
    fun refreshAll() {
        // Both loads are cancelled and paging is reset first, so an older page result cannot
        // append to the list the new load is about to replace.
        initialLoadJob?.cancel()
        loadMoreJob?.cancel()
        hasInitialLoaded = false
        currentUserAlbumPage = USER_ALBUM_FIRST_PAGE
        userAlbumLastPage = true
        loadInitialAlbums()
    }

    /**
     * Fetches and appends the next user-album page. Example: after page 1 of 10 albums with isLast
     * false, this requests page 2, and on success sets currentUserAlbumPage to 2.
     */
    fun loadMoreUserAlbums() {
        val current = _uiState.value
        // Skipped while there is no user id, while the initial load or another load-more runs, or
        // once the last page is known.
        if (currentUserId.isBlank() || current.isLoading || current.isLoadingMore || userAlbumLastPage) {
            return
        }
        if (loadMoreJob?.isActive == true) {
            return
        }

        loadMoreJob = launchTask {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            val nextPage = currentUserAlbumPage + 1
            when (val result = albumRepository.getUserAlbums(currentUserId, nextPage, USER_ALBUM_PAGE_SIZE)) {
                is ApiResult.Success -> {
                    // A success with null data only clears the loading flag. The page counter
                    // stays, so the next call retries the same page.
                    val page = result.data ?: run {
                        _uiState.value = _uiState.value.copy(isLoadingMore = false)
                        return@launchTask
                    }
                    // The counter moves only after a successful page, so a failed request is
                    // retried with the same page number.
                    currentUserAlbumPage = nextPage
                    userAlbumLastPage = page.isLast
                    val newAlbums = page.items.map { it.toUiModel() }
                    // New albums are appended without removing duplicates; only refreshUserAlbums
                    // applies distinctBy.
                    _uiState.value = _uiState.value.copy(
                        albums = _uiState.value.albums + newAlbums,
                        isLoadingMore = false,
                        hasMoreUserAlbums = !userAlbumLastPage
                    )
                }

                is ApiResult.Error -> {
                    // An error changes no paging state, so the next call requests the same page
                    // again.
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                }
            }
        }
    }

    /** 创建用户相册，成功后把新相册插入“我创建的相册”区域。 */
    fun createAlbum(name: String) {
        val inputName = name.trim()
        // The name is trimmed first. Blank input, or a create that is still running, is ignored.
        if (inputName.isBlank() || createAlbumJob?.isActive == true) {
            return
        }
        createAlbumJob = launchTask {
            when (val result = albumRepository.createAlbum(inputName)) {
                is ApiResult.Success -> {
                    // Null data or a blank id returns without inserting anything or sending an
                    // effect.
                    val data = result.data ?: return@launchTask
                    val albumId = data.id.trim()
                    if (albumId.isBlank()) {
                        return@launchTask
                    }
                    // The server's name is used, falling back to the typed name when the response
                    // name is blank. The new album starts with zero photos and no covers.
                    val createdAlbum = AlbumUiModel(
                        id = albumId,
                        name = data.name.trim().ifBlank { inputName },
                        photoCount = 0,
                        coverUrls = emptyList(),
                        type = AlbumType.USER_CREATED
                    )
                    insertCreatedAlbum(createdAlbum)
                }
                is ApiResult.Error -> {
                    // Failures are only logged; neither state nor effect changes.
                    Log.e(
                        "MISS",
                        result.message
                    )
                }
            }
        }
    }

    /** 重命名用户创建的相册，成功后只更新本地名称。 */
    fun renameAlbum(albumId: String, name: String) {
        val targetAlbumId = albumId.trim()
        val newName = name.trim()
        if (targetAlbumId.isBlank() || newName.isBlank()) {
            return
        }
        // Only an album already in the loaded list can be renamed; an unknown id returns without a
        // request.
        val targetAlbum = _uiState.value.albums.firstOrNull { it.id == targetAlbumId } ?: return
        // Albums that are not user-created, and names that are unchanged, skip the network call.
        if (targetAlbum.type != AlbumType.USER_CREATED || targetAlbum.name == newName) {
            return
        }
        if (renameAlbumJob?.isActive == true) {
            return
        }
        renameAlbumJob = launchTask {
            when (val result = albumRepository.renameAlbum(targetAlbumId, newName)) {
                is ApiResult.Success -> {
                    // Only the local name changes; photo count and covers are not refetched.
                    updateAlbumName(targetAlbumId, newName)
                }
                is ApiResult.Error -> {
                    Log.e(
                        "MISS",
                        result.message
                    )
                }
            }
        }
    }

    /** 删除用户创建的相册，成功后从列表移除。 */
    fun deleteAlbum(albumId: String) {
        val targetAlbumId = albumId.trim()
        if (targetAlbumId.isBlank()) {
            return
        }
        val targetAlbum = _uiState.value.albums.firstOrNull { it.id == targetAlbumId } ?: return
        // Only user-created albums are deleted, one delete at a time.
        if (targetAlbum.type != AlbumType.USER_CREATED || deleteAlbumJob?.isActive == true) {
            return
        }
        deleteAlbumJob = launchTask {
            when (val result = albumRepository.deleteAlbum(targetAlbumId)) {
                is ApiResult.Success -> {
                    // Removal matches both id and type.
                    removeAlbum(targetAlbumId)
                }
                is ApiResult.Error -> {
                    Log.e(
                        "MISS",
                        result.message
                    )
                }
            }
        }
    }
    /** 收到局部更新事件后，只改目标相册。 */
    fun applyAlbumSync(sync: AlbumSyncData) {
        val current = _uiState.value
        val updatedAlbums = current.albums.map { album ->
            val shouldUpdate = when (sync.albumType) {
                AlbumType.DEFAULT -> album.type == AlbumType.DEFAULT
                AlbumType.USER_CREATED -> album.type == AlbumType.USER_CREATED && album.id == sync.albumId
                AlbumType.SYSTEM_RECOMMENDATION -> false
            }
            if (!shouldUpdate) {
                album
            } else {
                album.copy(
                    name = if (sync.albumType == AlbumType.USER_CREATED) sync.albumName else album.name,
                    photoCount = sync.photoCount,
                    coverUrls = sync.coverUrls
                )
            }
        }
        // Written from the snapshot taken above. No suspension comes in between, so the read and
        // the write happen in one step. A sync that matches nothing still writes an equal copy.
        _uiState.value = current.copy(albums = updatedAlbums)
    }

    /** 选择后移动照片：默认相册用移除专辑接口，用户相册用移除源专辑加加入专辑接口。 */
    fun moveSelectedPhotos(
        sourceAlbumId: String,
        templateIds: List<String>,
        targetAlbumId: String,
        targetAlbumType: AlbumType
    ) {
        // Checked before any validation, so only one move runs at a time.
        if (movePhotoJob?.isActive == true) {
            return
        }

        val sourceId = sourceAlbumId.trim()
        val targetId = targetAlbumId.trim()
        // Ids are trimmed, blanks dropped and duplicates removed. Example: [" a", "a", " ", "b"]
        // becomes ["a", "b"].
        val movingTemplateIds = templateIds
            .map(String::trim)
            .filter(String::isNotBlank)
            .distinct()
        if (sourceId.isBlank() || movingTemplateIds.isEmpty()) {
            return
        }
        // The system album is never a target.
        if (targetAlbumType == AlbumType.SYSTEM_RECOMMENDATION) {
            return
        }
        // A DEFAULT target needs no id, because that move only removes from the source. A
        // user-album target must be non-blank and differ from the source.
        if (targetAlbumType == AlbumType.USER_CREATED && targetId.isBlank()) {
            return
        }
        if (targetAlbumType == AlbumType.USER_CREATED && sourceId == targetId) {
            return
        }

        movePhotoJob = launchTask {
            // isOperating is cleared in finally, so it also resets on failure or cancellation.
            _uiState.value = _uiState.value.copy(isOperating = true)
            try {
                val moved = when (targetAlbumType) {
                    AlbumType.DEFAULT -> moveToDefaultAlbum(
                        sourceAlbumId = sourceId,
                        templateIds = movingTemplateIds
                    )
                    AlbumType.USER_CREATED -> moveToUserAlbum(
                        sourceAlbumId = sourceId,
                        targetAlbumId = targetId,
                        templateIds = movingTemplateIds
                    )
                    AlbumType.SYSTEM_RECOMMENDATION -> false
                }
                // When the move fails, nothing is refetched and no effect is sent; finally still
                // clears isOperating.
                if (moved) {
                    when (targetAlbumType) {
                        AlbumType.DEFAULT -> {
                            // Both the user-album pages and the default album are refetched. Their
                            // Boolean results are ignored, so the effect is sent even if a refresh
                            // fails.
                            refreshUserAlbums()
                            refreshDefaultAlbumNow()
                        }
                        AlbumType.USER_CREATED -> {
                            refreshUserAlbums()
                        }
                        AlbumType.SYSTEM_RECOMMENDATION -> Unit
                    }
                    // Sent after the refreshes finish, so collectors receive it once the list has
                    // been updated.
                    _effect.send(AlbumEffect.MoveSuccess)
                }
            } finally {
                _uiState.value = _uiState.value.copy(isOperating = false)
            }
        }
    }

    /** 选择后复制照片到目标相册。 */
    fun copySelectedPhotos(
        sourceAlbumId: String,
        templateIds: List<String>,
        targetAlbumId: String,
        targetAlbumType: AlbumType
    ) {
        // One copy at a time; its input checks match those of moveSelectedPhotos.
        if (copyPhotoJob?.isActive == true) {
            return
        }

        val sourceId = sourceAlbumId.trim()
        val targetId = targetAlbumId.trim()
        val copyingTemplateIds = templateIds
            .map(String::trim)
            .filter(String::isNotBlank)
            .distinct()
        if (sourceId.isBlank() || copyingTemplateIds.isEmpty()) {
            return
        }
        if (targetAlbumType == AlbumType.SYSTEM_RECOMMENDATION) {
            return
        }
        if (targetAlbumType == AlbumType.USER_CREATED && targetId.isBlank()) {
            return
        }
        if (targetAlbumType == AlbumType.USER_CREATED && sourceId == targetId) {
            return
        }

        copyPhotoJob = launchTask {
            // Copy uses the same isOperating flag as move.
            _uiState.value = _uiState.value.copy(isOperating = true)
            try {
                val copied = when (targetAlbumType) {
                    // A DEFAULT target makes no request, counts as copied, and only refetches the
                    // default album.
                    AlbumType.DEFAULT -> true
                    AlbumType.USER_CREATED ->
                        albumRepository.addTemplatesToAlbum(targetId, copyingTemplateIds) is ApiResult.Success
                    AlbumType.SYSTEM_RECOMMENDATION -> false
                }
                if (copied) {
                    when (targetAlbumType) {
                        AlbumType.DEFAULT -> {
                            refreshDefaultAlbumNow()
                        }
                        AlbumType.USER_CREATED -> {
                            refreshUserAlbums()
                        }
                        AlbumType.SYSTEM_RECOMMENDATION -> Unit
                    }
                    _effect.send(AlbumEffect.CopySuccess)
                }
            } finally {
                _uiState.value = _uiState.value.copy(isOperating = false)
            }
        }
    }

    /**
     * 根据“照片改变了哪个相册”只重新拉取该相册。
     * DEFAULT：更新默认相册封面/数量；USER_CREATED：更新用户相册列表。
     */
    fun refreshChangedAlbum(albumType: AlbumType) {
        // Each call starts a new task that is not kept, so repeated calls can overlap.
        launchTask {
            when (albumType) {
                AlbumType.SYSTEM_RECOMMENDATION -> Unit
                AlbumType.DEFAULT -> {
                    refreshDefaultAlbumNow()
                }
                AlbumType.USER_CREATED -> {
                    refreshUserAlbums()
                }
            }
        }
    }

    /** 按已加载的页数重新拉取用户相册并替换列表中的用户相册。 */
    internal suspend fun refreshUserAlbums(): Boolean {
        // Uses the cached id, or reads the profile once and caches it. A blank id returns false
        // and leaves the state untouched.
        val userId = currentUserId.trim().ifBlank {
            getCurrentUserId().also { currentUserId = it }
        }
        if (userId.isBlank()) {
            return false
        }

        // Example: with pages 1 and 2 loaded at 10 per page, pages 1 and 2 are fetched again, up
        // to 20 albums. If page 1 now reports isLast, the loop stops and the counter drops to 1.
        val maxLoadedPage = currentUserAlbumPage.coerceAtLeast(USER_ALBUM_FIRST_PAGE)
        val refreshedAlbums = mutableListOf<AlbumUiModel>()
        var actualLastLoadedPage = USER_ALBUM_FIRST_PAGE
        var lastLoaded = false
        for (page in USER_ALBUM_FIRST_PAGE..maxLoadedPage) {
            when (val result = albumRepository.getUserAlbums(userId, page, USER_ALBUM_PAGE_SIZE)) {
                is ApiResult.Success -> {
                    // Any null or error page returns false before the state is touched, so a
                    // partial fetch never replaces the list.
                    val pageData = result.data ?: return false
                    refreshedAlbums += pageData.items.map { it.toUiModel() }
                    actualLastLoadedPage = page
                    lastLoaded = pageData.isLast
                    if (lastLoaded) {
                        break
                    }
                }
                is ApiResult.Error -> return false
            }
        }
        currentUserAlbumPage = actualLastLoadedPage
        userAlbumLastPage = lastLoaded
        val current = _uiState.value
        // System and default entries keep their order. All user albums are replaced by the
        // refetched ones, placed after them; distinctBy keeps the first copy of an id repeated
        // across pages.
        val fixedAlbums = current.albums.filter { it.type != AlbumType.USER_CREATED }
        _uiState.value = current.copy(
            albums = fixedAlbums + refreshedAlbums.distinctBy { it.id },
            hasMoreUserAlbums = !userAlbumLastPage
        )
        return true
    }

    /**
     * Only removes the templates from the source album; no add call is made for a default target.
     */
    private suspend fun moveToDefaultAlbum(sourceAlbumId: String, templateIds: List<String>): Boolean {
        return when (albumRepository.removeTemplatesFromAlbum(sourceAlbumId, templateIds)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun moveToUserAlbum(
        sourceAlbumId: String,
        targetAlbumId: String,
        templateIds: List<String>
    ): Boolean {
        // Removal from the source runs first, and a failure there stops the move before anything
        // is added.
        when (albumRepository.removeTemplatesFromAlbum(sourceAlbumId, templateIds)) {
            is ApiResult.Error -> return false
            is ApiResult.Success -> Unit
        }
        // If adding to the target fails, the templates are added back to the source. The result of
        // that call is not checked, and the move reports false.
        return when (albumRepository.addTemplatesToAlbum(targetAlbumId, templateIds)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> {
                // 加入目标相册失败时把照片放回源相册
                albumRepository.addTemplatesToAlbum(sourceAlbumId, templateIds)
                false
            }
        }
    }

    /**
     * Matches both id and type, so a system or default entry that shares the id is kept.
     */
    private fun removeAlbum(albumId: String) {
        val current = _uiState.value
        _uiState.value = current.copy(
            albums = current.albums.filterNot { it.id == albumId && it.type == AlbumType.USER_CREATED }
        )
    }

    /** 插入到第一个用户相册之前，没有用户相册时追加到末尾。 */
    private fun insertCreatedAlbum(album: AlbumUiModel) {
        val current = _uiState.value
        val albums = current.albums.toMutableList()
        val userAlbumIndex = albums.indexOfFirst { it.type == AlbumType.USER_CREATED }
        if (userAlbumIndex >= 0) {
            albums.add(userAlbumIndex, album)
        } else {
            albums.add(album)
        }
        _uiState.value = current.copy(albums = albums)
    }

    /**
     * Renames only the user-created entry with this id; all other entries are reused unchanged.
     */
    private fun updateAlbumName(albumId: String, name: String) {
        val current = _uiState.value
        val albums = current.albums.map { album ->
            if (album.id == albumId && album.type == AlbumType.USER_CREATED) {
                album.copy(name = name)
            } else {
                album
            }
        }
        _uiState.value = current.copy(albums = albums)
    }

    private fun loadInitialAlbums() {
        // Any earlier initial load is cancelled, so only the newest one writes state.
        initialLoadJob?.cancel()
        initialLoadJob = launchTask {
            // A fresh AlbumUiState drops the current albums and all other flags while loading.
            _uiState.value = AlbumUiState(isLoading = true)
            // The user id is read before any request starts, because the user-album and
            // default-album requests read currentUserId.
            currentUserId = getCurrentUserId()
            currentUserAlbumPage = USER_ALBUM_FIRST_PAGE
            userAlbumLastPage = true
            // The three requests run in parallel. Under supervisorScope a failing child does not
            // cancel its siblings, though awaiting a failed child throws here.
            supervisorScope {
                val systemAlbum = async { requestSystemAlbum() }
                val defaultAlbum = async { requestDefaultAlbum() }
                val userAlbumsResult = async {
                    albumRepository.getUserAlbums(currentUserId, USER_ALBUM_FIRST_PAGE, USER_ALBUM_PAGE_SIZE)
                }
                // The user page is awaited first, so buildUserAlbums sets userAlbumLastPage before
                // hasMoreUserAlbums is computed from it.
                val userAlbums = buildUserAlbums(userAlbumsResult.await())
                // Builds a new state holding system, default, then the first user page, with all
                // other fields at their defaults.
                _uiState.value = AlbumUiState(
                    albums = listOf(systemAlbum.await(), defaultAlbum.await()) + userAlbums,
                    hasMoreUserAlbums = !userAlbumLastPage
                )
                // Set only after the state is written, so a cancelled load leaves it false and
                // loadAlbums can start again.
                hasInitialLoaded = true
            }
        }
    }

    private suspend fun getCurrentUserId(): String {
        // Takes the first emission of the profile flow, suspending until one arrives.
        val profile: UserProfile = userRepository.getUser().first()
        return profile.userId.trim()
    }

    /** 拉取全部系统模板，统计数量并取前几张作为封面。 */
    internal suspend fun requestSystemAlbum(): AlbumUiModel {
        val imageUrls = mutableListOf<String>()
        var pageNum = SYSTEM_FIRST_PAGE
        // Walks pages until one reports isLast, comes back empty, has null data or fails. An error
        // stops the walk quietly, keeping what was gathered. Example: pages of 20, 20 and 5
        // thumbnails give photoCount 45 and covers from the first three. Blank thumbnails are
        // neither counted nor used as covers.
        while (true) {
            when (val result = albumRepository.getSystemTemplates(pageNum, SYSTEM_PAGE_SIZE)) {
                is ApiResult.Success -> {
                    val page = result.data ?: break
                    for (template in page.items) {
                        val url = template.thumbnail.trim()
                        if (url.isNotBlank()) {
                            imageUrls.add(url)
                        }
                    }
                    if (page.isLast || page.items.isEmpty()) {
                        break
                    }
                    pageNum++
                }
                is ApiResult.Error -> break
            }
        }
        return AlbumUiModel(
            id = SYSTEM_ALBUM_ID,
            name = SYSTEM_ALBUM_NAME,
            photoCount = imageUrls.size,
            coverUrls = imageUrls.take(MAX_COVER_COUNT),
            type = AlbumType.SYSTEM_RECOMMENDATION
        )
    }

    /** 拉取全部个人模板，统计数量并取前几张作为封面。 */
    internal suspend fun requestDefaultAlbum(): AlbumUiModel {
        // Falls back to an empty default album when the first page cannot be read, so the initial
        // list always has a default entry.
        return requestDefaultAlbumOrNull() ?: createEmptyDefaultAlbum()
    }

    /** Returns null when the first page of personal templates cannot be read. */
    private suspend fun requestDefaultAlbumOrNull(): AlbumUiModel? {
        // Without a user id no request is made, and a non-null empty album is returned.
        if (currentUserId.isBlank()) {
            return createEmptyDefaultAlbum()
        }
        val imageUrls = mutableListOf<String>()
        var pageNum = PERSONAL_FIRST_PAGE
        while (true) {
            when (val result = albumRepository.getPersonalTemplates(pageNum, PERSONAL_PAGE_SIZE)) {
                is ApiResult.Success -> {
                    // Null data or an error on the first page yields null. On a later page, it
                    // stops the walk and keeps the counts gathered so far.
                    val page = result.data ?: if (pageNum == PERSONAL_FIRST_PAGE) return null else break
                    for (template in page.items) {
                        val url = template.thumbnail.trim()
                        if (url.isNotBlank()) {
                            imageUrls.add(url)
                        }
                    }
                    if (page.isLast || page.items.isEmpty()) {
                        break
                    }
                    pageNum++
                }
                is ApiResult.Error -> if (pageNum == PERSONAL_FIRST_PAGE) return null else break
            }
        }
        return AlbumUiModel(
            id = DEFAULT_ALBUM_ID,
            name = DEFAULT_ALBUM_NAME,
            photoCount = imageUrls.size,
            coverUrls = imageUrls.take(MAX_COVER_COUNT),
            type = AlbumType.DEFAULT
        )
    }

    internal suspend fun refreshDefaultAlbumNow(): Boolean {
        // When the first page fails it returns false and leaves the shown default album as it was.
        val defaultAlbum = requestDefaultAlbumOrNull() ?: return false
        replaceDefaultAlbum(defaultAlbum)
        return true
    }

    /**
     * Replaces every DEFAULT entry. If the list holds none, nothing is added.
     */
    private fun replaceDefaultAlbum(defaultAlbum: AlbumUiModel) {
        val current = _uiState.value
        val albums = current.albums.map { album ->
            if (album.type == AlbumType.DEFAULT) defaultAlbum else album
        }
        _uiState.value = current.copy(albums = albums)
    }

    private fun createEmptyDefaultAlbum(): AlbumUiModel {
        return AlbumUiModel(
            id = DEFAULT_ALBUM_ID,
            name = DEFAULT_ALBUM_NAME,
            photoCount = 0,
            coverUrls = emptyList(),
            type = AlbumType.DEFAULT
        )
    }

    internal fun buildUserAlbums(result: ApiResult<PagedData<UserAlbum>>): List<AlbumUiModel> {
        // A non-success result and null data are treated alike: no user albums, and no further
        // pages.
        val page = (result as? ApiResult.Success<PagedData<UserAlbum>>)?.data
        if (page == null) {
            userAlbumLastPage = true
            return emptyList()
        }
        userAlbumLastPage = page.isLast
        return page.items.map { it.toUiModel() }
    }

    /**
     * A negative template count is clamped to 0. Covers are trimmed, blanks dropped, and at most
     * MAX_COVER_COUNT kept. The sequence stops reading covers once it has enough.
     */
    private fun UserAlbum.toUiModel(): AlbumUiModel {
        return AlbumUiModel(
            id = id,
            name = name,
            photoCount = templateCount.coerceAtLeast(0),
            coverUrls = covers.asSequence()
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .take(MAX_COVER_COUNT)
                .toList(),
            type = AlbumType.USER_CREATED
        )
    }

    /**
     * Builds system and default entries with zero counts and no covers.
     */
    private fun createFixedEmptyAlbums(): List<AlbumUiModel> {
        return listOf(
            AlbumUiModel(
                id = SYSTEM_ALBUM_ID,
                name = SYSTEM_ALBUM_NAME,
                photoCount = 0,
                coverUrls = emptyList(),
                type = AlbumType.SYSTEM_RECOMMENDATION
            ),
            createEmptyDefaultAlbum()
        )
    }

    /**
     * Page numbers start at 1. Personal and system templates are fetched 20 per request and user
     * albums 10. MAX_COVER_COUNT caps covers for all three album kinds.
     */
    companion object {
        const val DEFAULT_ALBUM_ID = "default_album"
        const val DEFAULT_ALBUM_NAME = "default_album_name"
        const val MAX_COVER_COUNT = 3
        const val PERSONAL_FIRST_PAGE = 1
        const val PERSONAL_PAGE_SIZE = 20
        const val SYSTEM_ALBUM_ID = "system_recommendation"
        const val SYSTEM_ALBUM_NAME = "system_album_name"
        const val SYSTEM_FIRST_PAGE = 1
        const val SYSTEM_PAGE_SIZE = 20
        const val USER_ALBUM_FIRST_PAGE = 1
        const val USER_ALBUM_PAGE_SIZE = 10
    }
}
