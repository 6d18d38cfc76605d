/*
 * Holds the state for the screen that sends a photo to a device. It prepares a dithered preview by
 * reading the processed image's size, getting a remote URL for the original (uploading it first
 * when the source is local), and asking the device repository for a dither preview. initialize
 * seeds the state and starts two coroutines: one follows the local device list and refreshes the
 * chosen device's resolution and formats, the other runs the preview pipeline. Every step
 * publishes to a single MutableStateFlow. Each failure path ends in onPrepareError, which clears
 * any partial preview.
 */
package com.talvirio.inkco.feature.photo.send

import android.graphics.BitmapFactory
import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.file.model.PreviewDither
import com.talvirio.inkco.data.file.repository.FileStorageRepository
import com.talvirio.inkco.feature.photo.model.PhotoSource
import java.io.File
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@HiltViewModel
class PhotoSendViewModel @Inject constructor(
    private val fileStorageRepository: FileStorageRepository,
    private val deviceRepository: DeviceRepository,
) : BaseViewModel() {

    private companion object {
        const val TAG = "PhotoSendViewModel"
        /**
         * Sent as the algo field on every dither request; callers cannot choose another value.
         */
        const val DEFAULT_DITHER_ALGO = "FLOYD"
    }

    private val _uiState = MutableStateFlow(PhotoSendUiState())
    val uiState: StateFlow<PhotoSendUiState> = _uiState.asStateFlow()

    /**
     * Makes initialize run only once per instance, so recreating the screen with the same
     * ViewModel does not reset state or start a second upload.
     */
    private var initialized = false
    /**
     * Kept so a new preparePreview cancels the pipeline that is still running before it starts its
     * own.
     */
    private var prepareJob: Job? = null
    private var devicesJob: Job? = null

    fun initialize(
        deviceId: String,
        sn: String,
        deviceName: String,
        targetWidth: Int,
        targetHeight: Int,
        nativeTargetWidth: Int,
        nativeTargetHeight: Int,
        imageFormat: String,
        outputFormat: String,
        protocol: String,
        processedImagePath: String,
        photoSource: String,
        originUrl: String
    ) {
        // Later calls are ignored even when their arguments differ.
        if (initialized) {
            return
        }
        initialized = true
        // An unknown or misspelled source name falls back to LOCAL, which means the original is
        // treated as a file path that must be uploaded.
        val source = photoSource.runCatching { PhotoSource.valueOf(this) }.getOrDefault(PhotoSource.LOCAL)
        _uiState.value = PhotoSendUiState(
            photoSource = source,
            processedImagePath = processedImagePath.trim(),
            originUrl = originUrl.trim(),
            targetWidth = targetWidth,
            targetHeight = targetHeight,
            nativeTargetWidth = nativeTargetWidth,
            nativeTargetHeight = nativeTargetHeight,
            deviceId = deviceId,
            sn = sn,
            deviceName = deviceName,
            imageFormat = imageFormat,
            outputFormat = outputFormat,
            protocol = protocol,
        )
        // The device observer is started first so that the device list starts arriving.
        // preparePreview still takes its snapshot from the state set just above.
        observeAvailableDevices()
        preparePreview()
    }

    private fun observeAvailableDevices() {
        devicesJob?.cancel()
        devicesJob = launchTask {
            deviceRepository.getLocalDevices().collect { devices ->
                val current = _uiState.value
                // The filter reads the state once per emission. A device that is not a photo frame
                // stays in the list only if it matches the current deviceId or sn. distinctBy keys
                // on deviceId, or on id when deviceId is blank, so two entries with the same
                // deviceId become one.
                val publishableDevices = devices
                    .filter { device ->
                        DeviceTypeConfigParser.isPhotoFrame(device.typeConfig) ||
                            device.deviceId == current.deviceId ||
                            device.id == current.sn
                    }
                    .distinctBy { it.deviceId.ifBlank { it.id } }

                // The selected device is looked up inside update, so the values it writes are
                // based on the latest state. If no device matches, only the list is replaced.
                _uiState.update { state ->
                    val device = findDevice(publishableDevices, state.deviceId, state.sn)
                    if (device == null) {
                        state.copy(availableDevices = publishableDevices)
                    } else {
                        // The orientation comes from the current target. With target 800x480,
                        // preferLandscape is true, so a device that reports 480x800 is flipped to
                        // 800x480.
                        val preferLandscape = state.targetWidth > state.targetHeight
                        val (reqW, reqH) = orientResolution(
                            device.imageConfig.nativeWidth, device.imageConfig.nativeHeight, preferLandscape
                        )
                        state.copy(
                            deviceName = displayName(device),
                            nativeTargetWidth = device.imageConfig.nativeWidth.takeIf { it > 0 } ?: state.nativeTargetWidth,
                            nativeTargetHeight = device.imageConfig.nativeHeight.takeIf { it > 0 } ?: state.nativeTargetHeight,
                            targetWidth = reqW.takeIf { it > 0 } ?: state.targetWidth,
                            targetHeight = reqH.takeIf { it > 0 } ?: state.targetHeight,
                            imageFormat = device.imageConfig.imageFormat.takeIf { it.isNotBlank() } ?: state.imageFormat,
                            outputFormat = device.imageConfig.outputFormat.takeIf { it.isNotBlank() } ?: state.outputFormat,
                            protocol = device.imageConfig.protocol.takeIf { it.isNotBlank() } ?: state.protocol,
                            availableDevices = publishableDevices,
                        )
                    }
                }
            }
        }
    }

    /**
     * Switches the target device and copies its resolution and formats into the state.
     * Non-positive sizes and blank formats keep the current values. This does not start a new
     * preview.
     */
    fun selectPublishDevice(device: DeviceInfo) {
        val selectedDeviceId = device.deviceId.trim()
        val selectedSn = device.id.trim()
        // Nothing can identify the device, so the selection is dropped.
        if (selectedDeviceId.isBlank() && selectedSn.isBlank()) {
            return
        }
        val current = _uiState.value
        // Selecting the device that is already selected causes no state emission.
        if (current.deviceId == selectedDeviceId && current.sn == selectedSn) {
            return
        }

        val imageConfig = device.imageConfig
        val preferLandscape = current.targetWidth > current.targetHeight
        val (reqW, reqH) = orientResolution(imageConfig.nativeWidth, imageConfig.nativeHeight, preferLandscape)
        // A blank serial keeps the previous sn. The new deviceId can therefore end up paired with
        // the old device's serial.
        _uiState.value = current.copy(
            deviceId = selectedDeviceId,
            sn = selectedSn.ifBlank { current.sn },
            deviceName = displayName(device),
            nativeTargetWidth = imageConfig.nativeWidth.takeIf { it > 0 } ?: current.nativeTargetWidth,
            nativeTargetHeight = imageConfig.nativeHeight.takeIf { it > 0 } ?: current.nativeTargetHeight,
            targetWidth = reqW.takeIf { it > 0 } ?: current.targetWidth,
            targetHeight = reqH.takeIf { it > 0 } ?: current.targetHeight,
            imageFormat = imageConfig.imageFormat.takeIf { it.isNotBlank() } ?: current.imageFormat,
            outputFormat = imageConfig.outputFormat.takeIf { it.isNotBlank() } ?: current.outputFormat,
            protocol = imageConfig.protocol.takeIf { it.isNotBlank() } ?: current.protocol,
        )
    }

    /**
     * Returns the two sides ordered to match the wanted orientation, swapping them when needed.
     * For example, (800, 480, false) returns (480, 800).
     */
    internal fun orientResolution(width: Int, height: Int, preferLandscape: Boolean): Pair<Int, Int> {
        // Sizes that are zero or negative, and square sizes, are returned unchanged because there
        // is no orientation to fix.
        if (width <= 0 || height <= 0 || width == height) return width to height
        val isLandscape = width > height
        return if (isLandscape == preferLandscape) width to height else height to width
    }

    /**
     * A deviceId match always wins over a serial match. Blank keys never match, so an empty id
     * cannot select the first device that also has an empty id.
     */
    internal fun findDevice(devices: List<DeviceInfo>, deviceId: String, sn: String): DeviceInfo? {
        return devices.firstOrNull { deviceId.isNotBlank() && it.deviceId == deviceId }
            ?: devices.firstOrNull { sn.isNotBlank() && it.id == sn }
    }

    /**
     * Falls back from name to typeDescription to id, taking the first that is not blank.
     */
    internal fun displayName(device: DeviceInfo): String {
        return device.name.ifBlank { device.typeDescription.ifBlank { device.id } }
    }

    /**
     * Checks the snapshot before launching anything. Each failed check sets prepareError and
     * starts no coroutine.
     */
    private fun preparePreview() {
        val snapshot = _uiState.value
        if (snapshot.sn.isBlank()) {
            onPrepareError("设备信息异常")
            return
        }
        if (snapshot.targetWidth <= 0 || snapshot.targetHeight <= 0) {
            onPrepareError("设备分辨率异常")
            return
        }
        if (snapshot.processedImagePath.isBlank()) {
            onPrepareError("处理图片不存在")
            return
        }
        if (snapshot.originUrl.isBlank()) {
            onPrepareError("原图不存在")
            return
        }
        // Cancels any earlier pipeline so only one preview job writes to the state.
        prepareJob?.cancel()
        prepareJob = launchTask {
            runCatching {
                preparePreviewInternal(snapshot.processedImagePath)
            }.onFailure { error ->
                if (error is CancellationException) throw error
                Log.e(TAG, "preparePreview error", error)
                onPrepareError(error.message.orEmpty().ifBlank { "图片处理失败" })
            }
        }
    }

    /**
     * The steps must run in this order. The dither request needs both the layout from the
     * processed image and a URL the server can reach.
     */
    private suspend fun preparePreviewInternal(processedImagePath: String) {
        val snapshot = _uiState.value
        // 1. 读取处理好的图片尺寸，并推算其在目标画布中居中的位置
        val processedLayout = readProcessedImageLayout(
            filePath = processedImagePath,
            targetWidth = snapshot.targetWidth,
            targetHeight = snapshot.targetHeight,
        )

        // Stops here if the job was cancelled while the file was being decoded, before any network
        // call.
        currentCoroutineContext().ensureActive()

        // 2. 拿到云端原图地址
        val uploadedOriginUrl = resolveRemoteOriginUrl()
        currentCoroutineContext().ensureActive()
        // A blank URL means resolveRemoteOriginUrl has already reported the error, so the pipeline
        // just stops.
        if (uploadedOriginUrl.isBlank()) {
            return
        }

        // 3. 使用云端预处理抖动，直接获取预览图和模板参数
        requestDither(
            originImageUrl = uploadedOriginUrl,
            layout = processedLayout,
        )
    }

    /**
     * Returns a URL the dither service can use, or an empty string after reporting an error.
     * Remote sources pass their URL through unchanged.
     */
    private suspend fun resolveRemoteOriginUrl(): String {
        val snapshot = _uiState.value
        val originUrl = snapshot.originUrl.trim()
        if (originUrl.isBlank()) {
            onPrepareError("原图地址为空")
            return ""
        }
        // Only LOCAL sources reach the upload path below.
        if (snapshot.photoSource != PhotoSource.LOCAL) {
            return originUrl
        }

        // 本地图片不能直接给云端接口使用，必须先上传原图拿到可访问 URL。
        snapshot.uploadedFile?.url?.trim()?.takeIf { it.isNotBlank() }?.let { return it }

        // The local original has to be a file that is not empty before it is uploaded.
        val originFile = File(originUrl)
        if (!originFile.exists() || !originFile.isFile || originFile.length() <= 0L) {
            onPrepareError("原图文件不存在")
            return ""
        }

        // Sets isPreparing and the UPLOADING stage, and clears any old preview. From this point
        // retryPrepare is blocked.
        updatePreparingState(PhotoPrepareStage.UPLOADING)
        when (val upload = fileStorageRepository.uploadImage(originFile.absolutePath)) {
            is ApiResult.Success -> {
                // The job may have been cancelled while the upload ran. Checking here avoids
                // writing a stale upload result.
                currentCoroutineContext().ensureActive()
                val uploadedFile = upload.data ?: run {
                    onPrepareError("原图上传失败")
                    return ""
                }
                val uploadedUrl = uploadedFile.url.trim()
                if (uploadedUrl.isBlank()) {
                    onPrepareError("原图上传地址为空")
                    return ""
                }
                // The uploaded file is cached in the state. A retry then returns its URL early and
                // skips the file check on originUrl, which now holds the remote URL instead of a
                // path.
                _uiState.value = _uiState.value.copy(
                    originUrl = uploadedUrl,
                    uploadedFile = uploadedFile,
                )
                return uploadedUrl
            }

            is ApiResult.Error -> {
                // The upload error message goes to the log, and also to the UI if it is not blank.
                Log.e(TAG, upload.message)
                onPrepareError(upload.message?.takeIf { it.isNotBlank() } ?: "原图上传失败")
                return ""
            }
        }
    }

    // 调用云端预览抖动接口拿到处理图和预览模板。
    private suspend fun requestDither(
        originImageUrl: String,
        layout: ProcessedImageLayout,
    ) {
        // Checks the URL again because this method can also be reached with text that is only
        // whitespace.
        val normalizedOriginImageUrl = originImageUrl.trim()
        if (normalizedOriginImageUrl.isBlank()) {
            onPrepareError("原图地址无效")
            return
        }

        updatePreparingState(PhotoPrepareStage.DITHERING)
        val state = _uiState.value
        // left and top center the image on the target canvas. For a 800x480 target and a 800x400
        // image, left is 0 and top is 40. An image larger than the target gives negative offsets.
        when (
            val preview = deviceRepository.previewDither(
                PreviewDither(
                    url = normalizedOriginImageUrl,
                    width = state.targetWidth,
                    height = state.targetHeight,
                    imageWidth = layout.width,
                    imageHeight = layout.height,
                    left = (state.targetWidth - layout.width).toFloat() / 2,
                    top = (state.targetHeight - layout.height).toFloat() / 2,
                    mode = state.outputFormat,
                    algo = DEFAULT_DITHER_ALGO,
                ),
            )
        ) {
            is ApiResult.Success -> {
                // If the job was cancelled during the request, the result is dropped without any
                // state change.
                currentCoroutineContext().ensureActive()
                val previewData = preview.data ?: run {
                    onPrepareError("图片处理失败")
                    return
                }
                val ditheredImageUrl = previewData.imagePath.trim()
                val template = previewData.template.trim()
                val templateStyle = previewData.templateStyle.trim()
                // A preview counts only when it has all three parts: the image path, the template
                // and the template style.
                if (ditheredImageUrl.isBlank() || template.isBlank() || templateStyle.isBlank()) {
                    onPrepareError("图片处理结果无效")
                    return
                }
                // The returned imagePath is opened as a local file and must exist and be non-empty
                // before it is published.
                val ditheredBmpFile = File(ditheredImageUrl)
                if (!ditheredBmpFile.exists() || !ditheredBmpFile.isFile || ditheredBmpFile.length() <= 0L) {
                    onPrepareError("抖动预览文件不存在")
                    return
                }
                onDitherSuccess(
                    imageUrl = ditheredImageUrl,
                    template = template,
                    templateStyle = templateStyle,
                )
            }

            is ApiResult.Error -> {
                Log.e(TAG, preview.message)
                onPrepareError(preview.message?.takeIf { it.isNotBlank() } ?: "图片处理失败")
            }
        }
    }

    /**
     * Decodes only the bitmap bounds on the IO dispatcher, so the pixels are never loaded.
     * Failures throw, and preparePreview's runCatching turns them into prepareError.
     */
    private suspend fun readProcessedImageLayout(
        filePath: String,
        targetWidth: Int,
        targetHeight: Int,
    ): ProcessedImageLayout = withContext(Dispatchers.IO) {
        val processedFile = File(filePath)
        if (!processedFile.exists() || !processedFile.isFile || processedFile.length() <= 0L) {
            throw IllegalStateException("处理图片不存在")
        }

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, the result is discarded. An undecodable file leaves
        // outWidth and outHeight at a non-positive value, which the check below catches.
        BitmapFactory.decodeFile(filePath, options)
        val bitmapWidth = options.outWidth
        val bitmapHeight = options.outHeight
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            throw IllegalStateException("无法读取处理图片尺寸")
        }

        // The offsets use the same centering formula that requestDither recomputes from the state.
        ProcessedImageLayout(
            width = bitmapWidth,
            height = bitmapHeight,
            left = (targetWidth - bitmapWidth).toFloat() / 2,
            top = (targetHeight - bitmapHeight).toFloat() / 2,
        )
    }

    /**
     * Marks the preview as in progress at the given stage and clears any error and earlier result,
     * so the UI never shows an old preview during a new run.
     */
    private fun updatePreparingState(
        stage: PhotoPrepareStage,
    ) {
        _uiState.value = _uiState.value.copy(
            isPreparing = true,
            prepareStage = stage,
            prepareError = null,
            ditheredImageUrl = null,
            template = "",
            templateStyle = "",
        )
    }

    /**
     * Publishes the finished preview and ends the preparing state. It trims again and rejects
     * blank parts, just as requestDither does.
     */
    private fun onDitherSuccess(
        imageUrl: String,
        template: String,
        templateStyle: String,
    ) {
        val finalImageUrl = imageUrl.trim()
        val finalTemplate = template.trim()
        val finalTemplateStyle = templateStyle.trim()
        if (finalImageUrl.isBlank() || finalTemplate.isBlank() || finalTemplateStyle.isBlank()) {
            onPrepareError("图片处理失败")
            return
        }
        _uiState.value = _uiState.value.copy(
            isPreparing = false,
            prepareStage = PhotoPrepareStage.COMPLETED,
            prepareError = null,
            ditheredImageUrl = finalImageUrl,
            template = finalTemplate,
            templateStyle = finalTemplateStyle,
        )
    }

    /**
     * The single error sink. It ends preparing, resets the stage to NONE and clears every preview
     * field, so an error never leaves a partial preview in the state.
     */
    private fun onPrepareError(message: String) {
        // A blank message becomes the default failure text, so prepareError is never empty.
        val finalMessage = message.trim().ifBlank { "图片处理失败" }
        Log.e(TAG, finalMessage)
        _uiState.value = _uiState.value.copy(
            isPreparing = false,
            prepareStage = PhotoPrepareStage.NONE,
            prepareError = finalMessage,
            ditheredImageUrl = null,
            template = "",
            templateStyle = "",
        )
    }

    /**
     * Restarts the whole pipeline. For a local photo, a cached upload from an earlier run is
     * reused.
     */
    fun retryPrepare() {
        // Ignored while isPreparing is true. That flag is only set at the upload or dither stage,
        // so a retry during layout reading still restarts the job.
        if (_uiState.value.isPreparing) return
        preparePreview()
    }

    /**
     * Size of the processed image and where it sits when centered on the target canvas. left and
     * top can be negative or fractional.
     */
    private data class ProcessedImageLayout(
        val width: Int,
        val height: Int,
        val left: Float,
        val top: Float,
    )
}
