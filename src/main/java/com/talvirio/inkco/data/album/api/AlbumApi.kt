package com.talvirio.inkco.data.album.api

import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.data.album.dto.CreateAlbumRequest
import com.talvirio.inkco.data.album.dto.CreateAlbumResponse
import com.talvirio.inkco.data.album.dto.SystemVisionTemplatePage
import com.talvirio.inkco.data.album.dto.UpdateAlbumRequest
import com.talvirio.inkco.data.album.dto.VisionTemplateAlbumDetailDto
import com.talvirio.inkco.data.album.dto.VisionTemplateAlbumPage
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 相册相关 API 接口
 * 
 * 端点：
 * - POST /print/vision-template-albums - 创建相册
 * - PUT /print/vision-template-albums - 更新相册
 * - DELETE /print/vision-template-albums/{id} - 删除相册
 * - GET /print/vision-template-albums/{albumId} - 查询相册详情
 * - GET /print/vision-template-albums - 查询用户相册列表
 * - GET /print/vision-templates/system - 查询系统模板
 * - GET /print/vision-templates - 查询个人模板
 * - DELETE /print/vision-templates/batch/delete - 批量删除模板
 */
interface AlbumApi {
    
    // ==================== 相册 API ====================
    
    /**
     * 创建相册
     * 
     * @param request 创建相册请求
     * @return 创建响应
     */
    @POST("print/vision-template-albums")
    suspend fun createAlbum(
        @Body request: CreateAlbumRequest
    ): ApiResponse<CreateAlbumResponse>
    
    /**
     * 更新相册
     * 
     * @param request 更新相册请求
     * @return 更新结果
     */
    @PUT("print/vision-template-albums")
    suspend fun updateAlbum(
        @Body request: UpdateAlbumRequest
    ): ApiResponse<Unit>
    
    /**
     * 删除相册
     * 
     * @param id 相册ID
     * @return 删除结果
     */
    @DELETE("print/vision-template-albums/{id}")
    suspend fun deleteAlbum(
        @Path("id") id: String
    ): ApiResponse<Unit>
    
    /**
     * 查询相册详情
     * 
     * @param albumId 相册ID
     * @return 相册详情
     */
    @GET("print/vision-template-albums/{albumId}")
    suspend fun getUserAlbumDetail(
        @Path("albumId") albumId: String
    ): ApiResponse<VisionTemplateAlbumDetailDto>
    
    /**
     * 查询用户相册列表
     * 
     * @param userId 用户 ID
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @return 相册列表（分页）
     */
    @GET("print/vision-template-albums")
    suspend fun getUserAlbums(
        @Query("userId") userId: String,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): ApiResponse<VisionTemplateAlbumPage>
    
    // ==================== 模板 API ====================
    
    /**
     * 查询系统模板列表
     * 
     * @param type 类型（默认 vision）
     * @param visionType 版本类型（默认 INTERNAL）
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @return 模板列表（分页）
     */
    @GET("print/vision-templates/system")
    suspend fun getSystemTemplates(
        @Query("type") type: String = "vision",
        @Query("visionType") visionType: String = "INTERNAL",
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<SystemVisionTemplatePage>
    
    /**
     * 查询个人模板列表
     * 
     * @param type 类型（默认 vision）
     * @param visionType 版本类型（默认 PERSONAL）
     * @param pageNum 页码（从1开始）
     * @param pageSize 每页数量（默认20）
     * @return 个人模板分页列表
     */
    @GET("print/vision-templates")
    suspend fun getPersonalTemplates(
        @Query("type") type: String = "vision",
        @Query("visionType") visionType: String = "PERSONAL",
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<SystemVisionTemplatePage>
    
    /**
     * 批量删除模板
     * 
     * @param templateIds 模板 ID 数组
     * @return 删除结果
     */
    @HTTP(method = "DELETE", path = "print/vision-templates/batch/delete", hasBody = true)
    suspend fun deleteVisionTemplates(
        @Body templateIds: List<Long>
    ): ApiResponse<Unit>
}
