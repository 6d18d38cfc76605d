/*
 * Declares the suspend operations for albums and templates: paged listing, album detail, creating,
 * renaming and deleting albums, and adding or removing templates. Each call returns an ApiResult
 * instead of throwing, so callers branch on its outcome.
 */
package com.talvirio.inkco.data.album.repository

import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.album.dto.CreateAlbumResponse
import com.talvirio.inkco.data.album.model.AlbumTemplate
import com.talvirio.inkco.data.album.model.PagedData
import com.talvirio.inkco.data.album.model.UserAlbum
import com.talvirio.inkco.data.album.model.UserAlbumDetail

interface AlbumRepository {
    /**
     * Only user albums take an explicit userId; both template lists are paged by pageNum and
     * pageSize alone.
     */
    suspend fun getUserAlbums(userId: String, pageNum: Int, pageSize: Int): ApiResult<PagedData<UserAlbum>>
    suspend fun getSystemTemplates(pageNum: Int, pageSize: Int): ApiResult<PagedData<AlbumTemplate>>
    suspend fun getPersonalTemplates(pageNum: Int, pageSize: Int): ApiResult<PagedData<AlbumTemplate>>
    suspend fun getUserAlbumDetail(albumId: String): ApiResult<UserAlbumDetail>
    suspend fun createAlbum(name: String): ApiResult<CreateAlbumResponse>
    suspend fun deleteAlbum(albumId: String): ApiResult<Unit>
    suspend fun renameAlbum(albumId: String, name: String): ApiResult<Unit>
    suspend fun addTemplateToAlbum(albumId: String, templateId: String): ApiResult<Unit>
    suspend fun addTemplatesToAlbum(albumId: String, templateIds: List<String>): ApiResult<Unit>
    suspend fun removeTemplatesFromAlbum(albumId: String, templateIds: List<String>): ApiResult<Unit>
    /**
     * Takes numeric Long ids, unlike the String template ids used by the album methods above.
     */
    suspend fun deleteVisionTemplates(templateIds: List<Long>): ApiResult<Unit>
}
