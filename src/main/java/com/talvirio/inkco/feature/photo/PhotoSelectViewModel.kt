/*
 * Drives a photo picker screen that loads template thumbnails for a device, lets the user switch
 * albums, and renders the chosen image at the device's target resolution. Initialization writes
 * the device parameters into the UI state, then starts watching the saved photo direction, loading
 * the personal history and loading the album list. Album contents pass from the repositories
 * through toPhotoItems, buildDisplayPhotos and buildAlbumItems into a per-album cache and the
 * state's items. Selecting a photo goes through processSelectedImage, which runs the image
 * processor and writes the result back only if the selection has not changed. Each long-running
 * kind of work keeps its own Job, so a newer request cancels or outlives an older one, and all
 * reads and writes go through the single _uiState snapshot.
 */
package com.talvirio.inkco.feature.photo

import android.graphics.BitmapFactory
import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.album.model.AlbumTemplate
import com.talvirio.inkco.data.album.repository.AlbumRepository
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.file.repository.FileStorageRepository
import com.talvirio.inkco.data.user.repository.UserRepository
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.photo.model.PhotoSelectAlbumUiModel
import com.talvirio.inkco.feature.photo.model.PhotoSelectItem
import com.talvirio.inkco.feature.photo.model.PhotoSource
import com.talvirio.inkco.image.file.ImageFileManager
import com.talvirio.inkco.image.processor.ImageProcessor
import com.talvirio.inkco.utils.DefaultDevicePhotos
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Keeps all screen state in one immutable PhotoSelectUiState that is replaced via copy on every
 * change, so each step reads the latest snapshot before writing a new one.
 */
