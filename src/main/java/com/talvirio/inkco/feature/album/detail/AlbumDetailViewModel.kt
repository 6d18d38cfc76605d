/*
 * Drives one album's detail screen. It loads that album's photos from one of three sources chosen
 * by its album type, and adds a photo by measuring, uploading and registering it as a template,
 * then reloading. It also renames user albums and tracks a photo selection used for deleting. All
 * screen data lives in one state flow that every method replaces through copy. One-off events go
 * out through a channel. Each network action has its own job, so a repeated call is dropped while
 * the same action still runs. loadAlbum must run first, because the other actions read the album
 * id and type from the state it sets.
 */
package com.talvirio.inkco.feature.album.detail

import android.graphics.BitmapFactory
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.album.model.AlbumTemplate
import com.talvirio.inkco.data.album.repository.AlbumRepository
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import com.talvirio.inkco.data.file.repository.FileStorageRepository
import com.talvirio.inkco.feature.album.model.AlbumPhotoUiModel
import com.talvirio.inkco.feature.album.model.AlbumType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hilt builds this view model with the album, device and file storage repositories. The add-photo
 * flow uses all three.
 */
@HiltViewModel
class AlbumDetailViewModel @Inject constructor(
    private val albumRepository: AlbumRepository,
    private val deviceRepository: DeviceRepository,
    private val fileStorageRepository: FileStorageRepository
) : BaseViewModel() {
    /**
     * Pages are numbered from 1 and hold 40 items. A 90-photo album is fetched as pages 1, 2 and 3
     * holding 40, 40 and 10 items.
     */
    private companion object {
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = 40

        private const val TEMPLATE_TYPE = "vision"
        private const val VISION_TYPE_PERSONAL = "PERSONAL"

        /**
         * The name stamp has minute precision, so templates created within the same minute get the
         * same name.
         */
        val TEMPLATE_NAME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
        /**
         * Release times are sent with second precision, as year-month-day and hour-minute-second.
         */
        val SERVER_DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

    private val _uiState = MutableStateFlow(AlbumDetailUiState())
    val uiState: StateFlow<AlbumDetailUiState> = _uiState.asStateFlow()

    /**
     * A buffered channel lets effects queue while no collector is active. With receiveAsFlow, each
     * effect reaches only one collector.
     */
    private val _effect = Channel<AlbumDetailEffect>(Channel.BUFFERED)
    val effect: Flow<AlbumDetailEffect> = _effect.receiveAsFlow()

    /**
     * Records the last requested album so repeat calls with the same id and type are ignored. It
     * is set before loading finishes, so a failed load is not retried by calling loadAlbum again
     * with the same arguments.
     */
    private var loadedAlbumId: String = ""
    private var loadedAlbumType: AlbumType? = null
    /**
     * These jobs only detect an action that is still running. Different actions, such as renaming
     * and deleting, can run at the same time.
     */
    private var loadJob: Job? = null
    private var addPhotoJob: Job? = null
    private var renameAlbumJob: Job? = null
    private var deletePhotoJob: Job? = null

    fun loadAlbum(
        albumId: String,
        albumName: String,
        albumType: AlbumType
    ) {
        val targetAlbumId = albumId.trim()
        if (targetAlbumId.isBlank()) return
        // A call for the same album is skipped. A call for a different album while a load is
        // active is dropped without updating loadedAlbumId, so a later call can still load it.
        if (loadedAlbumId == targetAlbumId && loadedAlbumType == albumType) return
        if (loadJob?.isActive == true) return

        loadedAlbumId = targetAlbumId
        loadedAlbumType = albumType
        // The state is replaced rather than copied, which clears the previous album's photos,
        // selection and flags.
        _uiState.value = AlbumDetailUiState(
            albumId = targetAlbumId,
            albumName = albumName,
            albumType = albumType,
            isLoading = true
        )

        // System and default albums are fetched without the id. Only user-created albums are
        // looked up by it.
        loadJob = launchTask {
            when (albumType) {
                AlbumType.SYSTEM_RECOMMENDATION -> loadSystemAlbum()
                AlbumType.DEFAULT -> loadDefaultAlbum()
                AlbumType.USER_CREATED -> loadUserAlbum(targetAlbumId)
            }
        }
    }

    fun addPhoto(filePath: String) {
        val selectedFilePath = filePath.trim()
        if (selectedFilePath.isBlank()) return
        if (addPhotoJob?.isActive == true) return
        val state = _uiState.value
        // System recommendation albums are read-only here, and the state's own canAddPhoto flag
        // must also allow adding.
        if (!state.canAddPhoto || state.albumType == AlbumType.SYSTEM_RECOMMENDATION) return

        addPhotoJob = launchTask {
            _uiState.value = _uiState.value.copy(isAddingPhoto = true)
            try {
                // Each step returns null on failure and ends the task with no effect sent. The
                // finally block still clears isAddingPhoto.
                val imageSize = readImageSize(selectedFilePath) ?: return@launchTask
                val remoteUrl = uploadImage(selectedFilePath) ?: return@launchTask
                val templateId = createVisionTemplate(
                    imageUrl = remoteUrl,
                    width = imageSize.width,
                    height = imageSize.height
                ) ?: return@launchTask

                // Uses the state captured at call time, so the id and type are those of the album
                // shown when the photo was picked.
                when (state.albumType) {
                    AlbumType.DEFAULT -> {
                        // No separate add request is made for the default album. All its pages are
                        // reloaded, and AlbumChanged is sent only if that reload succeeded.
                        if (loadDefaultAlbum()) {
                            _effect.send(AlbumDetailEffect.AlbumChanged)
                        }
                    }

                    // A user album needs the new template linked to it explicitly before it is
                    // reloaded.
                    AlbumType.USER_CREATED -> {
                        addTemplateToUserAlbum(
                            albumId = state.albumId,
                            templateId = templateId
                        )
                    }

                    AlbumType.SYSTEM_RECOMMENDATION -> Unit
                }
            } finally {
                _uiState.value = _uiState.value.copy(isAddingPhoto = false)
            }
        }
    }

    fun renameAlbum(name: String) {
        val newName = name.trim()
        val state = _uiState.value
        if (state.albumType != AlbumType.USER_CREATED) return
        if (state.albumId.isBlank() || newName.isBlank()) return
        // Names are compared after trimming, so "Trip " to "Trip" sends no request.
        if (newName == state.albumName.trim()) return
        if (renameAlbumJob?.isActive == true) return

        renameAlbumJob = launchTask {
            _uiState.value = _uiState.value.copy(isRenaming = true)
            try {
                // On error, the name and state stay as they were and no effect is sent.
                when (albumRepository.renameAlbum(state.albumId, newName)) {
                    is ApiResult.Success -> {
                        _uiState.value = _uiState.value.copy(albumName = newName)
                        _effect.send(AlbumDetailEffect.AlbumChanged)
                    }

                    is ApiResult.Error -> Unit
                }
            } finally {
                _uiState.value = _uiState.value.copy(isRenaming = false)
            }
        }
    }

    /**
     * Starts selection with exactly this photo, replacing any earlier selection. Only photos
     * present in the current list qualify.
     */
    fun enterSelectionMode(photoId: String) {
        val targetPhotoId = photoId.trim()
        if (targetPhotoId.isBlank()) return

        val state = _uiState.value
        if (state.albumType == AlbumType.SYSTEM_RECOMMENDATION) return
        if (state.photos.none { photo -> photo.id == targetPhotoId }) return

        _uiState.value = state.copy(
            isSelectionMode = true,
            selectedPhotoIds = setOf(targetPhotoId)
        )
    }

    fun togglePhotoSelection(photoId: String) {
        val targetPhotoId = photoId.trim()
        if (targetPhotoId.isBlank()) return

        val state = _uiState.value
        if (!state.isSelectionMode) return
        if (state.photos.none { photo -> photo.id == targetPhotoId }) return

        val nextSelectedPhotoIds = state.selectedPhotoIds.toMutableSet()
        // remove returns false when the id was absent, which turns it into an add. Toggling b on
        // {a, b} gives {a}, and toggling c on {a} gives {a, c}. The set may become empty while
        // selection mode stays on.
        if (!nextSelectedPhotoIds.remove(targetPhotoId)) {
            nextSelectedPhotoIds.add(targetPhotoId)
        }
        _uiState.value = state.copy(selectedPhotoIds = nextSelectedPhotoIds)
    }

    fun exitSelectionMode() {
        val state = _uiState.value
        // Returns early when there is nothing to clear.
        if (!state.isSelectionMode && state.selectedPhotoIds.isEmpty()) return

        _uiState.value = state.copy(
            isSelectionMode = false,
            selectedPhotoIds = emptySet()
        )
    }

    fun getSelectedPhotos(): List<AlbumPhotoUiModel> {
        val state = _uiState.value
        if (state.selectedPhotoIds.isEmpty()) return emptyList()
        // The result follows the order of the photo list, not the order in which photos were
        // selected.
        return state.photos.filter { photo -> photo.id in state.selectedPhotoIds }
    }

    fun deletePhotos(templateIds: List<String>) {
        if (deletePhotoJob?.isActive == true) return
        val state = _uiState.value
        if (state.albumType == AlbumType.SYSTEM_RECOMMENDATION) return

        // Ids are trimmed, blanks dropped, duplicates removed, and ids not in the current list
        // discarded. With photos holding only 7, the input [" 7", "7", "", "9"] becomes ["7"].
        val targetTemplateIds = templateIds
            .asSequence()
            .map { templateId -> templateId.trim() }
            .filter { templateId -> templateId.isNotBlank() }
            .distinct()
            .filter { templateId -> state.photos.any { photo -> photo.id == templateId } }
            .toList()
        // When nothing remains, no task starts and isDeleting never changes.
        if (targetTemplateIds.isEmpty()) return

        deletePhotoJob = launchTask {
            _uiState.value = _uiState.value.copy(isDeleting = true)
            try {
                val deleted = when (state.albumType) {
                    AlbumType.DEFAULT -> deleteFromDefaultAlbum(targetTemplateIds)
                    AlbumType.USER_CREATED -> deleteFromUserAlbum(
                        albumId = state.albumId,
                        templateIds = targetTemplateIds
                    )

                    AlbumType.SYSTEM_RECOMMENDATION -> false
                }
                // Local photos and the selection change only after the server reports success. On
                // failure both are kept.
                if (deleted) {
                    removePhotosFromLocal(targetTemplateIds)
                    _effect.send(AlbumDetailEffect.PhotosDeleted(state.albumType))
                }
            } finally {
                _uiState.value = _uiState.value.copy(isDeleting = false)
            }
        }
    }

    /**
     * Reads the current state rather than the state captured when the delete started, and also
     * leaves selection mode.
     */
    private fun removePhotosFromLocal(templateIds: List<String>) {
        if (templateIds.isEmpty()) return
        val deletingIds = templateIds.toHashSet()
        val state = _uiState.value
        _uiState.value = state.copy(
            photos = state.photos.filterNot { photo -> photo.id in deletingIds },
            isSelectionMode = false,
            selectedPhotoIds = emptySet()
        )
    }

    private suspend fun deleteFromDefaultAlbum(templateIds: List<String>): Boolean {
        if (templateIds.isEmpty()) return false
        // Every id must be numeric, otherwise nothing is deleted.
        val templateIdLongs = templateIds.mapNotNull { it.toLongOrNull() }
        // ["12", "x"] maps to [12]. The sizes differ, so false is returned and no request is made.
        if (templateIdLongs.isEmpty() || templateIdLongs.size != templateIds.size) return false

        return when (albumRepository.deleteVisionTemplates(templateIdLongs)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun deleteFromUserAlbum(albumId: String, templateIds: List<String>): Boolean {
        val targetAlbumId = albumId.trim()
        if (targetAlbumId.isBlank() || templateIds.isEmpty()) return false

        // User album removals send the string ids as given, without numeric conversion.
        return when (albumRepository.removeTemplatesFromAlbum(targetAlbumId, templateIds)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun uploadImage(filePath: String): String? {
        val file = File(filePath)
        // A missing path, a directory or an empty file returns null before any upload is
        // attempted.
        if (!file.exists() || !file.isFile || file.length() <= 0L) return null
        return when (val result = fileStorageRepository.uploadImage(filePath)) {
            is ApiResult.Success -> result.data?.url?.trim()?.takeIf { it.isNotBlank() }
            is ApiResult.Error -> null
        }
    }

    private suspend fun createVisionTemplate(imageUrl: String, width: Int, height: Int): String? {
        if (imageUrl.isBlank() || width <= 0 || height <= 0) return null
        // The measured width and height fill both size pairs of the config.
        val templateDocument = VisionTemplateBuilder.build(
            VisionTemplateConfig(imageUrl, width, height, width, height)
        )
        val createRequest = VisionTemplateCreateRequest(
            appId = "",
            content = templateDocument.content,
            name = buildTemplateName(),
            width = width,
            height = height,
            sizeInches = false,
            style = templateDocument.style,
            thumbnail = imageUrl,
            type = TEMPLATE_TYPE,
            visionType = VISION_TYPE_PERSONAL,
            releaseTime = buildReleaseTime(),
            null,
            null
        )

        // Yields the trimmed template id, or null when the id is missing or blank.
        return when (val result = deviceRepository.createVisionTemplate(createRequest)) {
            is ApiResult.Success -> result.data?.id?.trim()?.takeIf { it.isNotBlank() }
            is ApiResult.Error -> null
        }
    }

    private suspend fun addTemplateToUserAlbum(albumId: String, templateId: String) {
        val targetAlbumId = albumId.trim()
        val newTemplateId = templateId.trim()
        if (targetAlbumId.isBlank() || newTemplateId.isBlank()) return

        val addResult = albumRepository.addTemplateToAlbum(
            albumId = targetAlbumId,
            templateId = newTemplateId
        )

        // Either a failed link or a failed reload returns without sending AlbumChanged.
        if (addResult !is ApiResult.Success) return
        if (!loadUserAlbum(targetAlbumId)) return
        _effect.send(AlbumDetailEffect.AlbumChanged)
    }

    /**
     * Always marks the album loaded. If the first page fails, the screen shows an empty list.
     */
    private suspend fun loadSystemAlbum() {
        val photos = mutableListOf<AlbumPhotoUiModel>()
        var pageNum = FIRST_PAGE
        // Fetch pages until the last one; a failed page keeps what was loaded so far.
        while (true) {
            val result = albumRepository.getSystemTemplates(pageNum = pageNum, pageSize = PAGE_SIZE)
            if (result !is ApiResult.Success) break
            val page = result.data ?: break
            photos += page.items.map(::toPhotoUiModel)
            // An empty page also ends the loop, so paging stops even if no page is flagged as
            // last.
            if (page.isLast || page.items.isEmpty()) break
            pageNum += 1
        }
        _uiState.value = _uiState.value.copy(
            photos = photos,
            isLoading = false,
            hasLoaded = true
        )
    }

    /**
     * Unlike the system album, a failed page discards every page fetched in this call and keeps
     * the previous photos and hasLoaded. It returns false so callers skip AlbumChanged.
     */
    private suspend fun loadDefaultAlbum(): Boolean {
        val photos = mutableListOf<AlbumPhotoUiModel>()
        var pageNum = FIRST_PAGE
        while (true) {
            val result = albumRepository.getPersonalTemplates(pageNum = pageNum, pageSize = PAGE_SIZE)
            if (result !is ApiResult.Success) {
                _uiState.value = _uiState.value.copy(isLoading = false)
                return false
            }
            // A success without data stops paging and is treated as a successful load of the pages
            // fetched so far.
            val page = result.data ?: break
            photos += page.items.map(::toPhotoUiModel)
            if (page.isLast || page.items.isEmpty()) break
            pageNum += 1
        }
        _uiState.value = _uiState.value.copy(
            photos = photos,
            isLoading = false,
            hasLoaded = true
        )
        return true
    }

    /**
     * Fetches the album in one request. On success the server's name replaces the name passed to
     * loadAlbum.
     */
    private suspend fun loadUserAlbum(albumId: String): Boolean {
        when (val result = albumRepository.getUserAlbumDetail(albumId)) {
            is ApiResult.Success -> {
                val albumDetail = result.data
                // A success without data empties the list and still returns false, so callers send
                // no effect.
                if (albumDetail == null) {
                    _uiState.value = _uiState.value.copy(
                        photos = emptyList(),
                        isLoading = false,
                        hasLoaded = true
                    )
                    return false
                }
                _uiState.value = _uiState.value.copy(
                    albumName = albumDetail.name,
                    photos = albumDetail.templates.map { template ->
                        AlbumPhotoUiModel(
                            id = template.id,
                            imageUrl = template.thumbnail.trim()
                        )
                    },
                    isLoading = false,
                    hasLoaded = true
                )
                return true
            }
            is ApiResult.Error -> {
                // On error the previous photos and hasLoaded are kept; only the spinner is cleared.
                _uiState.value = _uiState.value.copy(isLoading = false)
                return false
            }
        }
    }

    private fun readImageSize(filePath: String): ImageSize? {
        // inJustDecodeBounds reads only the image header into outWidth and outHeight without
        // allocating a bitmap. decodeFile's null return is therefore ignored.
        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, bounds)
        // An unreadable or non-image file leaves the dimensions non-positive, which ends the
        // add-photo flow.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        return ImageSize(
            width = bounds.outWidth,
            height = bounds.outHeight
        )
    }

    /**
     * Uses the same id and trimmed-thumbnail mapping that loadUserAlbum builds inline.
     */
    private fun toPhotoUiModel(template: AlbumTemplate): AlbumPhotoUiModel {
        return AlbumPhotoUiModel(
            id = template.id,
            imageUrl = template.thumbnail.trim()
        )
    }

    private fun buildTemplateName(): String {
        // A fixed prefix is followed by a twelve-digit stamp of the device's local date and time
        // down to the minute.
        return "未命名的母版_${TEMPLATE_NAME_FORMATTER.format(LocalDateTime.now())}"
    }

    private fun buildReleaseTime(): String {
        // Uses the device's local time with no zone information attached.
        return SERVER_DATE_TIME_FORMATTER.format(LocalDateTime.now())
    }

    /**
     * Holds the decoded pixel dimensions. readImageSize creates one only when both are positive.
     */
    private data class ImageSize(
        val width: Int,
        val height: Int
    )
}
