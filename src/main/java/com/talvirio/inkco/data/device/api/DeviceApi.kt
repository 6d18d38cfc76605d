/*
 * Declares the device HTTP calls: listing, lookup by serial number, binding, unbinding, renaming,
 * MQTT connection details, paging pushed-photo history, and creating, previewing and sending
 * vision templates. Retrofit generates the implementation in DeviceDataModule, and relative paths
 * resolve against that Retrofit instance's base URL. Every call except the preview returns the
 * decoded ApiResponse envelope. The preview returns the raw HTTP response.
 */
package com.talvirio.inkco.data.device.api

import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.data.device.dto.AppMqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.DevicePhotoResponse
import com.talvirio.inkco.data.device.dto.DeviceResponse
import com.talvirio.inkco.data.device.dto.DeviceVerifyResponse
import com.talvirio.inkco.data.device.dto.MqttConnectInfoResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateRequest
import com.talvirio.inkco.data.device.dto.VisionTemplateCreateResponse
import com.talvirio.inkco.data.device.dto.VisionTemplateIotRequest
import com.talvirio.inkco.data.device.dto.VisionTemplatePreviewRequest
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DeviceApi {

    @GET("device/user/devices")
    suspend fun getDeviceList(
        @Query("tenantId") tenantId: String
    ): ApiResponse<List<DeviceResponse>>

    @GET("device/device/{sn}/devices")
    suspend fun getDeviceInfoBySn(
        @Path("sn") sn: String
    ): ApiResponse<List<DeviceVerifyResponse>>

    /**
     * Binding, unbinding and renaming decode their data as an untyped JsonElement, so any JSON
     * shape the server returns still parses.
     */
    @POST("device/user/device/binding/{sn}")
    suspend fun bindDevice(
        @Path("sn") sn: String,
        @Query("date") date: Long,
        @Query("tenantId") tenantId: String
    ): ApiResponse<JsonElement>

    @DELETE("device/user/device/unbind/{sn}")
    suspend fun unbindDevice(
        @Path("sn") sn: String,
        @Query("tenantId") tenantId: String
    ): ApiResponse<JsonElement>

    @PUT("device/device/name")
    suspend fun renameDevice(
        @Query("name") name: String,
        @Query("sn") sn: String,
        @Query("tenantId") tenantId: String
    ): ApiResponse<JsonElement>

    /**
     * Takes no identifier, unlike getMqttConnectInfo, which fetches connection details for one
     * device id.
     */
    @GET("device/connect/info/app")
    suspend fun getAppMqttConnectInfo(): ApiResponse<AppMqttConnectInfoResponse>

    @GET("device/mqtt/connect/info/{deviceId}")
    suspend fun getMqttConnectInfo(
        @Path("deviceId") deviceId: String
    ): ApiResponse<MqttConnectInfoResponse>

    /**
     * The query keys are the annotation strings, so pageSize goes on the wire as "pagesize".
     * Renaming the Kotlin parameter leaves the request unchanged.
     */
    @GET("print/device-push-records/page")
    suspend fun getSentPhotoHistory(
        @Query("sn") sn: String,
        @Query("source") source: String,
        @Query("page") page: Int,
        @Query("pagesize") pageSize: Int
    ): ApiResponse<DevicePhotoResponse>

    @POST("print/vision-templates")
    suspend fun createVisionTemplate(
        @Body request: VisionTemplateCreateRequest
    ): ApiResponse<VisionTemplateCreateResponse>

    @POST("print/vision-templates/preview")
    @Streaming
    suspend fun previewVisionTemplate(
        @Body request: VisionTemplatePreviewRequest
    ): Response<ResponseBody>

    /**
     * The data type is Unit, so only the envelope's outcome carries information for the caller.
     */
    @POST("print/vision-templates/iot")
    suspend fun sendVisionTemplateIot(
        @Body request: VisionTemplateIotRequest
    ): ApiResponse<Unit>
}
