/*
 * Turns the album endpoints of AlbumApi into ApiResult values that carry domain models. Each page
 * request runs inside safeApiCall, and the DTO page is mapped into PagedData, with fallbacks for
 * any page field that is missing. Rename and template edits work as read-modify-write. They first
 * load the full album through getUserAlbumDetail, then send a complete UpdateAlbumRequest rebuilt
 * from that detail with one part changed. Missing fields are filled from the companion defaults.
 * An Error from a fetch or call is returned unchanged, and a failed local input check returns an
 * Error before any network call.
 */
package com.talvirio.inkco.data.album.repository

import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.core.network.safeApiCall
import com.talvirio.inkco.data.album.api.AlbumApi
import com.talvirio.inkco.data.album.dto.CreateAlbumRequest
import com.talvirio.inkco.data.album.dto.CreateAlbumResponse
import com.talvirio.inkco.data.album.dto.UpdateAlbumRequest
import com.talvirio.inkco.data.album.dto.VisionTemplateDto
import com.talvirio.inkco.data.album.model.AlbumTemplate
import com.talvirio.inkco.data.album.model.PagedData
import com.talvirio.inkco.data.album.model.UserAlbum
import com.talvirio.inkco.data.album.model.UserAlbumDetail
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The only field is the injected albumApi, so the single instance keeps no per-call state between
 * requests.
 */
