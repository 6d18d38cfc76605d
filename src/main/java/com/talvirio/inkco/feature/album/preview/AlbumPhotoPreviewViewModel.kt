/*
 * Drives a photo preview screen. initialize stores the photo id and URL, then one background job
 * refreshes the device list, takes the first local device, copies its image configuration into UI
 * state and resizes the image to that device's native size. All progress, results and errors go
 * into one StateFlow of UI state, while the move to the send step leaves as a one-shot effect
 * through a buffered channel. processImageJob is the shared handle that stops a retry from
 * overlapping a running load. initialize must run first, since processing and pushing read the
 * values it and the load put into state.
 */
package com.talvirio.inkco.feature.album.preview

import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.sync.DeviceSyncManager
import com.talvirio.inkco.image.processor.ImageProcessor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class AlbumPhotoPreviewViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val deviceSyncManager: DeviceSyncManager,
    private val imageProcessor: ImageProcessor
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(AlbumPhotoPreviewUiState())
    val uiState: StateFlow<AlbumPhotoPreviewUiState> = _uiState.asStateFlow()

    /**
     * Effects use a Channel rather than state, so each effect is received once by a collector
     * instead of being kept as a latest value.
     */
    private val _effect = Channel<AlbumPhotoPreviewEffect>(Channel.BUFFERED)
    val effect: Flow<AlbumPhotoPreviewEffect> = _effect.receiveAsFlow()

    /**
     * Set only after the URL passes the blank check, so a call with a blank URL leaves initialize
     * open to a later call.
     */
    private var initialized = false
    private var processImageJob: Job? = null

    fun initialize(
        photoId: String,
        imageUrl: String
    ) {
        if (initialized) return

        val normalizedPhotoId = photoId.trim()
        val normalizedImageUrl = imageUrl.trim()
        // A blank or whitespace-only URL returns without touching state. The photo id may still be
        // blank.
        if (normalizedImageUrl.isBlank()) return

        initialized = true
        // previewUri starts as the original URL, so the screen can show the unprocessed image
        // until processing replaces it.
        _uiState.value = _uiState.value.copy(
            photoId = normalizedPhotoId,
            originUrl = normalizedImageUrl,
            previewUri = normalizedImageUrl,
            isInitializing = true,
            processError = null
        )

        loadDeviceAndProcessImage()
    }

    private fun loadDeviceAndProcessImage() {
        // Any earlier load is cancelled so only one job writes the device and image fields.
        processImageJob?.cancel()
        processImageJob = launchTask {
            try {
                // A failed refresh stops here with its message, or with a fixed fallback when that
                // message is blank. No device is read.
                val refreshResult = deviceSyncManager.refreshDevices(force = true)
                if (refreshResult is ApiResult.Error) {
                    val message = refreshResult.message
                        .takeIf { it.isNotBlank() }
                        ?: "设备列表刷新失败"
                    _uiState.value = _uiState.value.copy(
                        isInitializing = false,
                        processError = message
                    )
                    return@launchTask
                }

                // first() takes one snapshot of the local devices after the refresh. Only the
                // first is used: with two devices, the second is ignored.
                val devices = deviceRepository.getLocalDevices().first()
                val usableDevice = devices.firstOrNull()
                if (usableDevice == null) {
                    _uiState.value = _uiState.value.copy(
                        isInitializing = false,
                        processError = "暂无可用设备"
                    )
                    return@launchTask
                }

                val config = usableDevice.imageConfig
                if (!config.isValid) {
                    _uiState.value = _uiState.value.copy(
                        isInitializing = false,
                        processError = "设备图片配置无效"
                    )
                    return@launchTask
                }

                // Target size and device fields are stored before processing because
                // processCurrentImage reads them back from state rather than taking parameters.
                _uiState.value = _uiState.value.copy(
                    deviceId = usableDevice.deviceId,
                    deviceSn = usableDevice.id,
                    deviceName = usableDevice.name,
                    targetWidth = config.nativeWidth,
                    targetHeight = config.nativeHeight,
                    imageFormat = config.imageFormat,
                    outputFormat = config.outputFormat,
                    protocol = config.protocol,
                    isInitializing = false
                )

                processCurrentImage()
            } catch (cancel: CancellationException) {
                // Rethrown so that cancelling the job ends it instead of having the catch-all
                // below report it as an error.
                throw cancel
            } catch (throwable: Throwable) {
                val message = throwable.message
                    ?.takeIf { it.isNotBlank() }
                    ?: "设备信息获取失败"
                _uiState.value = _uiState.value.copy(
                    isInitializing = false,
                    isProcessingImage = false,
                    processError = message
                )
            }
        }
    }

    /**
     * A blank URL returns silently. A non-positive size, such as 0×480, sets an error without
     * calling the processor.
     */
    private suspend fun processCurrentImage() {
        val state = _uiState.value
        val originUrl = state.originUrl.trim()
        if (originUrl.isBlank()) return

        if (state.targetWidth <= 0 || state.targetHeight <= 0) {
            _uiState.value = state.copy(
                processError = "设备分辨率无效"
            )
            return
        }

        _uiState.value = state.copy(
            isProcessingImage = true,
            processError = null
        )
        try {
            val processed = imageProcessor.process(
                source = originUrl,
                targetWidth = state.targetWidth,
                targetHeight = state.targetHeight
            )
            // Copies the latest state rather than the captured one, so changes made while
            // processing ran are kept.
            _uiState.value = _uiState.value.copy(
                isProcessingImage = false,
                previewUri = processed.uri,
                processedImagePath = processed.filePath,
                processError = null
            )
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (throwable: Throwable) {
            val message = throwable.message
                ?.takeIf { it.isNotBlank() }
                ?: "图片处理失败"
            // The path is emptied on failure so an earlier processed file is not left in state for
            // pushing.
            _uiState.value = _uiState.value.copy(
                isProcessingImage = false,
                processedImagePath = "",
                processError = message
            )
        }
    }

    fun retryProcessImage() {
        // Ignored while the load or an earlier retry is still active. A retry only reprocesses
        // with the device data already in state; it does not refresh devices.
        if (processImageJob?.isActive == true) return
        processImageJob = launchTask {
            processCurrentImage()
        }
    }

    fun pushToDevice() {
        val state = _uiState.value
        if (!state.canPushToDevice) return
        // trySend does not suspend: if the buffer is full, the event is dropped rather than
        // queued.
        _effect.trySend(
            AlbumPhotoPreviewEffect.NavigatePhotoSend(
                AlbumPhotoSendData(
                    deviceId = state.deviceId,
                    sn = state.deviceSn,
                    deviceName = state.deviceName,
                    targetWidth = state.targetWidth,
                    targetHeight = state.targetHeight,
                    imageFormat = state.imageFormat,
                    outputFormat = state.outputFormat,
                    protocol = state.protocol,
                    processedImagePath = state.processedImagePath,
                    originUrl = state.originUrl
                )
            )
        )
    }

    override fun onCleared() {
        // Stops a running load or retry so it no longer writes state after the ViewModel is
        // cleared.
        processImageJob?.cancel()
        super.onCleared()
    }
}
