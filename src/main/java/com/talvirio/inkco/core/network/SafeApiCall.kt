/*
 * Wraps suspending network calls so callers get an ApiResult instead of an exception. safeApiCall
 * unwraps an ApiResponse envelope, safeRawApiCall checks a Retrofit Response, and
 * safeDirectApiCall wraps a plain value. All three rethrow CancellationException so that coroutine
 * cancellation still propagates.
 */
package com.talvirio.inkco.core.network

import android.util.Log
import com.talvirio.inkco.core.network.model.ApiResponse
import com.talvirio.inkco.core.network.model.ApiResult
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException
import retrofit2.Response

suspend fun <T> safeApiCall(block: suspend () -> ApiResponse<T>): ApiResult<T> {
    return try {
        val response = block()
        // A code of 0 marks success in the envelope; any other code, e.g. 401, becomes an Error
        // carrying that code and the server's message.
        if (response.code == 0) {
            ApiResult.Success(response.data, response.message)
        } else {
            ApiResult.Error(response.code, response.message)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (throwable: Exception) {
        mapApiException(throwable)
    }
}

suspend inline fun <T> safeRawApiCall(apiCall: suspend () -> Response<T>): ApiResult<T> {
    return try {
        val response = apiCall()
        // Success needs both a 2xx status and a non-null body; a 2xx response without a body
        // becomes an Error with its status code.
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Error(response.code(), "响应数据为空")
            }
        } else {
            ApiResult.Error(response.code(), response.message())
        }
    } catch (error: CancellationException) {
        throw error
    } catch (t: Throwable) {
        ApiResult.Error(-1, t.message ?: "网络请求失败")
    }
}

suspend fun <T> safeDirectApiCall(block: suspend () -> T): ApiResult<T> {
    return try {
        ApiResult.Success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (throwable: Exception) {
        mapApiException(throwable)
    }
}

/**
 * Logs each failure, then classifies it. The timeout and unknown-host branches must stay ahead of
 * IOException, because both are its subclasses and would otherwise get the generic network
 * message.
 */
private fun mapApiException(throwable: Exception): ApiResult.Error {
    Log.e("NetworkError", "type=${throwable::class.java.name}, message=${throwable.message}", throwable)
    return when (throwable) {
        is SocketTimeoutException -> ApiResult.Error(message = "Request timeout", throwable = throwable)
        is UnknownHostException -> ApiResult.Error(message = "Network unavailable", throwable = throwable)
        is HttpException -> ApiResult.Error(code = throwable.code(), message = throwable.message(), throwable = throwable)
        is SerializationException -> ApiResult.Error(message = "Response parsing failed", throwable = throwable)
        is IOException -> ApiResult.Error(message = "Network request failed", throwable = throwable)
        else -> ApiResult.Error(message = "Unknown error", throwable = throwable)
    }
}
