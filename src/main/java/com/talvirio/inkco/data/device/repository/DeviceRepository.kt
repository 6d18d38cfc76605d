package com.talvirio.inkco.data.device.repository

import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.device.dto.AppMqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.DevicePhotoResponse
import com.talvirio.inkco.data.device.dto.DeviceResponse
import com.talvirio.inkco.data.device.dto.DeviceVerifyResponse
import com.talvirio.inkco.data.device.dto.MqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateIotRequest
import com.talvirio.inkco.data.file.model.PreviewDither
import com.talvirio.inkco.data.file.model.PreviewDitherResult
import kotlinx.coroutines.flow.Flow

/**
 * @description: 设备仓库接口，定义设备相关数据操作
 */
interface DeviceRepository {

    /**
     * 获取设备列表
     * @param tenantId 租户ID
     * @return 设备列表
     */
    suspend fun getDeviceList(tenantId: String): ApiResult<List<DeviceResponse>>

    /**
     * 绑定设备
     * @param sn 设备序列号
     * @param tenantId 租户ID
     * @return 绑定结果
     */
    suspend fun bindDevice(sn: String, tenantId: String): ApiResult<Unit>

    /**
     * 解绑设备
     * @param sn 设备序列号
     * @param tenantId 租户ID
     * @return 解绑结果
     */
    suspend fun unbindDevice(sn: String, tenantId: String): ApiResult<Unit>

    /**
     * 重命名设备
     * @param name 设备名称
     * @param sn 设备序列号
     * @param tenantId 租户ID
     * @return 重命名结果
     */
    suspend fun renameDevice(name: String, sn: String, tenantId: String): ApiResult<Unit>

    /**
     * 根据SN获取设备详细信息
     * @param sn 设备序列号
     * @return 设备验证信息列表
     */
    suspend fun getDeviceInfoBySn(sn: String): ApiResult<List<DeviceVerifyResponse>>

    /**
     * 获取本地缓存的设备列表
     * @return 设备列表流
     */
    fun getLocalDevices(): Flow<List<DeviceInfo>>

    /**
     * 获取本地保存的租户ID
     * @return 租户ID
     */
    suspend fun getLocalTenantId(): String?

    /**
     * 更新设备最后一张照片地址
     * @param sn 设备序列号
     * @param lastPhotoUrl 最后一张照片地址
     */
    suspend fun updateLastPhotoUrl(sn: String, lastPhotoUrl: String)

    /**
     * 更新设备连接状态
     * @param sn 设备序列号
     * @param onlineState 在线状态
     */
    suspend fun updateDeviceConnectionStatus(sn: String, onlineState: Int)

    /**
     * 查询预览抖动数据
     * @param preview 预览抖动数据
     * @return 预览抖动结果
     */
    suspend fun previewDither(preview: PreviewDither): ApiResult<PreviewDitherResult>

    /**
     * 查询已发送照片历史
     * @param sn 设备序列号
     * @param page 页码
     * @param size 每页数量
     * @return 照片列表
     */
    suspend fun getSentPhotoHistory(sn: String, page: Int, size: Int): ApiResult<DevicePhotoResponse>


    // ========== MQTT 相关方法 ==========

    /**
     * 获取 APP 的 MQTT 连接信息
     *
     * @return MQTT 连接信息
     */
    suspend fun getAppMqttConnectInfo(): ApiResult<AppMqttConnectInfoResponse>

    /**
     * 获取设备的 MQTT 连接信息
     *
     * @param deviceId 设备ID
     * @return MQTT 连接信息
     */
    suspend fun getMqttConnectInfo(deviceId: String): ApiResult<MqttConnectInfoResponse>

    /**
     * 创建图像模板
     * @param request 创建请求
     * @return 创建结果
     */
    suspend fun createVisionTemplate(request: VisionTemplateCreateRequest): ApiResult<VisionTemplateCreateResponse>

    /**
     * 发送图像模板到设备
     * @param request 发送请求
     * @return 发送结果
     */
    suspend fun sendVisionTemplateIot(request: VisionTemplateIotRequest): ApiResult<Unit>

    /**
     * 根据SN移除本地设备
     * @param sn 设备序列号
     */
    suspend fun removeLocalDeviceById(sn: String)

    /**
     * 更新设备续航电量
     * @param sn 设备序列号
     * @param battery 续航电量
     */
    suspend fun updateDeviceBatteryLevel(sn: String, battery: Int)
}