@Singleton
class AlbumRepositoryImpl @Inject constructor(
    private val albumApi: AlbumApi,
) : AlbumRepository {

    /**
     * TEMPLATE_TYPE and TEMPLATE_VISION_TYPE are the filters sent with system-template queries.
     * The DEFAULT_ values fill fields of an update request when the fetched album detail lacks
     * them.
     */
    private companion object {
        const val TEMPLATE_TYPE = "vision"
        const val TEMPLATE_VISION_TYPE = "INTERNAL"
        const val DEFAULT_ALGO = "DEFAULT"
        const val DEFAULT_PLAY_RULE = "RANDOM"
        const val DEFAULT_PAD_CONFIG = "DEFAULT"
        const val DEFAULT_SWITCH_TIME = 60
    }

    override suspend fun getSystemTemplates(
        pageNum: Int,
        pageSize: Int,
    ): ApiResult<PagedData<AlbumTemplate>> {
        // Only the Success and Error branches are matched below. An Error passes through as it is,
        // so only Success data is reshaped.
        val result = safeApiCall {
            albumApi.getSystemTemplates(
                type = TEMPLATE_TYPE,
                visionType = TEMPLATE_VISION_TYPE,
                pageNum = pageNum,
                pageSize = pageSize,
            )
        }
        return when (result) {
            is ApiResult.Success -> {
                val page = result.data
                // A null page or null content gives an empty list rather than an Error.
                val items = page?.content.orEmpty().map { it.toDomain() }
                // totalElements is parsed from text. For example, "25" becomes 25, while a
                // non-numeric value or one too large for Int falls back to the number of items on
                // this page. A missing page gives totalPages 0, index 0, and isFirst and isLast
                // both true, so a caller paging forward stops after this page.
                ApiResult.Success(
                    PagedData(
                        items = items,
                        totalElements = page?.totalElements?.toIntOrNull() ?: items.size,
                        totalPages = page?.totalPages ?: 0,
                        pageIndex = page?.number ?: 0,
                        pageSize = page?.size ?: pageSize,
                        isFirst = page?.first ?: true,
                        isLast = page?.last ?: true,
                    ),
                )
            }
            is ApiResult.Error -> result
        }
    }

    /**
     * Same as getSystemTemplates but with no type filter. Here a missing page size falls back to 0
     * instead of the requested pageSize.
     */
    override suspend fun getPersonalTemplates(
        pageNum: Int,
        pageSize: Int,
    ): ApiResult<PagedData<AlbumTemplate>> {
        val result = safeApiCall {
            albumApi.getPersonalTemplates(
                pageNum = pageNum,
                pageSize = pageSize,
            )
        }
        return when (result) {
            is ApiResult.Success -> {
                val page = result.data
                val items = page?.content.orEmpty().map { it.toDomain() }
                ApiResult.Success(
                    PagedData(
                        items = items,
                        totalElements = page?.totalElements?.toIntOrNull() ?: items.size,
                        totalPages = page?.totalPages ?: 0,
                        pageIndex = page?.number ?: 0,
                        pageSize = page?.size ?: 0,
                        isFirst = page?.first ?: true,
                        isLast = page?.last ?: true,
                    ),
                )
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun getUserAlbums(
        userId: String,
        pageNum: Int,
        pageSize: Int,
    ): ApiResult<PagedData<UserAlbum>> {
        val result = safeApiCall {
            albumApi.getUserAlbums(
                userId = userId,
                pageNum = pageNum,
                pageSize = pageSize,
            )
        }
        return when (result) {
            is ApiResult.Success -> {
                val page = result.data
                // Covers are trimmed and blank ones become null. For example, " a.jpg " becomes
                // "a.jpg" and "  " becomes null, so callers only need a null check.
                val items = page?.content.orEmpty().map { dto ->
                    UserAlbum(
                        id = dto.id,
                        name = dto.name,
                        cover = dto.cover?.trim()?.takeIf { it.isNotBlank() },
                        latestCover = dto.latestCover?.trim()?.takeIf { it.isNotBlank() },
                        templateCount = dto.templateCount,
                        switchTime = dto.switchTime,
                        playRule = dto.playRule,
                        algo = dto.algo,
                        covers = dto.covers,
                    )
                }
                ApiResult.Success(
                    PagedData(
                        items = items,
                        totalElements = page?.totalElements?.toIntOrNull() ?: items.size,
                        totalPages = page?.totalPages ?: 0,
                        pageIndex = page?.number ?: 0,
                        pageSize = page?.size ?: pageSize,
                        isFirst = page?.first ?: true,
                        isLast = page?.last ?: true,
                    ),
                )
            }
            is ApiResult.Error -> result
        }
    }

    /**
     * The create response is returned without any mapping.
     */
    override suspend fun createAlbum(name: String): ApiResult<CreateAlbumResponse> {
        return safeApiCall {
            albumApi.createAlbum(CreateAlbumRequest(name = name))
        }
    }

    override suspend fun getUserAlbumDetail(albumId: String): ApiResult<UserAlbumDetail> {
        val result = safeApiCall {
            albumApi.getUserAlbumDetail(albumId)
        }
        return when (result) {
            is ApiResult.Success -> {
                // A Success with no body becomes an Error, so callers of this method always get a
                // non-null detail on Success.
                val detail = result.data ?: return ApiResult.Error(message = "Album detail is empty")
                // Device ids come from the "id" primitive of each device JSON object, trimmed.
                // Devices without a non-blank id are dropped, so deviceIds may hold fewer entries
                // than devices.
                ApiResult.Success(
                    UserAlbumDetail(
                        id = detail.id,
                        name = detail.name,
                        cover = detail.cover?.trim()?.takeIf { it.isNotBlank() },
                        latestCover = detail.latestCover?.trim()?.takeIf { it.isNotBlank() },
                        switchTime = detail.switchTime,
                        playRule = detail.playRule,
                        algo = detail.algo,
                        padConfig = detail.padConfig,
                        timeInterval = detail.timeInterval,
                        deviceIds = detail.devices.orEmpty().mapNotNull { device ->
                            device["id"]?.jsonPrimitive?.contentOrNull?.trim()?.takeIf { it.isNotBlank() }
                        },
                        isCustomized = detail.isCustomized,
                        templates = detail.visionTemplates.map { it.toDomain() },
                    ),
                )
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun renameAlbum(
        albumId: String,
        name: String,
    ): ApiResult<Unit> {
        // The name is trimmed before both the blank check and the request, so "  Trip " is sent as
        // "Trip".
        val normalizedName = name.trim()
        if (albumId.isBlank() || normalizedName.isBlank()) {
            return ApiResult.Error(message = "相册参数异常")
        }
        // Rename needs the full current album because the update request replaces every field. Any
        // Error from the fetch is returned as the result of the rename.
        val detail = when (val detailResult = getUserAlbumDetail(albumId)) {
            is ApiResult.Success -> detailResult.data
            is ApiResult.Error -> return detailResult
        } ?: return ApiResult.Error(message = "Album detail is empty")
        // Unlike updateUserAlbum, a blank algo, play rule or pad config is replaced with its
        // default here. A null cover is sent as "", and a cover that was blank is also sent as ""
        // because the detail mapping turned it into null.
        return safeApiCall {
            albumApi.updateAlbum(
                UpdateAlbumRequest(
                    algo = detail.algo?.takeIf { it.isNotBlank() } ?: DEFAULT_ALGO,
                    cover = detail.cover ?: "",
                    deviceIds = detail.deviceIds,
                    id = detail.id,
                    isCustomized = detail.isCustomized,
                    name = normalizedName,
                    padConfig = detail.padConfig?.takeIf { it.isNotBlank() } ?: DEFAULT_PAD_CONFIG,
                    playRule = detail.playRule?.takeIf { it.isNotBlank() } ?: DEFAULT_PLAY_RULE,
                    switchTime = detail.switchTime ?: DEFAULT_SWITCH_TIME,
                    timeInterval = detail.timeInterval,
                    visionTemplateIds = detail.templates.map { it.id },
                ),
            )
        }
    }

    override suspend fun deleteAlbum(albumId: String): ApiResult<Unit> {
        return safeApiCall {
            albumApi.deleteAlbum(albumId)
        }
    }

    /**
     * A single blank templateId is dropped during normalization in addTemplatesToAlbum, so it ends
     * in the "empty" Error.
     */
    override suspend fun addTemplateToAlbum(
        albumId: String,
        templateId: String,
    ): ApiResult<Unit> {
        return addTemplatesToAlbum(
            albumId = albumId,
            templateIds = listOf(templateId),
        )
    }

    override suspend fun addTemplatesToAlbum(
        albumId: String,
        templateIds: List<String>,
    ): ApiResult<Unit> {
        // The ids are trimmed, blanks are dropped, and duplicates are removed while keeping first
        // order. For example, [" a", "a", "", "b"] becomes ["a", "b"].
        val normalizedTemplateIds = templateIds
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .toList()
        // albumId is checked only for blank here. updateAlbumTemplateIds trims it before the
        // fetch.
        if (albumId.isBlank() || normalizedTemplateIds.isEmpty()) {
            return ApiResult.Error(message = "相册或图片不能为空")
        }
        // Existing order is kept and new ids are appended at the end. For example, current [a, b]
        // plus [b, c] gives [a, b, c]. The update is still sent when nothing is new.
        return updateAlbumTemplateIds(albumId) { currentTemplateIds ->
            currentTemplateIds.toMutableList().apply {
                normalizedTemplateIds.forEach { templateId ->
                    if (!contains(templateId)) {
                        add(templateId)
                    }
                }
            }
        }
    }

    override suspend fun removeTemplatesFromAlbum(
        albumId: String,
        templateIds: List<String>,
    ): ApiResult<Unit> {
        // A hash set is used because only membership matters, so duplicate input ids have no
        // effect.
        val removingTemplateIds = templateIds
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .toHashSet()
        if (albumId.isBlank() || removingTemplateIds.isEmpty()) {
            return ApiResult.Error(message = "相册或图片不能为空")
        }
        // filterNot keeps the remaining ids in their order. Ids that are not in the album are
        // ignored, and the update is sent even if nothing was removed.
        return updateAlbumTemplateIds(albumId) { currentTemplateIds ->
            currentTemplateIds.filterNot(removingTemplateIds::contains)
        }
    }

    /**
     * These ids are Long, unlike the String template ids above. An empty list is rejected before
     * any network call.
     */
    override suspend fun deleteVisionTemplates(templateIds: List<Long>): ApiResult<Unit> {
        if (templateIds.isEmpty()) {
            return ApiResult.Error(message = "templateIds不能为空")
        }
        return safeApiCall {
            albumApi.deleteVisionTemplates(templateIds)
        }
    }

    /**
     * Shared read-modify-write path for template edits: fetch the detail, hand the current id list
     * to transform, and then send the whole album with the result.
     */
    private suspend fun updateAlbumTemplateIds(
        albumId: String,
        transform: (List<String>) -> List<String>,
    ): ApiResult<Unit> {
        val normalizedAlbumId = albumId.trim()
        if (normalizedAlbumId.isBlank()) {
            return ApiResult.Error(message = "相册 ID 不能为空")
        }
        val detailResult = getUserAlbumDetail(normalizedAlbumId)
        if (detailResult is ApiResult.Error) {
            return detailResult
        }
        // The cast holds because the Error case returned above. A null detail becomes a "not
        // found" style Error.
        val detail = (detailResult as ApiResult.Success).data
            ?: return ApiResult.Error(message = "相册不存在")
        // Ids stored on the server are trimmed and blank ones are dropped before transform sees
        // them. Any blank id therefore disappears from the list that is sent.
        val currentTemplateIds = detail.templates
            .asSequence()
            .map { it.id.trim() }
            .filter { it.isNotBlank() }
            .toList()
        // The transformed list is sent exactly as returned, so transform decides both order and
        // uniqueness.
        val nextTemplateIds = transform(currentTemplateIds)
        return updateUserAlbum(
            detail = detail,
            visionTemplateIds = nextTemplateIds,
        )
    }

    // Sends the album with the given template list; devices, time interval and pad config are kept.
    private suspend fun updateUserAlbum(
        detail: UserAlbumDetail,
        visionTemplateIds: List<String>,
    ): ApiResult<Unit> {
        // Unlike renameAlbum, this replaces only a null algo or play rule, not a blank one.
        return safeApiCall {
            // The name and cover come from the fetched detail, and a null cover is sent as "", as
            // in renameAlbum.
            albumApi.updateAlbum(
                UpdateAlbumRequest(
                    algo = detail.algo ?: DEFAULT_ALGO,
                    cover = detail.cover ?: "",
                    deviceIds = detail.deviceIds,
                    id = detail.id,
                    isCustomized = detail.isCustomized,
                    name = detail.name,
                    padConfig = detail.padConfig?.takeIf { it.isNotBlank() } ?: DEFAULT_PAD_CONFIG,
                    playRule = detail.playRule ?: DEFAULT_PLAY_RULE,
                    switchTime = detail.switchTime ?: DEFAULT_SWITCH_TIME,
                    timeInterval = detail.timeInterval,
                    visionTemplateIds = visionTemplateIds,
                ),
            )
        }
    }

    /**
     * Used by both template listings and the album detail. The thumbnail is trimmed but not turned
     * into null when blank, unlike album covers. width and height are converted with toInt().
     */
    private fun VisionTemplateDto.toDomain(): AlbumTemplate {
        return AlbumTemplate(
            id = id,
            name = name,
            thumbnail = thumbnail.trim(),
            updatedAt = updatedAt,
            width = width.toInt(),
            height = height.toInt(),
            type = type,
            visionType = visionType,
            content = content,
            style = style,
        )
    }

}
