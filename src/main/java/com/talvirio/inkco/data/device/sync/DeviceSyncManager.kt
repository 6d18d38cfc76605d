/*
 * Runs device-list refreshes for a logged-in session one at a time, skipping non-forced calls
 * within five seconds of the last successful fetch; callers receive only success or the error, not
 * the devices.
 */
package com.talvirio.inkco.data.device.sync

import android.os.SystemClock
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.device.repository.DeviceRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 设备同步管理器。
 *
 * 统一承接设备列表刷新入口，避免多路并发触发同一轮同步，
 * 同时对短时间内的重复刷新做去抖。
 */
@Singleton
class DeviceSyncManager @Inject constructor(
    private val authRepository: AuthRepository,
    private val deviceRepository: DeviceRepository,
) {
    /**
     * Held across both the debounce check and the fetch, so queued callers see the timestamp an
     * earlier success set.
     */
    private val refreshMutex = Mutex()

    private var lastRefreshElapsedRealtime: Long = 0L

    suspend fun refreshDevices(force: Boolean = false): ApiResult<Unit> {
        // Checked before locking, so logged-out callers never wait on a refresh.
        val session = authRepository.session.first()
        if (!session.isLoggedIn) {
            return ApiResult.Error(message = "当前未登录")
        }

        return refreshMutex.withLock {
            val now = SystemClock.elapsedRealtime()
            // For example, a success at 10000 ms and a call at 13000 give 3000 < 5000, so success
            // returns without fetching.
            if (!force && lastRefreshElapsedRealtime > 0L && now - lastRefreshElapsedRealtime < REFRESH_DEBOUNCE_MS) {
                return@withLock ApiResult.Success(Unit)
            }

            when (val result = deviceRepository.getDeviceList(DEFAULT_TENANT_ID)) {
                is ApiResult.Success -> {
                    // Set only on success, so a failed fetch is retried at once.
                    lastRefreshElapsedRealtime = now
                    ApiResult.Success(
                        data = Unit,
                        message = result.message,
                    )
                }

                is ApiResult.Error -> result
            }
        }
    }

    private companion object {
        const val REFRESH_DEBOUNCE_MS = 5000L

        const val DEFAULT_TENANT_ID = "-2"
    }
}
