/*
 * Connects the remote device API to the local DeviceStore cache, turning each network call into an
 * ApiResult through safeApiCall. Some successful calls also write to the cache. A device list
 * refresh replaces the stored list, a rename changes the stored name, and an unbind removes the
 * stored device. The mutex serializes store updates that read the current list and then save a
 * changed copy, so those updates do not overwrite each other. previewDither builds a vision
 * template, asks the server for a dithered rendering, writes the returned bytes to a cache file
 * and returns that path along with the template.
 */
package com.talvirio.inkco.data.device.repository

import android.content.Context
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.device.DeviceStore
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.core.network.safeApiCall
import com.talvirio.inkco.data.device.api.DeviceApi
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import com.talvirio.inkco.data.device.dto.AppMqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.DevicePhotoResponse
import com.talvirio.inkco.data.device.dto.DeviceResponse
import com.talvirio.inkco.data.device.dto.DeviceVerifyResponse
import com.talvirio.inkco.data.device.dto.MqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateIotRequest
import com.talvirio.inkco.data.device.dto.VisionTemplatePreviewRequest
import com.talvirio.inkco.data.device.mapper.toDeviceInfoList
import com.talvirio.inkco.data.device.template.VisionTemplateBuilder
import com.talvirio.inkco.data.device.template.VisionTemplateConfig
import com.talvirio.inkco.data.file.model.PreviewDither
import com.talvirio.inkco.data.file.model.PreviewDitherResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class DeviceRepositoryImpl @Inject constructor(
    private val deviceApi: DeviceApi,
    private val deviceStore: DeviceStore,
    @param:ApplicationContext private val context: Context
) : DeviceRepository {
    /**
     * Guards read-modify-write sequences on deviceStore, so a snapshot read under the lock is not
     * overwritten by another writer before it is saved.
     */
    private val deviceStoreMutex = Mutex()

    override fun getLocalDevices(): Flow<List<DeviceInfo>> =
        deviceStore.getDevices().map { devices -> devices.toList() }

    override suspend fun getLocalTenantId(): String? {
        // Takes only the current snapshot, trims every tenantId and returns the first non-blank
        // one. For example, ["", " t1 "] gives "t1", and no devices gives null.
        return getLocalDevices()
            .first()
            .map { it.tenantId.trim() }
            .firstOrNull { it.isNotBlank() }
    }

    override suspend fun bindDevice(sn: String, tenantId: String): ApiResult<Unit> {
        // Sends the current epoch milliseconds with the request. On success the payload is dropped
        // to Unit, but the server message is kept.
        return when (val result = safeApiCall { deviceApi.bindDevice(sn, Date().time, tenantId) }) {
            is ApiResult.Success -> ApiResult.Success(Unit, result.message)
            is ApiResult.Error -> result
        }
    }

    override suspend fun getDeviceList(tenantId: String): ApiResult<List<DeviceResponse>> {
        // The whole refresh runs under the lock, so an updateLastPhotoUrl that runs during the
        // network call is not lost when the list is replaced.
        return deviceStoreMutex.withLock {
            when (val result = safeApiCall { deviceApi.getDeviceList(tenantId) }) {
                is ApiResult.Success -> {
                    // Keeps each stored device's lastPhotoUrl, keyed by trimmed id, because the
                    // server list does not supply it. If two ids trim to the same key, the later
                    // one wins.
                    val lastPhotoUrlById = deviceStore.getDevices()
                        .first()
                        .associate { device ->
                            device.id.trim() to device.lastPhotoUrl.trim()
                        }
                    // Only devices whose typeConfig is recognized as a photo frame are cached.
                    // Null server data caches an empty list.
                    val photoFrameData = result.data
                        ?.filter { DeviceTypeConfigParser.isPhotoFrame(it.typeConfig) }
                        .orEmpty()
                    // A device that was not stored before gets an empty lastPhotoUrl.
                    val mappedDevices = photoFrameData.toDeviceInfoList().map { device ->
                        device.copy(lastPhotoUrl = lastPhotoUrlById[device.id.trim()].orEmpty())
                    }
                    deviceStore.saveDevices(mappedDevices)
                    // Returns the unfiltered server list, so callers may see devices that were not
                    // cached.
                    ApiResult.Success(result.data, result.message)
                }
                is ApiResult.Error -> result
            }
        }
    }

    override suspend fun removeLocalDeviceById(sn: String) {
        val normalizedDeviceId = sn.trim()
        // A blank id is ignored rather than passed to the store.
        if (normalizedDeviceId.isBlank()) return
        deviceStore.removeDeviceBySn(normalizedDeviceId)
    }

    override suspend fun getSentPhotoHistory(
        sn: String,
        page: Int,
        size: Int
    ): ApiResult<DevicePhotoResponse> {
        // The source is always fixed to "APP", so only photos sent from the app are queried.
        return safeApiCall { deviceApi.getSentPhotoHistory(sn, "APP", page, size) }
    }

    override suspend fun previewDither(preview: PreviewDither): ApiResult<PreviewDitherResult> {
        return try {
            // The template is built locally from the crop geometry, and the same content is sent
            // for preview and returned to the caller.
            val built = VisionTemplateBuilder.build(
                VisionTemplateConfig(
                    preview.url,
                    preview.width,
                    preview.height,
                    preview.imageWidth,
                    preview.imageHeight,
                    preview.left,
                    preview.top
                )
            )
            val response = deviceApi.previewVisionTemplate(
                VisionTemplatePreviewRequest(
                    algo = preview.algo,
                    fmt = "img",
                    height = preview.height,
                    mode = preview.mode,
                    model = emptyMap(),
                    sizeInches = false,
                    template = built.content,
                    width = preview.width
                )
            )
            // An HTTP failure becomes an Error whose message includes the status code. It is not
            // thrown.
            if (!response.isSuccessful) {
                return ApiResult.Error(message = "图片处理失败(${response.code()})")
            }

            val body = response.body()
                ?: return ApiResult.Error(message = "图片处理结果为空")
            // The preview bytes are written to disk, and only the path goes back to the caller.
            val file = savePreviewBmp(body)
            ApiResult.Success(
                PreviewDitherResult(
                    imagePath = file.absolutePath,
                    template = built.content,
                    templateStyle = built.style
                )
            )
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops. The Throwable catch below
            // would otherwise turn it into an Error result.
            throw cause
        } catch (error: Throwable) {
            // Uses the exception message when it is non-blank, otherwise a fixed fallback. This
            // also catches the failure thrown by savePreviewBmp.
            ApiResult.Error(message = error.message?.takeIf(String::isNotBlank) ?: "图片处理失败")
        }
    }

    override suspend fun createVisionTemplate(
        request: VisionTemplateCreateRequest
    ): ApiResult<VisionTemplateCreateResponse> = safeApiCall {
        deviceApi.createVisionTemplate(request)
    }

    override suspend fun sendVisionTemplateIot(request: VisionTemplateIotRequest): ApiResult<Unit> {
        return safeApiCall { deviceApi.sendVisionTemplateIot(request) }
    }

    override suspend fun getDeviceInfoBySn(sn: String): ApiResult<List<DeviceVerifyResponse>> {
        // Rebuilds the Success with the same data and message, and passes an Error through
        // unchanged.
        return when (val result = safeApiCall { deviceApi.getDeviceInfoBySn(sn) }) {
            is ApiResult.Success -> ApiResult.Success(result.data, result.message)
            is ApiResult.Error -> result
        }
    }

    override suspend fun updateLastPhotoUrl(sn: String, lastPhotoUrl: String) {
        val normalizedSn = sn.trim()
        // A blank serial is ignored. The URL is trimmed, so "  " is stored as "".
        if (normalizedSn.isBlank()) return
        val normalizedLastPhotoUrl = lastPhotoUrl.trim()

        deviceStoreMutex.withLock {
            val devices = deviceStore.getDevices().first()
            // Matches on the trimmed stored id against the trimmed serial. Every matching entry is
            // updated.
            val nextDevices = devices.map { device ->
                if (device.id.trim() == normalizedSn) {
                    device.copy(lastPhotoUrl = normalizedLastPhotoUrl)
                } else {
                    device
                }
            }
            // Saves only when something changed. No match, or the same URL, produces an equal
            // list, so nothing is written.
            if (nextDevices != devices) {
                deviceStore.saveDevices(nextDevices)
            }
        }
    }

    override suspend fun renameDevice(
        name: String,
        sn: String,
        tenantId: String
    ): ApiResult<Unit> {
        val normalizedName = name.trim()
        val normalizedSn = sn.trim()
        // Validation happens before any network call. tenantId is passed as given, without
        // trimming.
        if (normalizedName.isBlank() || normalizedSn.isBlank()) {
            return ApiResult.Error(message = "设备名称或设备SN不能为空")
        }

        return when (
            val result = safeApiCall {
                deviceApi.renameDevice(
                    name = normalizedName,
                    sn = normalizedSn,
                    tenantId = tenantId
                )
            }
        ) {
            is ApiResult.Success -> {
                // 服务端更新成功后同步本地显示名称。
                updateLocalDeviceName(sn = normalizedSn, name = normalizedName)
                // The local name is updated only after the server accepts the change, using the
                // trimmed values, so cache and server stay in step.
                ApiResult.Success(Unit, result.message)
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun unbindDevice(sn: String, tenantId: String): ApiResult<Unit> {
        // The trimmed serial is used both for the request and for the local removal after success.
        val normalizedSn = sn.trim()
        return when (val result = safeApiCall { deviceApi.unbindDevice(normalizedSn, tenantId) }) {
            is ApiResult.Success -> {
                // Remove from local DeviceStore on successful server response
                deviceStore.removeDeviceBySn(normalizedSn)
                // Reaching this line means the local entry was removed. On Error the cache is left
                // untouched.
                ApiResult.Success(Unit, result.message)
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun getMqttConnectInfo(deviceId: String): ApiResult<MqttConnectInfoResponse> {
        return safeApiCall {
            deviceApi.getMqttConnectInfo(deviceId)
        }
    }

    override suspend fun getAppMqttConnectInfo(): ApiResult<AppMqttConnectInfoResponse> {
        return safeApiCall {
            deviceApi.getAppMqttConnectInfo()
        }
    }

/**
 * Blank serials are skipped. The store update runs under the lock so it cannot interleave with a
 * list save.
 */
override suspend fun updateDeviceConnectionStatus(sn: String, onlineState: Int) {
        val normalizedSn = sn.trim()
        if (normalizedSn.isBlank()) return

        deviceStoreMutex.withLock {
            deviceStore.updateDeviceConnectionStatus(normalizedSn, onlineState)
        }
    }

/**
 * Follows the same pattern as the connection status update: skip blank serials and write under the
 * lock.
 */
override suspend fun updateDeviceBatteryLevel(sn: String, battery: Int) {
        val normalizedSn = sn.trim()
        if (normalizedSn.isBlank()) return

        deviceStoreMutex.withLock {
            deviceStore.updateDeviceBatteryLevel(normalizedSn, battery)
        }
    }

    /**
     * The caller passes an already-trimmed serial. The save is skipped when no stored id matches
     * or the name is unchanged.
     */
    private suspend fun updateLocalDeviceName(sn: String, name: String) {
        deviceStoreMutex.withLock {
            val devices = deviceStore.getDevices().first()
            val nextDevices = devices.map { device ->
                if (device.id.trim() == sn) {
                    device.copy(name = name)
                } else {
                    device
                }
            }
            if (nextDevices != devices) {
                deviceStore.saveDevices(nextDevices)
            }
        }
    }

/**
 * The file I/O runs on the IO dispatcher. Each call writes a new file under the cache directory,
 * named by the current milliseconds.
 */
private suspend fun savePreviewBmp(body: ResponseBody): File = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "dither_preview")
        // Creates the directory on first use. mkdirs also creates any missing parents.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "preview_${System.currentTimeMillis()}.bmp")
        // Both streams are closed by use, even if the copy fails.
        body.byteStream().use { input ->
            file.outputStream().buffered().use { output ->
                input.copyTo(output)
            }
        }
        // An empty or missing file is treated as failure. The thrown exception becomes an Error in
        // previewDither.
        if (!file.exists() || file.length() <= 0L) {
            throw IllegalStateException("抖动图片保存失败")
        }
        file
    }

}
