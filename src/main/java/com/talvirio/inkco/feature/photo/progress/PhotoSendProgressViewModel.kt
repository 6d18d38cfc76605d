/*
 * Runs a one-time photo push to a device and exposes its progress to the UI as a StateFlow.
 * initialize stores the trimmed inputs once and calls sendPhoto. sendPhoto validates them, starts
 * a cosmetic progress ticker, and launches a send job. The job refreshes devices, resolves the
 * user and tenant, creates a vision template (rebuilding its content when rotation is needed) and
 * then pushes it over IoT. The ticker and the send job share _uiState, and only updateFailed and
 * finishProgressSuccess move sendState to FAILED or SUCCESS.
 */
package com.talvirio.inkco.feature.photo.progress

import android.graphics.BitmapFactory
import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.device.dto.VisionTemplateIotRequest
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.device.sync.DeviceSyncManager
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import com.talvirio.inkco.data.user.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

@HiltViewModel
class PhotoSendProgressViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val deviceRepository: DeviceRepository,
    private val deviceSyncManager: DeviceSyncManager
) : BaseViewModel() {

    private companion object {
        const val TAG = "PhotoSendProgressVM"
        /**
         * The ticker stops at WAITING_PROGRESS, and finishProgressSuccess fills the gap up to
         * MAX_PROGRESS at SUCCESS_PROGRESS_DELAY per step. From 95 that is 5 steps, or 125 ms,
         * followed by SUCCESS_COMPLETE_DELAY.
         */
        const val MAX_PROGRESS = 100
        const val WAITING_PROGRESS = 95
        const val SUCCESS_PROGRESS_DELAY = 25L
        const val SUCCESS_COMPLETE_DELAY = 300L
        const val TEMPLATE_TYPE = "vision"
        const val TEMPLATE_VISION_TYPE = "PERSONAL"
        const val DEFAULT_IOT_SOURCE = "APP"
        const val DEFAULT_DITHER_ALGO = "FLOYD"
        const val TEMPLATE_NAME_PREFIX = "未命名的母版_"
        /**
         * A template name is TEMPLATE_NAME_PREFIX followed by the local time formatted to the
         * minute with this pattern.
         */
        const val TEMPLATE_NAME_DATE_FORMAT = "yyyyMMddHHmm"
    }

    /**
     * Holds the decoded pixel size of the processed image and the offsets that centre it on the
     * send canvas.
     */
    private data class ProcessedImageLayout(
        val width: Int,
        val height: Int,
        val left: Float,
        val top: Float
    )

    /**
     * Holds the ids resolved by buildSendContext; both are trimmed and non-blank when this is
     * built.
     */
    private data class SendContext(
        val userId: String,
        val tenantId: String
    )

    private val _uiState = MutableStateFlow(PhotoSendProgressUiState())
    val uiState: StateFlow<PhotoSendProgressUiState> = _uiState.asStateFlow()

    /**
     * Nothing resets this flag, so later initialize calls on the same instance are ignored and the
     * send is started at most once from here.
     */
    private var initialized = false
    /**
     * sendJob runs the network work and progressJob runs the cosmetic ticker; each is cancelled
     * before it is replaced.
     */
    private var sendJob: Job? = null
    private var progressJob: Job? = null

    fun initialize(
        deviceId: String,
        sn: String,
        originUrl: String,
        ditheredImageUrl: String,
        template: String,
        templateStyle: String,
        targetWidth: Int,
        targetHeight: Int,
        sendWidth: Int,
        sendHeight: Int,
        processedImagePath: String,
        outputFormat: String,
        imageFormat: String
    ) {
        if (initialized) return
        initialized = true

        val currentState = PhotoSendProgressState.SENDING
        val currentStage = PhotoSendStage.CONNECTING_CLOUD
        val normalizedDeviceId = deviceId
        val normalizedSn = sn
        val normalizedOriginUrl = originUrl.trim()
        val normalizedDitheredImageUrl = ditheredImageUrl.trim()
        // A non-positive send size falls back to the device size. For example, sendWidth 0 with
        // targetWidth 800 gives 800.
        val normalizedSendWidth = if (sendWidth > 0) sendWidth else targetWidth
        val normalizedSendHeight = if (sendHeight > 0) sendHeight else targetHeight
        val normalizedProcessedImagePath = processedImagePath.trim()
        // For example, a device of 800x480 with a send size of 480x800 gives 90; matching
        // orientations give 0.
        val sendRotateDegrees = resolveSendRotation(targetWidth, targetHeight, normalizedSendWidth, normalizedSendHeight)
        val normalizedImageFormat = imageFormat.trim()
        val normalizedOutputFormat = outputFormat.trim()

        // The whole state is replaced rather than copied, so fields not listed here, such as
        // deviceName and errorMessage, start at their defaults.
        _uiState.value = PhotoSendProgressUiState(
            deviceId = normalizedDeviceId,
            sn = normalizedSn,
            targetWidth = targetWidth,
            targetHeight = targetHeight,
            sendWidth = normalizedSendWidth,
            sendHeight = normalizedSendHeight,
            processedImagePath = normalizedProcessedImagePath,
            rotateDegrees = sendRotateDegrees,
            imageFormat = normalizedImageFormat,
            originUrl = normalizedOriginUrl,
            ditheredImageUrl = normalizedDitheredImageUrl,
            template = template,
            templateStyle = templateStyle,
            outputFormat = normalizedOutputFormat,
            progress = 0,
            stage = currentStage,
            sendState = currentState
        )
        sendPhoto()
    }

    /**
     * Any invalid field logs, marks the send as failed and returns, before any job is launched.
     */
    private fun sendPhoto() {
        // Validation reads one snapshot, which the send job below also uses for sn, outputFormat
        // and imageFormat.
        val currentState = _uiState.value
        if (currentState.deviceId.isBlank()) {
            Log.e(TAG, "设备信息异常")
            updateFailed("设备信息异常")
            return
        }
        if (currentState.sn.isBlank()) {
            Log.e(TAG, "设备SN异常")
            updateFailed("设备SN异常")
            return
        }
        if (currentState.originUrl.isBlank()) {
            Log.e(TAG, "原图地址异常")
            updateFailed("原图地址异常")
            return
        }
        if (currentState.ditheredImageUrl.isBlank()) {
            Log.e(TAG, "预览图片地址异常")
            updateFailed("预览图片地址异常")
            return
        }
        if (currentState.template.isBlank()) {
            Log.e(TAG, "模板内容异常")
            updateFailed("模板内容异常")
            return
        }
        if (currentState.templateStyle.isBlank()) {
            Log.e(TAG, "模板样式异常")
            updateFailed("模板样式异常")
            return
        }
        if (currentState.targetWidth <= 0 || currentState.targetHeight <= 0) {
            Log.e(TAG, "设备分辨率异常")
            updateFailed("设备分辨率异常")
            return
        }
        if (currentState.sendWidth <= 0 || currentState.sendHeight <= 0) {
            Log.e(TAG, "下发分辨率异常")
            updateFailed("下发分辨率异常")
            return
        }
        if (currentState.outputFormat.isBlank()) {
            Log.e(TAG, "设备颜色模式异常")
            updateFailed("设备颜色模式异常")
            return
        }

        // Any earlier jobs are cancelled and the progress display is reset, so a restarted send
        // never runs two tickers or two pushes.
        sendJob?.cancel()
        progressJob?.cancel()
        _uiState.update {
            it.copy(
                progress = 0,
                stage = PhotoSendStage.CONNECTING_CLOUD,
                sendState = PhotoSendProgressState.SENDING,
                errorMessage = null
            )
        }
        // The ticker starts before the send job so the bar moves while the network calls are
        // pending.
        startFakeProgress()

        sendJob = launchTask {
            try {
                // A null result means buildSendContext has already reported the failure, so the
                // job just ends.
                val sendContext = buildSendContext() ?: return@launchTask
                // This check stops a cancelled job before it creates a template on the server.
                currentCoroutineContext().ensureActive()

                val request = buildCreateTemplateRequest()
                when (val createResult = deviceRepository.createVisionTemplate(request)) {
                    is ApiResult.Success -> {
                        currentCoroutineContext().ensureActive()
                        // A null body, a null id or a blank id is treated as a failed creation.
                        val templateId = createResult.data?.id?.trim().orEmpty()
                        if (templateId.isBlank()) {
                            updateFailed("模板创建失败")
                            return@launchTask
                        }

                        // The push names the freshly created template by id and fills the
                        // remaining fields from the validated snapshot and fixed constants.
                        val iotRequest = VisionTemplateIotRequest(
                            tenantId = sendContext.tenantId,
                            userId = sendContext.userId,
                            sn = currentState.sn,
                            source = DEFAULT_IOT_SOURCE,
                            templateId = templateId,
                            mode = currentState.outputFormat,
                            model = emptyMap(),
                            filetype = currentState.imageFormat,
                            algo = DEFAULT_DITHER_ALGO
                        )
                        when (val iotResult = deviceRepository.sendVisionTemplateIot(iotRequest)) {
                            is ApiResult.Success -> {
                                finishProgressSuccess()
                            }

                            is ApiResult.Error -> {
                                // A blank server message is replaced by the local fallback text.
                                updateFailed(iotResult.message.takeIf(String::isNotBlank) ?: "图片推送失败")
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        updateFailed(createResult.message.takeIf(String::isNotBlank) ?: "模板创建失败")
                    }
                }
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (error: Throwable) {
                // Any other exception, such as the IllegalStateException from
                // readProcessedImageLayout, ends as a failure using its message or a fallback.
                updateFailed(error.message?.takeIf(String::isNotBlank) ?: "图片推送失败")
            }
        }

    }

    /**
     * Each check that fails calls updateFailed and returns null. The order is: device refresh,
     * user id, local device lookup, then tenant id.
     */
    private suspend fun buildSendContext(): SendContext? {
        val currentState = _uiState.value
        // An Error from the refresh stops the send before the user or local devices are read.
        val refreshResult = deviceSyncManager.refreshDevices(true)
        if (refreshResult is ApiResult.Error) {
            updateFailed(refreshResult.message.takeIf(String::isNotBlank) ?: "设备列表刷新失败")
            return null
        }

        // first() takes only the current value of the user flow.
        val userId = userRepository.getUser().first().userId.trim()
        if (userId.isBlank()) {
            Log.e(TAG, "用户信息异常")
            updateFailed("用户信息异常")
            return null
        }

        val localDevices = deviceRepository.getLocalDevices().first()
        // If no local device matches, the device is treated as unbound and the push is refused.
        val currentDevice = findCurrentDevice(localDevices, currentState.deviceId, currentState.sn)
        if (currentDevice == null) {
            updateFailed("设备已解绑，无法推送")
            return null
        }

        val tenantId = currentDevice.tenantId.trim()
        if (tenantId.isBlank()) {
            Log.e(TAG, "设备租户信息异常")
            updateFailed("设备租户信息异常")
            return null
        }

        // The display name uses typeDescription when the device name is blank.
        _uiState.update {
            it.copy(
                deviceName = currentDevice.name.ifBlank { currentDevice.typeDescription }
            )
        }

        return SendContext(
            userId = userId,
            tenantId = tenantId
        )
    }

    /**
     * With no rotation, the caller's template and style are sent unchanged. With rotation, for
     * example 90 (90 % 360 != 0), a new document is built that places the original image on the
     * send canvas at the processed image's centred size.
     */
    private suspend fun buildCreateTemplateRequest(): VisionTemplateCreateRequest {
        val currentState = _uiState.value
        val document = if (currentState.rotateDegrees % 360 == 0) {
            null
        } else {
            val processedImageLayout = readProcessedImageLayout(
                filePath = currentState.processedImagePath,
                targetWidth = currentState.sendWidth,
                targetHeight = currentState.sendHeight
            )
            VisionTemplateBuilder.build(
                VisionTemplateConfig(
                    imageUrl = currentState.originUrl,
                    canvasWidth = currentState.sendWidth,
                    canvasHeight = currentState.sendHeight,
                    imageWidth = processedImageLayout.width,
                    imageHeight = processedImageLayout.height,
                    left = processedImageLayout.left,
                    top = processedImageLayout.top,
                    rotate = currentState.rotateDegrees
                )
            )
        }
        // Content and style fall back to the caller's values only when no document was built.
        val finalTemplate = document?.content ?: currentState.template
        val templateName = buildTemplateName()
        return VisionTemplateCreateRequest(
            appId = "",
            content = finalTemplate,
            name = templateName,
            width = currentState.sendWidth,
            height = currentState.sendHeight,
            sizeInches = false,
            style = document?.style ?: currentState.templateStyle,
            thumbnail = currentState.originUrl,
            type = TEMPLATE_TYPE,
            visionType = TEMPLATE_VISION_TYPE,
            releaseTime = "",
            null,
            null
        )
    }

    // Rotates by 90 degrees when the device and the sent image differ in orientation.
    private fun resolveSendRotation(
        targetWidth: Int,
        targetHeight: Int,
        sendWidth: Int,
        sendHeight: Int
    ): Int {
        // A square device or a square send size always gives 0. For example, 600x600 fails the
        // targetWidth != targetHeight check.
        return if (
            targetWidth > 0 &&
            targetHeight > 0 &&
            sendWidth > 0 &&
            sendHeight > 0 &&
            targetWidth != targetHeight &&
            sendWidth != sendHeight &&
            (targetWidth > targetHeight) != (sendWidth > sendHeight)
        ) {
            90
        } else {
            0
        }
    }

    private suspend fun readProcessedImageLayout(
        filePath: String,
        targetWidth: Int,
        targetHeight: Int
    ): ProcessedImageLayout {
        // File checks and bitmap header decoding run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val file = File(filePath)
            // A missing, non-regular or empty file throws, and the send job catches this as a
            // failure.
            if (!file.exists() || !file.isFile || file.length() <= 0L) {
                throw IllegalStateException("处理图片不存在")
            }
            // inJustDecodeBounds makes decodeFile read only the image header into
            // outWidth/outHeight without allocating pixels.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(filePath, options)
            val width = options.outWidth
            val height = options.outHeight
            // Unreadable images leave outWidth/outHeight non-positive, which is reported as an
            // error here.
            if (width <= 0 || height <= 0) {
                throw IllegalStateException("无法读取处理图片尺寸")
            }
            // The image is centred on the canvas. For example, a canvas of 480 with an image of
            // 400 gives left = 40; an image larger than the canvas gives a negative offset.
            ProcessedImageLayout(
                width = width,
                height = height,
                left = (targetWidth - width) / 2f,
                top = (targetHeight - height) / 2f
            )
        }
    }

    private fun buildTemplateName(): String {
        // The name has minute precision, so two sends within the same minute get the same name.
        return TEMPLATE_NAME_PREFIX + SimpleDateFormat(
            TEMPLATE_NAME_DATE_FORMAT,
            Locale.getDefault()
        ).format(Date())
    }

    private fun findCurrentDevice(
        deviceList: List<DeviceInfo>,
        deviceId: String,
        sn: String
    ): DeviceInfo? {
        // The lookup matches deviceId first and only then compares each device's id field with sn.
        return deviceList.firstOrNull { it.deviceId == deviceId } ?: deviceList.firstOrNull { it.id == sn }
    }

    // Advances the displayed progress up to WAITING_PROGRESS while the send is still running.
    private fun startFakeProgress() {
        progressJob?.cancel()
        progressJob = launchTask {
            // The state is rechecked after every delay because the send job may finish or fail
            // while the ticker sleeps.
            while (isActive) {
                val currentState = _uiState.value
                if (currentState.sendState != PhotoSendProgressState.SENDING) return@launchTask
                // The ticker never passes WAITING_PROGRESS on its own; only finishProgressSuccess
                // goes beyond it.
                if (currentState.progress >= WAITING_PROGRESS) return@launchTask
                delay(getFakeProgressDelay(currentState.progress))
                val stateAfterDelay = _uiState.value
                if (stateAfterDelay.sendState != PhotoSendProgressState.SENDING) return@launchTask

                // Progress rises by one per tick, and the stage is derived from the new value.
                val nextProgress = (stateAfterDelay.progress + 1).coerceAtMost(WAITING_PROGRESS)
                _uiState.update {
                    it.copy(
                        progress = nextProgress,
                        stage = getStage(nextProgress)
                    )
                }
            }
        }
    }

    /**
     * Steps slow down as progress rises. Reaching 95 from 0 takes about 15×55 + 15×70 + 20×85 +
     * 15×100 + 20×130 + 10×200 = 9675 ms of delay.
     */
    private fun getFakeProgressDelay(progress: Int): Long {
        return when (progress) {
            in 0 until 15 -> 55L
            in 15 until 30 -> 70L
            in 30 until 50 -> 85L
            in 50 until 65 -> 100L
            in 65 until 85 -> 130L
            else -> 200L
        }
    }

    /**
     * The stage bands use the same breakpoints as getFakeProgressDelay, and every value of 85 or
     * more maps to REFRESHING_FRAME.
     */
    private fun getStage(progress: Int): PhotoSendStage {
        return when (progress) {
            in 0 until 15 -> PhotoSendStage.CONNECTING_CLOUD
            in 15 until 30 -> PhotoSendStage.PROCESSING_IMAGE
            in 30 until 50 -> PhotoSendStage.UPLOADING_IMAGE
            in 50 until 65 -> PhotoSendStage.PREPARING_PUSH
            in 65 until 85 -> PhotoSendStage.PUSHING_TO_DEVICE
            else -> PhotoSendStage.REFRESHING_FRAME
        }
    }

    /**
     * The ticker is cancelled first so the two loops don't race on progress. sendState stays
     * SENDING through the count-up, and only the final update switches it to SUCCESS. For example,
     * from 60 the loop takes 40 steps of 25 ms each, then waits another 300 ms.
     */
    private suspend fun finishProgressSuccess() {
        progressJob?.cancel()
        progressJob = null
        val startProgress = _uiState.value.progress
        // When progress is already at MAX_PROGRESS, this range is empty and only the final delay
        // and update run.
        for (progress in (startProgress + 1)..MAX_PROGRESS) {
            _uiState.update {
                it.copy(
                    progress = progress,
                    stage = getStage(progress),
                    sendState = PhotoSendProgressState.SENDING
                )
            }
            delay(SUCCESS_PROGRESS_DELAY)
        }
        delay(SUCCESS_COMPLETE_DELAY)
        _uiState.update {
            it.copy(
                progress = MAX_PROGRESS,
                stage = PhotoSendStage.REFRESHING_FRAME,
                sendState = PhotoSendProgressState.SUCCESS,
                errorMessage = null
            )
        }
    }

    /**
     * Only the ticker is cancelled here. Progress and stage stay where they were, so the UI shows
     * the point at which the send failed.
     */
    private fun updateFailed(message: String) {
        progressJob?.cancel()
        progressJob = null
        _uiState.update {
            it.copy(
                sendState = PhotoSendProgressState.FAILED,
                errorMessage = message.ifBlank { "" }
            )
        }
    }
}
