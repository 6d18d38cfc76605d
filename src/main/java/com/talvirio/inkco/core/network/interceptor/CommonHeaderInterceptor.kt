/*
 * Sets Accept to JSON and X-Platform to android on every request that passes through, replacing
 * any value already given for either header.
 */
package com.talvirio.inkco.core.network.interceptor

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 附加 Accept 与平台标识 X-Platform 请求头。
 */
class CommonHeaderInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("X-Platform", "android")
            .build()
        return chain.proceed(request)
    }
}
