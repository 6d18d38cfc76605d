/*
 * Builds the home screen's state from the login session, the locally stored devices, the chosen
 * device, per-device recent photos and last-update times, change-photo thumbnails and the photo
 * direction settings, all merged into one StateFlow. Three observers started in init react to
 * session and device changes. One clears or prunes the cached per-device data, one loads the
 * current device's recent photos after a short delay, and one preloads the latest photo of every
 * other photo frame. loadHomeIfNeeded and refreshHome run a full refresh that syncs devices,
 * reloads thumbnails and force-reloads photo history, while one-shot navigation goes out through
 * the effect channel.
 */
package com.talvirio.inkco.feature.home

import androidx.lifecycle.viewModelScope
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.album.repository.AlbumRepository
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.sync.DeviceSyncManager
import com.talvirio.inkco.feature.home.device.HomeDeviceUiModel
import com.talvirio.inkco.feature.home.device.HomePhotoUiModel
import com.talvirio.inkco.feature.home.device.LastUpdateType
import com.talvirio.inkco.feature.home.device.LastUpdateUiModel
import com.talvirio.inkco.utils.DefaultDevicePhotos
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val deviceRepository: DeviceRepository,
    private val deviceSyncManager: DeviceSyncManager,
    private val albumRepository: AlbumRepository,
    appSettingsStore: AppSettingsStore,
) : BaseViewModel() {
    /**
     * Set true as soon as the first refresh starts and reset only by clearHomeCache, so after a
     * logout loadHomeIfNeeded runs again.
     */
    internal var homeLoaded = false
    /**
     * Set and cleared only by refreshHomeInternal inside try/finally, so at most one refresh body
     * runs at a time.
     */
    internal var isRefreshingHome = false

    /**
     * Trimmed id of the device whose history request is in flight, which lets loadRecentPhotos
     * skip a duplicate launch for it.
     */
    private var loadingPhotoDeviceSn: String? = null
    /**
     * Holds only the latest delayed current-device load, because each new loadRecentPhotos call
     * cancels the previous one.
     */
    private var photoHistoryJob: Job? = null
    /**
     * Shared by loadHomeIfNeeded and refreshHome, so starting either one cancels a pending run of
     * the other.
     */
    private var refreshHomeJob: Job? = null

    /**
     * Null means no explicit choice, and the observers and combineInitialState then fall back to
     * the first photo frame.
     */
    private val selectedDeviceSn = MutableStateFlow<String?>(null)
    /**
     * Keyed by trimmed device id; a non-empty entry takes precedence over the device's stored
     * lastPhotoUrl when the state is built.
     */
    private val recentPhotoMap = MutableStateFlow<Map<String, List<HomePhotoUiModel>>>(emptyMap())
    /**
     * Raw server timestamp per device id, or an empty string when the device has no sent photo,
     * which shows as an empty LastUpdateUiModel.
     */
    private val lastUpdateMap = MutableStateFlow<Map<String, String>>(emptyMap())
    private val changePhotoPhotos = MutableStateFlow<List<HomePhotoUiModel>>(emptyList())
    /**
     * A plain set rather than a flow, so changing it never emits a new UI state; it only stops
     * later non-forced loads for the ids it holds.
     */
    private val loadedLatestPhotoDeviceSns = mutableSetOf<String>()

    /**
     * The inner combine derives the base state from five sources and the outer one adds the
     * thumbnails and directions. Equal consecutive states are dropped, and WhileSubscribed(5_000)
     * keeps the upstream alive for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<HomeUiState> =
        combine(
            combine(
                authRepository.session,
                deviceRepository.getLocalDevices(),
                selectedDeviceSn,
                recentPhotoMap,
                lastUpdateMap,
                ::combineInitialState,
            ),
            changePhotoPhotos,
            appSettingsStore.settings,
        ) { state, changePhotos, settings ->
            state.copy(changePhotoPhotos = changePhotos, photoDirections = settings.photoDirections)
        }.distinctUntilChanged()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = HomeUiState(),
        )

    /**
     * The buffer queues effects sent with trySend until a collector reads them, and receiveAsFlow
     * hands each effect to a single collector once.
     */
    private val _effect = Channel<HomeEffect>(Channel.BUFFERED)
    val effect: Flow<HomeEffect> = _effect.receiveAsFlow()

    init {
        observeHomeCacheValidity()
        observeCurrentDevice()
        observeOtherDeviceLatestPhotos()
    }

    private fun observeHomeCacheValidity() {
        launchTask {
            combine(
                authRepository.session,
                deviceRepository.getLocalDevices(),
            ) { session, devices ->
                session.isLoggedIn to devices
            }.collect { (isLoggedIn, devices) ->
                if (!isLoggedIn) {
                    // A logout wipes every cache, including homeLoaded, so the next login starts
                    // from a full load.
                    clearHomeCache()
                    return@collect
                }
                // While logged in, every change in the device list prunes the data of devices that
                // no longer exist.
                cleanupRemovedDevices(devices)
            }
        }
    }

    /**
     * The current device is the selected photo frame if it still exists, otherwise the first photo
     * frame, and null when logged out or when there are no frames. Comparing only ids means
     * changes to other device fields do not trigger a reload.
     */
    private fun observeCurrentDevice() {
        launchTask {
            combine(
                authRepository.session,
                deviceRepository.getLocalDevices(),
                selectedDeviceSn,
            ) { session, localDevices, selectedSn ->
                takeIf { session.isLoggedIn }
                    ?.let { localDevices.filter(::isPhotoFrame) }
                    ?.let { it.firstOrNull { device -> device.id == selectedSn } ?: it.firstOrNull() }
            }
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .collect { currentDevice ->
                    if (currentDevice != null) {
                        // loadRecentPhotos ignores devices that are already loaded, so re-emitting
                        // the same device costs no request.
                        loadRecentPhotos(currentDevice)
                    }
                }
        }
    }

    /**
     * collectLatest cancels an unfinished preload when the set of non-selected frames changes, and
     * the id-list comparison ignores updates that leave that set the same.
     */
    private fun observeOtherDeviceLatestPhotos() {
        launchTask {
            combine(
                authRepository.session,
                deviceRepository.getLocalDevices(),
                selectedDeviceSn,
            ) { session, localDevices, selectedSn ->
                takeIf { session.isLoggedIn }
                    ?.let { localDevices.filter(::isPhotoFrame) }
                    ?.filterNot { device -> device.id == selectedSn }
                    .orEmpty()
            }
                .distinctUntilChanged { old, new -> old.map { it.id } == new.map { it.id } }
                .collectLatest { otherDevices ->
                    preloadLatestPhotos(otherDevices)
                }
        }
    }

    /**
     * Devices are loaded one after another, skipping blank ids. Without forceRefresh it also skips
     * loaded ids: with A already loaded and B not, only B is requested; with forceRefresh both
     * are.
     */
    internal suspend fun preloadLatestPhotos(
        devices: List<DeviceInfo>,
        forceRefresh: Boolean = false,
    ) {
        devices.forEach { device ->
            val deviceSn = device.id.trim()
            if (deviceSn.isBlank()) return@forEach
            if (!forceRefresh && deviceSn in loadedLatestPhotoDeviceSns) return@forEach
            loadRecentPhotosInternal(device = device, forceRefresh = forceRefresh)
        }
    }

    /**
     * homeLoaded is checked again after reading the session, because another call may have set it
     * meanwhile. A logged-out session leaves it false, so a later call retries.
     */
    fun loadHomeIfNeeded() {
        if (homeLoaded) return
        refreshHomeJob?.cancel()
        refreshHomeJob = launchTask {
            val session = authRepository.session.first()
            if (!session.isLoggedIn || homeLoaded) return@launchTask
            homeLoaded = true
            refreshHomeInternal()
        }
    }

    /**
     * A tap during a running refresh is ignored; otherwise any pending loadHomeIfNeeded run is
     * cancelled and replaced.
     */
    fun refreshHome() {
        if (isRefreshingHome) return
        refreshHomeJob?.cancel()
        refreshHomeJob = launchTask {
            refreshHomeInternal()
        }
    }

    /**
     * Thumbnails are loaded before photo history because loadRecentPhotosInternal uses the first
     * thumbnail as its image when a device has no sent photo. A failed device sync stops the
     * refresh before either step.
     */
    private suspend fun refreshHomeInternal() {
        if (isRefreshingHome) return
        isRefreshingHome = true
        try {
            val session = authRepository.session.first()
            if (!session.isLoggedIn) return

            val refreshResult = deviceSyncManager.refreshDevices(true)
            if (refreshResult is com.talvirio.inkco.core.network.model.ApiResult.Error) return

            loadChangePhotoPhotos()

            // Reads the local devices again after the sync, so photo history follows the
            // just-refreshed list.
            val refreshedDevices = deviceRepository.getLocalDevices().first().filter(::isPhotoFrame)
            if (refreshedDevices.isNotEmpty()) {
                refreshPhotoHistory(refreshedDevices)
            }
        } finally {
            // Clearing the flag in finally also covers cancellation; otherwise every later refresh
            // would return at once.
            isRefreshingHome = false
        }
    }

    /**
     * The current device is picked the same way as in combineInitialState and is force-loaded
     * first. The other devices follow after a 450 ms delay.
     */
    private suspend fun refreshPhotoHistory(devices: List<DeviceInfo>) {
        if (devices.isEmpty()) return
        val currentDeviceSn = selectedDeviceSn.value?.takeIf { selectedSn ->
            devices.any { it.id == selectedSn }
        } ?: devices.first().id

        devices.firstOrNull { it.id == currentDeviceSn }?.let {
            loadRecentPhotosInternal(device = it, forceRefresh = true)
        }

        val otherDevices = devices.filterNot { it.id == currentDeviceSn }
        delay(HOME_BACKGROUND_LOAD_DELAY)
        preloadLatestPhotos(otherDevices, forceRefresh = true)
    }

    /**
     * Blank ids and the already selected id are ignored, so the observers keyed on the selection
     * do not restart.
     */
    fun onDeviceSelected(deviceSn: String) {
        if (deviceSn.isBlank() || selectedDeviceSn.value == deviceSn) return
        selectedDeviceSn.value = deviceSn
    }

    /**
     * Non-forced entry point with three guards: blank id, already loaded, or already in flight.
     * The 450 ms delay plus cancelling the previous job means that fast switching loads only the
     * last device.
     */
    internal fun loadRecentPhotos(device: DeviceInfo) {
        val deviceSn = device.id.trim()
        if (deviceSn.isBlank()) return
        if (deviceSn in loadedLatestPhotoDeviceSns) return
        if (loadingPhotoDeviceSn == deviceSn) return
        photoHistoryJob?.cancel()
        photoHistoryJob = launchTask {
            delay(HOME_BACKGROUND_LOAD_DELAY)
            loadRecentPhotosInternal(device = device, forceRefresh = false)
        }
    }

    /**
     * Requests page 0 with one item of the device's sent history. On Error nothing is cached or
     * marked, so the next call tries again.
     */
    private suspend fun loadRecentPhotosInternal(
        device: DeviceInfo,
        forceRefresh: Boolean,
    ) {
        val deviceSn = device.id.trim()
        if (deviceSn.isBlank() || (!forceRefresh && deviceSn in loadedLatestPhotoDeviceSns)) return
        loadingPhotoDeviceSn = deviceSn
        try {
            val result = deviceRepository.getSentPhotoHistory(
                deviceSn,
                HISTORY_FIRST_PAGE,
                LATEST_PHOTO_COUNT,
            )
            when (result) {
                is com.talvirio.inkco.core.network.model.ApiResult.Success -> {
                    // Sorts on the updatedAt strings, which matches time order for the yyyy-MM-dd
                    // HH:mm:ss form that toLastUpdateUiModel parses.
                    val contents = result.data?.content.orEmpty()
                        .asSequence()
                        .filter { content -> content.originUrl.isNotBlank() }
                        .sortedByDescending { it.updatedAt }
                        .toList()
                    val latestContent = contents.firstOrNull()
                    var updatedAt = ""
                    // Without a sent photo, the first change-photo thumbnail stands in as the device's last photo
                    val imageUrl = latestContent
                        ?.originUrl
                        ?.trim()
                        ?.takeIf { it.isNotBlank() }
                        ?: changePhotoPhotos.value.firstOrNull()?.imageUrl?.trim().orEmpty()
                    latestContent?.updatedAt?.trim()?.let { rawUpdatedAt ->
                        updatedAt = rawUpdatedAt
                    }
                    // The stored URL, possibly empty, is what combineInitialState falls back to
                    // when recentPhotoMap has no entry for the device.
                    deviceRepository.updateLastPhotoUrl(
                        deviceSn,
                        imageUrl,
                    )
                    lastUpdateMap.update { map -> map + (deviceSn to updatedAt) }
                    // Drops duplicate trimmed URLs and caps the list at PHOTO_PREVIEW_COUNT,
                    // though with LATEST_PHOTO_COUNT at 1 the page holds at most one photo.
                    val historyPhotos = contents
                        .asSequence()
                        .distinctBy { content -> content.originUrl.trim() }
                        .map { content ->
                            HomePhotoUiModel(
                                content.id,
                                content.originUrl.trim(),
                                null,
                                false,
                            )
                        }
                        .take(PHOTO_PREVIEW_COUNT)
                        .toList()
                        .ifEmpty {
                            // Uses the same preview_<id> scheme as combineInitialState, so the
                            // fallback photo looks the same whichever path produced it.
                            imageUrl
                                .takeIf { it.isNotBlank() }
                                ?.let { fallbackImageUrl ->
                                    listOf(
                                        HomePhotoUiModel(
                                            id = "preview_$deviceSn",
                                            imageUrl = fallbackImageUrl,
                                        ),
                                    )
                                }
                                .orEmpty()
                        }
                    recentPhotoMap.update { map -> map + (deviceSn to historyPhotos) }
                    // Only a successful response marks the device, which blocks further non-forced
                    // loads until cleanup or logout removes it.
                    loadedLatestPhotoDeviceSns.add(deviceSn)
                }

                is com.talvirio.inkco.core.network.model.ApiResult.Error -> Unit
            }
        } finally {
            // Cleared only if no later load has taken over the field, so another device's
            // in-flight marker is not erased.
            if (loadingPhotoDeviceSn == deviceSn) loadingPhotoDeviceSn = null
        }
    }

    /**
     * The template API is paged from FIRST_PAGE, while the history API above starts at
     * HISTORY_FIRST_PAGE. On Error the previous thumbnails stay.
     */
    private suspend fun loadChangePhotoPhotos() {
        when (val result = albumRepository.getPersonalTemplates(FIRST_PAGE, PHOTO_PREVIEW_COUNT)) {
            is ApiResult.Success -> {
                val photos = result.data?.items.orEmpty().asSequence()
                    .filter { it.thumbnail.isNotBlank() }
                    .map { item ->
                        HomePhotoUiModel(
                            id = item.id,
                            imageUrl = item.thumbnail.trim(),
                        )
                    }
                    .toList()
                changePhotoPhotos.value = buildDisplayPhotos(photos)
            }

            is ApiResult.Error -> Unit
        }
    }

    /**
     * Pads the list to PHOTO_PREVIEW_COUNT with default photos. For example, with 2 valid photos
     * it appends up to 3 entries from DefaultDevicePhotos.create().
     */
    private fun buildDisplayPhotos(historyPhotos: List<HomePhotoUiModel>): List<HomePhotoUiModel> {
        val validHistoryPhotos = historyPhotos
            .filter { it.imageUrl.isNotBlank() }
            .take(PHOTO_PREVIEW_COUNT)
        if (validHistoryPhotos.size == PHOTO_PREVIEW_COUNT) return validHistoryPhotos
        val missingCount = PHOTO_PREVIEW_COUNT - validHistoryPhotos.size
        return validHistoryPhotos + DefaultDevicePhotos.create().take(missingCount)
    }

    fun onAddDeviceClick() {
        // Reads the current StateFlow value, so before the first emission it acts on HomeUiState's
        // default pageState.
        when (uiState.value.pageState) {
            HomePageState.GUEST -> _effect.trySend(HomeEffect.NavigateLogin)
            HomePageState.LOGGED_IN_NO_DEVICE -> _effect.trySend(HomeEffect.NavigateAddDevice)
            HomePageState.HAS_DEVICE -> Unit
        }
    }

    /**
     * Guest first, then no frames, then one device model per frame, with cached photos preferred
     * over the stored lastPhotoUrl. For example, a frame with no map entry and a lastPhotoUrl of "
     * u " gets one photo with id preview_<id> and URL u.
     */
    private fun combineInitialState(
        session: AuthSession,
        localDevices: List<DeviceInfo>,
        selectedSn: String?,
        photoMap: Map<String, List<HomePhotoUiModel>>,
        lastUpdateMap: Map<String, String>,
    ): HomeUiState {
        if (!session.isLoggedIn) return HomeUiState(pageState = HomePageState.GUEST)
        val photoFrameDevices = localDevices.filter(::isPhotoFrame)
        if (photoFrameDevices.isEmpty()) return HomeUiState(pageState = HomePageState.LOGGED_IN_NO_DEVICE)
        val devices = photoFrameDevices
            .map { device ->
                val historyPhotos = photoMap[device.id].orEmpty().ifEmpty {
                    device.lastPhotoUrl.trim().takeIf { it.isNotBlank() }
                        ?.let { imageUrl ->
                            listOf(
                                HomePhotoUiModel(
                                    id = "preview_${device.id}",
                                    imageUrl = imageUrl,
                                ),
                            )
                        }
                        .orEmpty()
                }
                device.toHomeDeviceUiModel(
                    recentPhotos = historyPhotos,
                    lastUpdateAt = lastUpdateMap[device.id].orEmpty(),
                )
            }
        // restore previous selectedSn if still exist, else use first device to display on main
        val currentSelectedId = selectedSn?.takeIf { selected -> devices.any { it.id == selected } } ?: devices.first().id
        return HomeUiState(
            pageState = HomePageState.HAS_DEVICE,
            devices = devices,
            selectedDeviceSn = currentSelectedId,
        )
    }


    /**
     * A blank name falls back to typeDescription, and the device counts as online only when
     * onlineState equals 1.
     */
    private fun DeviceInfo.toHomeDeviceUiModel(
        recentPhotos: List<HomePhotoUiModel>,
        lastUpdateAt: String,
    ): HomeDeviceUiModel =
        HomeDeviceUiModel(
            id = id,
            deviceId = deviceId,
            deviceName = name.takeUnless { it.isBlank() } ?: typeDescription,
            lastUpdate = lastUpdateAt.toLastUpdateUiModel(),
            batteryPercent = battery,
            isOnline = onlineState == 1,
            targetWidth = imageConfig.nativeWidth,
            targetHeight = imageConfig.nativeHeight,
            imageFormat = imageConfig.imageFormat,
            outputFormat = imageConfig.outputFormat,
            protocol = imageConfig.protocol,
            recentPhotos = recentPhotos,
        )

    internal fun isPhotoFrame(device: DeviceInfo): Boolean =
        DeviceTypeConfigParser.isPhotoFrame(device.typeConfig)

    /**
     * Blank or unparseable input gives an empty model. The date is compared with today's date in
     * the system zone: a time of 18:05:09 on the previous day becomes YESTERDAY 18:05, and older
     * dates also carry MM-dd.
     */
    private fun String.toLastUpdateUiModel(): LastUpdateUiModel {
        if (isBlank()) return LastUpdateUiModel()
        val serverDateTime = runCatching {
            LocalDateTime.parse(this, SERVER_DATE_TIME_FORMATTER)
        }.getOrNull() ?: return LastUpdateUiModel()
        val today = LocalDate.now()
        val updateDate = serverDateTime.toLocalDate()
        return when (updateDate) {
            today -> LastUpdateUiModel(
                type = LastUpdateType.TODAY,
                time = serverDateTime.format(TIME_FORMATTER),
            )

            today.minusDays(1) -> LastUpdateUiModel(
                type = LastUpdateType.YESTERDAY,
                time = serverDateTime.format(TIME_FORMATTER),
            )

            else -> LastUpdateUiModel(
                type = LastUpdateType.DATE,
                date = serverDateTime.format(DATE_FORMATTER),
                time = serverDateTime.format(TIME_FORMATTER),
            )
        }
    }

    /**
     * With valid ids {A, B}, entries for a removed C are dropped from both maps and the loaded
     * set. If C's load is in flight its job is cancelled, and a selection of C moves to the first
     * device's trimmed id.
     */
    internal fun cleanupRemovedDevices(devices: List<DeviceInfo>) {
        val validDeviceIds = devices.map { it.id.trim() }.filter { it.isNotBlank() }.toSet()
        // An empty or all-blank device list resets every per-device cache, but keeps the
        // thumbnails and the homeLoaded flag, unlike clearHomeCache.
        if (validDeviceIds.isEmpty()) {
            photoHistoryJob?.cancel()
            photoHistoryJob = null
            loadingPhotoDeviceSn = null
            selectedDeviceSn.value = null
            recentPhotoMap.value = emptyMap()
            lastUpdateMap.value = emptyMap()
            loadedLatestPhotoDeviceSns.clear()
            return
        }
        recentPhotoMap.update { map -> map.filterKeys { it in validDeviceIds } }
        lastUpdateMap.update { map -> map.filterKeys { it in validDeviceIds } }
        loadedLatestPhotoDeviceSns.retainAll(validDeviceIds)
        loadingPhotoDeviceSn?.takeIf { it !in validDeviceIds }?.let {
            photoHistoryJob?.cancel()
            photoHistoryJob = null
            loadingPhotoDeviceSn = null
        }
        selectedDeviceSn.value?.takeIf { it !in validDeviceIds }?.let {
            selectedDeviceSn.value = devices.firstOrNull()?.id?.trim()?.takeIf { value -> value.isNotBlank() }
        }
    }

    /**
     * Full reset on logout: it cancels both jobs and clears all caches, flags and thumbnails.
     */
    internal fun clearHomeCache() {
        photoHistoryJob?.cancel()
        photoHistoryJob = null
        refreshHomeJob?.cancel()
        refreshHomeJob = null
        loadingPhotoDeviceSn = null
        selectedDeviceSn.value = null
        recentPhotoMap.value = emptyMap()
        lastUpdateMap.value = emptyMap()
        changePhotoPhotos.value = emptyList()
        loadedLatestPhotoDeviceSns.clear()
        homeLoaded = false
        isRefreshingHome = false
    }

    private companion object {
        val SERVER_DATE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd")
        /**
         * Page size of the sent-history request, so each device loads at most one history photo.
         */
        const val LATEST_PHOTO_COUNT = 1
        const val HISTORY_FIRST_PAGE = 0
        const val FIRST_PAGE = 1
        const val PHOTO_PREVIEW_COUNT = 5
        /**
         * Delay in milliseconds before background photo loads, both after a device is chosen and
         * before preloading the other devices.
         */
        const val HOME_BACKGROUND_LOAD_DELAY = 450L
    }
}