@HiltViewModel
class PhotoSelectViewModel @Inject constructor(
    private val albumRepository: AlbumRepository,
    private val userRepository: UserRepository,
    private val deviceRepository: DeviceRepository,
    private val fileStorageRepository: FileStorageRepository,
    private val imageProcessor: ImageProcessor,
    private val imageFileManager: ImageFileManager,
    private val appSettingsStore: AppSettingsStore
) : BaseViewModel() {

    /**
     * Internal rather than private, so code elsewhere in the module can read or replace the state
     * directly; uiState is the read-only view the screen observes.
     */
    internal val _uiState = MutableStateFlow(PhotoSelectUiState())
    val uiState: StateFlow<PhotoSelectUiState> = _uiState.asStateFlow()

    /**
     * Makes initialize run only once per view model instance; later calls are ignored even when
     * they pass different arguments.
     */
    private var initialized = false
    /**
     * Photo id requested by the caller. The first successful history load consumes it and then
     * clears it, so later reloads select the first photo instead.
     */
    private var initialPhotoId: String? = null
    /**
     * Each job slot holds the latest task of one kind. Starting a new photo list or image
     * processing task cancels the previous one, so a late result cannot overwrite a newer
     * selection.
     */
    private var photoListJob: Job? = null
    private var imageProcessingJob: Job? = null
    private var photoDirectionJob: Job? = null
    private var albumListJob: Job? = null
    private var addPhotoJob: Job? = null
    /**
     * Album contents keyed by album id, with the default album stored under DEFAULT. A hit lets
     * selectAlbum skip the network; entries are only overwritten or removed, never expired.
     */
    private val albumPhotoCache = mutableMapOf<String, CachedAlbumContent>()

    fun initialize(
        deviceId: String,
        sn: String,
        deviceName: String,
        targetWidth: Int,
        targetHeight: Int,
        imageFormat: String,
        outputFormat: String,
        protocol: String,
        photoId: String
    ) {
        // The flag is set before any work, so a re-entrant call cannot start the loaders twice.
        if (initialized) return
        initialized = true
        val normalizedPhotoId = photoId.trim()
        // A blank or whitespace-only id means there is no preferred photo. For example, "  "
        // becomes null and the first photo is selected.
        initialPhotoId = if (normalizedPhotoId.isBlank()) null else normalizedPhotoId
        // This copy must come before the loaders below: loadPhotoHistory returns early on a blank
        // sn, and processSelectedImage rejects a zero target size, and both read those values from
        // this state.
        _uiState.value = _uiState.value.copy(
            deviceId = deviceId,
            sn = sn,
            deviceName = deviceName,
            targetWidth = targetWidth,
            targetHeight = targetHeight,
            imageFormat = imageFormat,
            outputFormat = outputFormat,
            protocol = protocol
        )
        observePhotoDirection()
        loadPhotoHistory()
        loadAlbumList()
    }

    /**
     * Switches albums by id. Blank ids, the album that is already selected and ids missing from
     * the current albums list are all ignored. A cached album is shown at once; otherwise its
     * photos are fetched.
     */
    fun selectAlbum(albumId: String) {
        val normalizedAlbumId = albumId.trim()
        if (normalizedAlbumId.isBlank()) return
        val currentState = _uiState.value
        if (currentState.selectedAlbumId == normalizedAlbumId) return
        val targetAlbum = currentState.albums.firstOrNull { it.id == normalizedAlbumId } ?: return
        val cachedAlbumContent = albumPhotoCache[targetAlbum.id]
        if (cachedAlbumContent != null) {
            showCachedAlbum(targetAlbum, cachedAlbumContent)
            return
        }
        loadAlbumPhotos(targetAlbum)
    }

    /**
     * Initial load of the default album. It fetches every personal template page, pads the result
     * to MIN_PHOTO_COUNT with built-in photos, puts the local picker tile first, caches the list
     * under DEFAULT and selects the initial photo. It does nothing without a serial number.
     */
    private fun loadPhotoHistory() {
        val sn = _uiState.value.sn
        if (sn.isBlank()) return
        photoListJob?.cancel()
        photoListJob = launchTask {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                // Page errors do not throw here, because loadAllHistoryPages stops at the first
                // non-success page; the catch below only handles exceptions thrown by the calls
                // themselves.
                val historyContent = loadAllHistoryPages()
                val historyPhotos = mapHistoryPhotos(historyContent)
                val displayPhotos = buildDisplayPhotos(historyPhotos)
                val items = buildList {
                    add(PhotoSelectItem.LocalPicker)
                    addAll(displayPhotos)
                }
                // Cached so that switching back to the default album from another album needs no
                // reload.
                cacheAlbumContent(
                    albumId = "DEFAULT",
                    items = items,
                    photos = displayPhotos
                )
                _uiState.value = _uiState.value.copy(
                    items = items,
                    isLoading = false
                )
                // Runs after items are published, so the grid is visible while the selected image
                // is still being processed.
                selectInitialPhoto(displayPhotos)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that a replaced job stops, instead of falling into
                // the fallback branch below.
                throw error
            } catch (error: Throwable) {
                // On failure the screen still shows the picker tile plus default photos only, up
                // to MIN_PHOTO_COUNT of them. This fallback is not cached, so the default album is
                // fetched again the next time it is selected from another album.
                val fallbackPhotos = buildDisplayPhotos(emptyList())
                val items = buildList {
                    add(PhotoSelectItem.LocalPicker)
                    addAll(fallbackPhotos)
                }
                _uiState.value = _uiState.value.copy(
                    items = items,
                    isLoading = false
                )
                fallbackPhotos.firstOrNull()?.let(::selectPhoto)
            }
        }
    }

    /**
     * Clears the grid and every selection field before fetching, so the old album's image never
     * shows while the new one loads. The list job and the processing job are both cancelled first.
     */
    private fun loadAlbumPhotos(album: PhotoSelectAlbumUiModel) {
        photoListJob?.cancel()
        imageProcessingJob?.cancel()
        _uiState.value = _uiState.value.copy(
            items = emptyList(),
            selectedPhotoId = null,
            selectedSource = null,
            selectedOriginUrl = "",
            sourceImageUri = null,
            processedImageUri = null,
            processedImagePath = null,
            imageWidth = 0f,
            imageHeight = 0f,
            imageLeft = 0f,
            imageTop = 0f,
            isLoading = true,
            isProcessingImage = false,
            processError = null,
            selectedAlbumId = album.id
        )
        photoListJob = launchTask {
            try {
                // Only the default album is padded with built-in photos; user and system albums
                // show exactly what the server returns.
                val photos = when (album.type) {
                    AlbumType.DEFAULT -> buildDisplayPhotos(mapHistoryPhotos(loadAllHistoryPages()))
                    AlbumType.USER_CREATED -> loadUserAlbumTemplates(album.id).toPhotoItems(PhotoSource.HISTORY)
                    AlbumType.SYSTEM_RECOMMENDATION -> loadAllSystemTemplatePages().toPhotoItems(PhotoSource.HISTORY)
                }
                val items = buildAlbumItems(album.type, photos)
                // Cached even if the user has already moved to another album, so the fetched
                // result can be reused later.
                cacheAlbumContent(albumId = album.id, items = items, photos = photos)
                // The user may have selected another album while this request ran, and these
                // results must not replace that album's grid.
                if (_uiState.value.selectedAlbumId != album.id) return@launchTask
                _uiState.value = _uiState.value.copy(
                    items = items,
                    isLoading = false
                )
                // Selects the album's first photo; an empty album leaves nothing selected.
                photos.firstOrNull()?.let(::selectPhoto)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Errors leave the grid empty and only end the loading state, and only while this
                // album is still selected. Nothing is cached, so selecting the album again retries
                // the fetch.
                if (_uiState.value.selectedAlbumId == album.id) {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Shows a cached album without waiting, resetting the selection the same way loadAlbumPhotos
     * does. It then selects the first photo, which reprocesses the image at the current target
     * size.
     */
    private fun showCachedAlbum(album: PhotoSelectAlbumUiModel, cachedAlbumContent: CachedAlbumContent) {
        photoListJob?.cancel()
        imageProcessingJob?.cancel()
        _uiState.value = _uiState.value.copy(
            items = cachedAlbumContent.items,
            selectedPhotoId = null,
            selectedSource = null,
            selectedOriginUrl = "",
            sourceImageUri = null,
            processedImageUri = null,
            processedImagePath = null,
            imageWidth = 0f,
            imageHeight = 0f,
            imageLeft = 0f,
            imageTop = 0f,
            isLoading = false,
            isProcessingImage = false,
            processError = null,
            selectedAlbumId = album.id
        )
        cachedAlbumContent.photos.firstOrNull()?.let(::selectPhoto)
    }

    /**
     * Publishes the two fixed albums at once with DEFAULT selected, then appends the signed-in
     * user's albums when they arrive. If a load is already running, the call does nothing.
     */
    private fun loadAlbumList() {
        if (albumListJob?.isActive == true) return
        _uiState.value = _uiState.value.copy(
            albums = createFixedAlbums(),
            selectedAlbumId = "DEFAULT",
            isLoadingAlbums = true
        )
        albumListJob = launchTask {
            try {
                // Only the first emission of the user flow is used, so a later sign-in is not
                // picked up by this load.
                val userId = userRepository.getUser().first().userId.trim()
                // Without a user id, only the fixed albums are shown.
                if (userId.isBlank()) {
                    _uiState.value = _uiState.value.copy(
                        albums = createFixedAlbums(),
                        isLoadingAlbums = false
                    )
                    return@launchTask
                }
                val userAlbums = loadAllUserAlbums(userId)
                _uiState.value = _uiState.value.copy(
                    albums = buildList {
                        addAll(createFixedAlbums())
                        addAll(userAlbums)
                    },
                    isLoadingAlbums = false
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Any failure falls back to the fixed albums and leaves selectedAlbumId as it is.
                _uiState.value = _uiState.value.copy(
                    albums = createFixedAlbums(),
                    isLoadingAlbums = false
                )
            }
        }
    }

    /**
     * The default and system albums use their type names as ids, which is why the cache and
     * selection code compare against the literal DEFAULT.
     */
    private fun createFixedAlbums(): List<PhotoSelectAlbumUiModel> {
        return listOf(
            PhotoSelectAlbumUiModel(
                id = "DEFAULT",
                name = DEFAULT_ALBUM_NAME,
                type = AlbumType.DEFAULT
            ),
            PhotoSelectAlbumUiModel(
                id = "SYSTEM_RECOMMENDATION",
                name = SYSTEM_ALBUM_NAME,
                type = AlbumType.SYSTEM_RECOMMENDATION
            )
        )
    }

    /**
     * Reads user album pages from USER_ALBUM_FIRST_PAGE until the last page, an empty page or a
     * failed request; albums fetched before a failure are kept. Entries with blank ids are
     * dropped, and distinctBy keeps the first of any duplicate id, so an album that appears on
     * both page 1 and page 2 is listed once.
     */
    private suspend fun loadAllUserAlbums(userId: String): List<PhotoSelectAlbumUiModel> {
        val albums = mutableListOf<PhotoSelectAlbumUiModel>()
        var pageNum = USER_ALBUM_FIRST_PAGE
        while (true) {
            val result = albumRepository.getUserAlbums(
                userId = userId,
                pageNum = pageNum,
                pageSize = USER_ALBUM_PAGE_SIZE
            ) as? ApiResult.Success ?: break
            val page = result.data ?: break
            albums += page.items.mapNotNull { album ->
                val id = album.id.trim()
                if (id.isBlank()) {
                    null
                } else {
                    PhotoSelectAlbumUiModel(
                        id = id,
                        name = album.name.trim(),
                        type = AlbumType.USER_CREATED
                    )
                }
            }
            if (page.isLast || page.items.isEmpty()) break
            pageNum++
        }
        return albums.distinctBy { it.id }
    }

    /**
     * Prefers the photo that matches initialPhotoId and falls back to the first photo when that id
     * is absent or not found. The id is cleared after one use, even when it did not match.
     */
    private fun selectInitialPhoto(photos: List<PhotoSelectItem.Photo>) {
        if (photos.isEmpty()) return
        val targetPhoto = initialPhotoId?.let { targetId ->
            photos.firstOrNull { it.id == targetId } ?: photos.firstOrNull()
        } ?: photos.firstOrNull()
        targetPhoto?.let(::selectPhoto)
        initialPhotoId = null
    }

    /**
     * Collects all personal templates, PAGE_SIZE at a time. A failed or null page ends the loop
     * with whatever was gathered so far, so callers get a partial or empty list rather than an
     * error.
     */
    internal suspend fun loadAllHistoryPages(): List<AlbumTemplate> {
        val content = mutableListOf<AlbumTemplate>()
        var pageNum = 1
        while (true) {
            val result = albumRepository.getPersonalTemplates(
                pageNum = pageNum,
                pageSize = PAGE_SIZE
            ) as? ApiResult.Success ?: break
            val page = result.data ?: break
            content += page.items
            // Either signal ends paging, so a server that never sets isLast still stops on an
            // empty page.
            if (page.isLast || page.items.isEmpty()) break
            // Also stops once pageNum reaches a positive totalPages; for example, totalPages 3
            // stops after page 3. A totalPages of 0 is outside 1..pageNum, so the other checks
            // decide when to stop.
            if (page.totalPages in 1..pageNum) break
            pageNum++
        }
        return content
    }

    /**
     * Uses the same paging and stop rules as loadAllHistoryPages, applied to the system template
     * endpoint.
     */
    internal suspend fun loadAllSystemTemplatePages(): List<AlbumTemplate> {
        val content = mutableListOf<AlbumTemplate>()
        var pageNum = 1
        while (true) {
            val result = albumRepository.getSystemTemplates(
                pageNum = pageNum,
                pageSize = PAGE_SIZE
            ) as? ApiResult.Success ?: break
            val page = result.data ?: break
            content += page.items
            if (page.isLast || page.items.isEmpty()) break
            if (page.totalPages in 1..pageNum) break
            pageNum++
        }
        return content
    }

    /**
     * The album detail returns all of its templates in one call; an error or a missing body yields
     * an empty list.
     */
    internal suspend fun loadUserAlbumTemplates(albumId: String): List<AlbumTemplate> {
        return when (val result = albumRepository.getUserAlbumDetail(albumId)) {
            is ApiResult.Success -> result.data?.templates.orEmpty()
            is ApiResult.Error -> emptyList()
        }
    }

    private fun mapHistoryPhotos(content: List<AlbumTemplate>): List<PhotoSelectItem.Photo> {
        return content.toPhotoItems(PhotoSource.HISTORY)
    }

    /**
     * Skips templates with a blank id or thumbnail. The trimmed thumbnail becomes both the
     * displayed image and the origin URL, so selecting a server photo processes the thumbnail
     * itself.
     */
    internal fun List<AlbumTemplate>.toPhotoItems(source: PhotoSource): List<PhotoSelectItem.Photo> {
        return asSequence()
            .mapNotNull { item ->
                val thumbnail = item.thumbnail.trim()
                val id = item.id.trim()
                if (thumbnail.isBlank() || id.isBlank()) return@mapNotNull null
                PhotoSelectItem.Photo(
                    id = id,
                    imageUrl = thumbnail,
                    source = source,
                    originUrl = thumbnail
                )
            }
            .toList()
    }

    // Pads the history with default photos up to MIN_PHOTO_COUNT.
    internal fun buildDisplayPhotos(history: List<PhotoSelectItem.Photo>): List<PhotoSelectItem.Photo> {
        // For example, two history photos give missing = 3, which appends ids __default_photo_1 to
        // __default_photo_3 built from the first three default URLs. If DEFAULT_URLS holds fewer
        // entries, take returns fewer and the list stays short. A history of five or more is
        // returned unchanged.
        if (history.size >= MIN_PHOTO_COUNT) return history
        val missing = MIN_PHOTO_COUNT - history.size
        val defaults = DefaultDevicePhotos.DEFAULT_URLS.take(missing).mapIndexed { index, url ->
            PhotoSelectItem.Photo(
                id = "$DEFAULT_ID_PREFIX${index + 1}",
                imageUrl = url,
                source = PhotoSource.DEFAULT,
                originUrl = url
            )
        }
        return history + defaults
    }

    /**
     * The system recommendation album gets no local picker tile; addPhotoToAlbum likewise refuses
     * that album type.
     */
    internal fun buildAlbumItems(
        albumType: AlbumType,
        photos: List<PhotoSelectItem.Photo>
    ): List<PhotoSelectItem> {
        return buildList {
            if (albumType != AlbumType.SYSTEM_RECOMMENDATION) {
                add(PhotoSelectItem.LocalPicker)
            }
            addAll(photos)
        }
    }

    fun onPhotoClick(photo: PhotoSelectItem.Photo) {
        selectPhoto(photo)
    }

    /**
     * Swaps width and height, so 800 by 480 becomes 480 by 800. It then saves the resulting
     * direction for this device's serial number and reprocesses the current image at the new size.
     * Does nothing while the size is unset.
     */
    fun toggleDirection() {
        val currentState = _uiState.value
        if (currentState.targetWidth <= 0 || currentState.targetHeight <= 0) return
        val nextWidth = currentState.targetHeight
        val nextHeight = currentState.targetWidth
        _uiState.value = currentState.copy(
            targetWidth = nextWidth,
            targetHeight = nextHeight
        )
        val direction = PhotoDirection.fromDimensions(nextWidth, nextHeight)
        launchTask {
            // Uses the sn from the snapshot taken before the swap; the write runs in its own job
            // and is not awaited.
            appSettingsStore.setPhotoDirection(currentState.sn, direction)
        }
        val currentSourceUri = currentState.sourceImageUri?.trim().orEmpty()
        if (currentSourceUri.isNotBlank()) {
            // An image URI with no recorded source is left unprocessed.
            val currentSource = currentState.selectedSource ?: return
            processSelectedImage(
                sourceUri = currentSourceUri,
                source = currentSource,
                photoId = currentState.selectedPhotoId,
                originUrl = currentState.selectedOriginUrl
            )
        }
    }

    /**
     * Collects the settings flow in a job tied to this view model, passing each value to
     * ObservePhotoDirectionCollector together with this instance. Only one collector job is kept
     * at a time.
     */
    private fun observePhotoDirection() {
        photoDirectionJob?.cancel()
        photoDirectionJob = launchTask {
            appSettingsStore.settings.collect(ObservePhotoDirectionCollector(this@PhotoSelectViewModel))
        }
    }

    /**
     * Resizes the target to the given direction and reprocesses the current image only when the
     * resolved size differs. Repeated settings emissions that yield the same size therefore cause
     * no extra processing.
     */
    internal fun applyPhotoDirection(direction: PhotoDirection) {
        val currentState = _uiState.value
        val (nextWidth, nextHeight) = direction.resolve(
            width = currentState.targetWidth,
            height = currentState.targetHeight
        )
        if (nextWidth == currentState.targetWidth && nextHeight == currentState.targetHeight) {
            return
        }
        _uiState.value = currentState.copy(
            targetWidth = nextWidth,
            targetHeight = nextHeight
        )
        val currentSourceUri = currentState.sourceImageUri?.trim().orEmpty()
        if (currentSourceUri.isNotBlank()) {
            val currentSource = currentState.selectedSource ?: return
            processSelectedImage(
                sourceUri = currentSourceUri,
                source = currentSource,
                photoId = currentState.selectedPhotoId,
                originUrl = currentState.selectedOriginUrl
            )
        }
    }

    /**
     * Grid photos enter processing here: imageUrl is the processing source, and originUrl is kept
     * in the state.
     */
    internal fun selectPhoto(photo: PhotoSelectItem.Photo) {
        processSelectedImage(
            sourceUri = photo.imageUrl,
            source = photo.source,
            photoId = photo.id,
            originUrl = photo.originUrl
        )
    }

    /**
     * Copies the picked image into the cache before processing, so the pipeline works on a file
     * path. The copy serves as both source and origin and has no photo id. A failed copy shows the
     * exception message, or a fixed fallback text, as processError.
     */
    fun onLocalImageSelected(uri: String) {
        if (uri.isBlank()) return
        launchTask {
            runCatching {
                val cacheFile = imageFileManager.copyOriginalToCache(uri)
                processSelectedImage(
                    sourceUri = cacheFile.absolutePath,
                    source = PhotoSource.LOCAL,
                    photoId = null,
                    originUrl = cacheFile.absolutePath
                )
            }.onFailure { error ->
                if (error is CancellationException) throw error
                Log.e("MISS", "onLocalImageSelected error", error)
                _uiState.value = _uiState.value.copy(
                    processError = error.message?.takeIf { it.isNotBlank() } ?: "图片处理失败"
                )
            }
        }
    }

    /**
     * Uploads a local image as a new personal vision template and, for a user album, links it to
     * that album; it then refreshes the album and selects the new photo. Blank paths, a run
     * already in progress, having no selected album, and the system album are all ignored.
     */
    fun addPhotoToAlbum(filePath: String) {
        val normalizedFilePath = filePath.trim()
        if (normalizedFilePath.isBlank() || addPhotoJob?.isActive == true) return
        val currentAlbum = _uiState.value.selectedAlbum ?: return
        if (currentAlbum.type == AlbumType.SYSTEM_RECOMMENDATION) return
        addPhotoJob = launchTask {
            _uiState.value = _uiState.value.copy(isAddingPhoto = true)
            try {
                // Each step returns null on failure, which ends the task without a message; the
                // finally block still clears isAddingPhoto.
                val imageSize = readImageSize(normalizedFilePath) ?: return@launchTask
                val imageUrl = uploadImage(normalizedFilePath) ?: return@launchTask
                val templateId = createVisionTemplate(
                    imageUrl = imageUrl,
                    width = imageSize.width,
                    height = imageSize.height
                ) ?: return@launchTask
                // The default album needs no link call; it is simply reloaded from the personal
                // template list.
                val addedSuccessfully = when (currentAlbum.type) {
                    AlbumType.DEFAULT -> {
                        refreshAlbumAfterAdding(currentAlbum)
                        true
                    }

                    AlbumType.USER_CREATED -> {
                        // Dropping the cached default album forces a fresh history load the next
                        // time that album is selected; this happens before the link result is
                        // known.
                        albumPhotoCache.remove("DEFAULT")
                        when (albumRepository.addTemplateToAlbum(currentAlbum.id, templateId)) {
                            is ApiResult.Success -> {
                                refreshAlbumAfterAdding(currentAlbum)
                                true
                            }
                            is ApiResult.Error -> false
                        }
                    }

                    AlbumType.SYSTEM_RECOMMENDATION -> false
                }
                // Selects the new photo only if the user is still on the album it was added to.
                // The local file is processed, and the uploaded URL is kept as the origin.
                if (addedSuccessfully && _uiState.value.selectedAlbumId == currentAlbum.id) {
                    processSelectedImage(
                        sourceUri = normalizedFilePath,
                        source = PhotoSource.HISTORY,
                        photoId = templateId,
                        originUrl = imageUrl
                    )
                }
            } finally {
                _uiState.value = _uiState.value.copy(isAddingPhoto = false)
            }
        }
    }

    /**
     * Reloads an album after an upload and updates its cache entry, but replaces the visible grid
     * only while that album is still selected. The selection itself is not changed here.
     */
    private suspend fun refreshAlbumAfterAdding(album: PhotoSelectAlbumUiModel) {
        val photos = when (album.type) {
            AlbumType.DEFAULT -> buildDisplayPhotos(mapHistoryPhotos(loadAllHistoryPages()))
            AlbumType.USER_CREATED -> loadUserAlbumTemplates(album.id).toPhotoItems(PhotoSource.HISTORY)

            AlbumType.SYSTEM_RECOMMENDATION -> emptyList()
        }
        val items = buildAlbumItems(album.type, photos)
        cacheAlbumContent(albumId = album.id, items = items, photos = photos)
        val currentState = _uiState.value
        if (currentState.selectedAlbumId == album.id) {
            _uiState.value = currentState.copy(
                items = items,
                isLoading = false
            )
        }
    }

    /**
     * Overwrites any earlier entry for the same album id.
     */
    internal fun cacheAlbumContent(
        albumId: String,
        items: List<PhotoSelectItem>,
        photos: List<PhotoSelectItem.Photo>
    ) {
        albumPhotoCache[albumId] = CachedAlbumContent(
            items = items,
            photos = photos
        )
    }

    /**
     * items is the grid content, including a picker tile where one applies; photos holds only the
     * photo entries and is used to pick the first photo to select.
     */
    private data class CachedAlbumContent(
        val items: List<PhotoSelectItem>,
        val photos: List<PhotoSelectItem.Photo>
    )

    /**
     * Checks that the path exists, is a regular file and is non-empty before uploading. Returns
     * the trimmed URL, or null on an error or a blank URL.
     */
    private suspend fun uploadImage(filePath: String): String? {
        val file = File(filePath)
        if (!file.exists() || !file.isFile || file.length() <= 0L) return null
        return when (val result = fileStorageRepository.uploadImage(filePath)) {
            is ApiResult.Success -> result.data?.url?.trim()?.takeIf { it.isNotBlank() }
            is ApiResult.Error -> null
        }
    }

    /**
     * Builds a template whose canvas matches the image's own pixel size, so the image fills the
     * canvas exactly. Returns the created template id, or null.
     */
    private suspend fun createVisionTemplate(
        imageUrl: String,
        width: Int,
        height: Int
    ): String? {
        if (imageUrl.isBlank() || width <= 0 || height <= 0) return null
        val template = VisionTemplateBuilder.build(
            config = VisionTemplateConfig(
                imageUrl = imageUrl,
                canvasWidth = width,
                canvasHeight = height,
                imageWidth = width,
                imageHeight = height
            )
        )
        // thumbnail is set to the uploaded image URL, which toPhotoItems later uses as both the
        // display image and the origin.
        val request = VisionTemplateCreateRequest(
            appId = "",
            content = template.content,
            name = buildTemplateName(),
            width = width,
            height = height,
            sizeInches = false,
            style = template.style,
            thumbnail = imageUrl,
            type = TEMPLATE_TYPE,
            visionType = VISION_TYPE_PERSONAL,
            releaseTime = buildReleaseTime(),
            null,
            null
        )
        return when (val result = deviceRepository.createVisionTemplate(request)) {
            is ApiResult.Success -> result.data?.id?.trim()?.takeIf { it.isNotBlank() }
            is ApiResult.Error -> null
        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixel memory is allocated. An
     * unreadable file leaves the out dimensions non-positive, which yields null.
     */
    private fun readImageSize(filePath: String): ImageSize? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return ImageSize(
            width = options.outWidth,
            height = options.outHeight
        )
    }

    /**
     * The name ends in a minute-resolution local timestamp from TEMPLATE_NAME_FORMATTER, so two
     * uploads within the same minute get the same name.
     */
    private fun buildTemplateName(): String {
        return "未命名的母版_${LocalDateTime.now().format(TEMPLATE_NAME_FORMATTER)}"
    }

    /**
     * Formatted from the device's local clock, with no zone information.
     */
    private fun buildReleaseTime(): String {
        return LocalDateTime.now().format(SERVER_DATE_TIME_FORMATTER)
    }

    /**
     * Checks the target size, records the new selection and clears the previous output, then
     * processes the image in a new job. The target size comes from the snapshot taken before
     * launch, so a later direction change does not affect this run but triggers a reprocess of its
     * own.
     */
    private fun processSelectedImage(
        sourceUri: String,
        source: PhotoSource,
        photoId: String?,
        originUrl: String
    ) {
        val currentState = _uiState.value
        // A zero or negative size means the device parameters were never set; the current
        // selection is left untouched.
        if (currentState.targetWidth <= 0 || currentState.targetHeight <= 0) {
            _uiState.value = currentState.copy(processError = "设备分辨率无效")
            return
        }
        // Cancelling the previous job is the first guard against stale results. The source check
        // after processing is the second, for any result that arrives anyway.
        imageProcessingJob?.cancel()
        _uiState.value = currentState.copy(
            selectedPhotoId = photoId,
            selectedSource = source,
            selectedOriginUrl = originUrl.trim(),
            sourceImageUri = sourceUri,
            processedImageUri = null,
            processedImagePath = null,
            imageWidth = 0f,
            imageHeight = 0f,
            imageLeft = 0f,
            imageTop = 0f,
            isProcessingImage = true,
            processError = null
        )
        imageProcessingJob = launchTask {
            runCatching {
                val processed = imageProcessor.process(
                    source = sourceUri,
                    targetWidth = currentState.targetWidth,
                    targetHeight = currentState.targetHeight
                )
                val latestState = _uiState.value
                // If the selection moved to a different source URI or source type while
                // processing, this result is discarded.
                if (latestState.sourceImageUri != sourceUri || latestState.selectedSource != source) return@runCatching
                _uiState.value = latestState.copy(
                    processedImageUri = processed.uri,
                    processedImagePath = processed.filePath,
                    imageWidth = processed.width.toFloat(),
                    imageHeight = processed.height.toFloat(),
                    imageLeft = processed.left,
                    imageTop = processed.top,
                    isProcessingImage = false,
                    processError = null
                )
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                val latestState = _uiState.value
                // Errors from a superseded selection are discarded in the same way.
                if (latestState.sourceImageUri != sourceUri || latestState.selectedSource != source) return@getOrElse
                _uiState.value = latestState.copy(
                    isProcessingImage = false,
                    processError = error.message?.takeIf { it.isNotBlank() } ?: "图片处理失败"
                )
            }
        }
    }

    /**
     * Replaces the processed image's bounds with the on-screen layout reported by the UI. Zero,
     * negative, NaN and infinite values are rejected, as are any updates that arrive before a
     * processed file exists.
     */
    fun onImageLayoutChanged(width: Float, height: Float, left: Float, top: Float) {
        if (width <= 0f || height <= 0f) return
        if (!width.isFinite() || !height.isFinite() || !left.isFinite() || !top.isFinite()) return
        val currentState = _uiState.value
        if (currentState.processedImagePath.isNullOrBlank()) return
        _uiState.value = currentState.copy(
            imageWidth = width,
            imageHeight = height,
            imageLeft = left,
            imageTop = top
        )
    }

    private data class ImageSize(
        val width: Int,
        val height: Int
    )

    private companion object {
        /**
         * Page size for personal and system template paging; user albums use USER_ALBUM_PAGE_SIZE
         * instead.
         */
        const val PAGE_SIZE = 50
        const val FIRST_PAGE = 1
        /**
         * Minimum number of photos in the default album; a shorter history is padded with built-in
         * photos.
         */
        const val MIN_PHOTO_COUNT = 5
        const val DEFAULT_ID_PREFIX = "__default_photo_"
        const val DEFAULT_ALBUM_NAME = "default_album_name"
        const val SYSTEM_ALBUM_NAME = "system_album_name"
        const val USER_ALBUM_FIRST_PAGE = 1
        const val USER_ALBUM_PAGE_SIZE = 20
        const val TEMPLATE_TYPE = "vision"
        const val VISION_TYPE_PERSONAL = "PERSONAL"
        val TEMPLATE_NAME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
        val SERVER_DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

}
