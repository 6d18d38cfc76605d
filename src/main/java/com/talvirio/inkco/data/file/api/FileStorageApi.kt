package com.talvirio.inkco.data.file.api

import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.data.file.dto.FileStorageRequest
import com.talvirio.inkco.data.file.dto.PreUploadRequest
import com.talvirio.inkco.data.file.dto.PreUploadResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 文件存储 API 接口定义
 */
interface FileStorageApi {

    /**
     * 预上传文件
     */
    @POST("/storage/fileStorage/preUpload")
    suspend fun preUpload(
        @Body request: PreUploadRequest
    ): ApiResponse<PreUploadResponse>

    /**
     * 上传文件到指定链接
     * 使用 @Url 参数允许传入完整的 URL
     */
    @PUT
    suspend fun uploadFile(
        @Url url: String,
        @Body file: RequestBody
    ): Response<ResponseBody>

    /**
     * 文件入库，获取文件 ID
     */
    @POST("/storage/fileStorage/saveReturnId")
    suspend fun fileStorage(
        @Query("isNamed") isNamed: Int = 0,
        @Query("existFileId") existFileId: Int = 0,
        @Body request: FileStorageRequest
    ): ApiResponse<String>
}
