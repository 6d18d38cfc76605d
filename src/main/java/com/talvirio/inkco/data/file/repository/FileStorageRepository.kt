/*
 * Uploads a local file in three server steps and reports the outcome as an ApiResult. uploadFile
 * checks the file and computes its MD5. It asks preUpload for a file URL and an optional operation
 * URL, and streams the raw bytes to the operation URL when one is given. It then registers the
 * record through fileStorage and wraps the returned server id in UploadedFile. Each step must
 * finish before the next starts, and the first failure returns an Error and ends the chain.
 */
package com.talvirio.inkco.data.file.repository

import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.core.network.safeApiCall
import com.talvirio.inkco.core.util.calculateMd5
import com.talvirio.inkco.data.file.api.FileStorageApi
import com.talvirio.inkco.data.file.dto.FileStorageRequest
import com.talvirio.inkco.data.file.dto.FileUrl
import com.talvirio.inkco.data.file.dto.PreUploadRequest
import com.talvirio.inkco.data.file.model.FileType
import com.talvirio.inkco.data.file.model.UploadedFile

import java.io.File
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

@Singleton
class FileStorageRepository @Inject constructor(
    private val fileStorageApi: FileStorageApi
) {
    /**
     * Images take the same path as any other file, tagged with FileType.IMAGE.
     */
    suspend fun uploadImage(filePath: String): ApiResult<UploadedFile> = uploadFile(filePath, FileType.IMAGE)

    /**
     * 上传文件流程：
     * 1. 计算文件 MD5；
     * 2. 调用 preUpload 获取上传地址，上传二进制数据；
     * 3. 再调用 fileStorage 保存文件记录，获取服务器侧 id。
     * 其中任何一步失败都会直接返回 Error。
     */
    suspend fun uploadFile(filePath: String, fileType: FileType): ApiResult<UploadedFile> {
        val file = File(filePath)
        // Missing, non-regular or zero-length files are rejected before any network call is made.
        if (!file.exists() || !file.isFile || file.length() <= 0L) {
            return ApiResult.Error(message = "上传文件不存在")
        }
        // The pre-upload request carries the size as an Int, so a length above Int.MAX_VALUE
        // (2147483647 bytes) would wrap around in toInt(); such files stop here instead.
        if (file.length() > Int.MAX_VALUE) {
            return ApiResult.Error(message = "上传文件过大")
        }

        return try {
            val md5 = file.calculateMd5()
            // 第一步：预上传，获取上传地址；若失败直接返回 Error。
            val preUploadRequest = PreUploadRequest(
                originFileName = file.name,
                fileSize = file.length().toInt(),
                md5 = md5,
                fileType = fileType.code
            )
            val preUploadResult = safeApiCall {
                fileStorageApi.preUpload(preUploadRequest)
            }
            // The Error from safeApiCall is passed through unchanged, so its message reaches the
            // caller.
            if (preUploadResult is ApiResult.Error) return preUploadResult

            // A Success with null data counts as a failure, since there is no URL to work with.
            val uploadUrlData = (preUploadResult as ApiResult.Success).data
                ?: return uploadError("获取上传地址失败")
            // Both URLs are trimmed so that whitespace-only values count as blank. fileUrl is
            // required, while a blank realOperationUrl just skips the binary upload.
            val fileUrl = uploadUrlData.fileUrl.trim()
            val realOperationUrl = uploadUrlData.realOperationUrl.trim()
            if (fileUrl.isBlank()) return uploadError("服务器未返回文件地址")

            // 第二步：有 realOperationUrl 时将文件二进制流上传过去；失败立刻停止。
            if (realOperationUrl.isNotBlank()) {
                val uploaded = uploadBinaryFile(realOperationUrl, file)
                if (!uploaded) return uploadError("文件上传失败")
            }

            // 第三步：调用 fileStorage 保存文件记录，成功后拿到 fileId。
            val storageRequest = FileStorageRequest(
                fileFormat = resolveFileFormat(file),
                fileName = file.name,
                fileSize = file.length(),
                fileUrls = listOf(FileUrl(fileUrl)),
                md5 = md5
            )
            val fileStorageResult = safeApiCall {
                fileStorageApi.fileStorage(request = storageRequest)
            }
            if (fileStorageResult is ApiResult.Error) return fileStorageResult

            // A null or blank id in a Success is treated as a failed save.
            val fileId = (fileStorageResult as ApiResult.Success).data?.trim().orEmpty()
            if (fileId.isBlank()) return uploadError("保存文件记录失败")

            ApiResult.Success(
                UploadedFile(
                    id = fileId,
                    url = fileUrl,
                    md5 = md5,
                    fileName = file.name
                )
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the catch-all below cannot turn a cancelled coroutine
            // into an ordinary Error.
            throw error
        } catch (error: Throwable) {
            // Falls back to a fixed message when the exception's message is null or blank.
            uploadError(error.message?.takeIf { it.isNotBlank() } ?: "图片上传失败")
        }
    }

    /** 以二进制流方式将文件提交到上传地址，出错时返回 false。 */
    private suspend fun uploadBinaryFile(url: String, file: File): Boolean = try {
        val response = fileStorageApi.uploadFile(
            url = url,
            file = file.asRequestBody(BINARY_MEDIA_TYPE.toMediaType())
        )
        // A request that completes with an unsuccessful response yields false, the same as a
        // thrown exception.
        response.isSuccessful
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        false
    }

    /** 生成服务器所需的 fileFormat，没有扩展名时兜底为 png。 */
    private fun resolveFileFormat(file: File): String {
        // For example, "Scan.JPG" gives "jpg", while a name with no extension such as "scan" gives
        // "png".
        return file.extension.trim().lowercase().ifBlank { DEFAULT_FILE_FORMAT }
    }

    /** 构造上传错误结果。 */
    private fun uploadError(message: String): ApiResult.Error = ApiResult.Error(message = message)

    /** 上传媒体类型与默认文件格式。 */
    private companion object {
        const val BINARY_MEDIA_TYPE = "application/octet-stream"
        const val DEFAULT_FILE_FORMAT = "png"
    }
}
