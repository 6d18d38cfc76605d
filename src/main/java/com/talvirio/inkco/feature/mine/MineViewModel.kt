/*
 * Builds the "Mine" screen state by combining the login session, user profile, locally stored
 * devices, a selected index and app settings into one MineUiState. observeMineState starts from
 * init and replaces _uiState each time any of those sources emits. Rename and unbind find the
 * device in the current state to get its tenant, then call the repository in a launched task and
 * only log the outcome. togglePhotoDirection patches the state at once and then persists the new
 * value through the settings store.
 */
package com.talvirio.inkco.feature.mine

import android.util.Log
import com.talvirio.inkco.core.base.BaseViewModel
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.settings.AppSettingsStore
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.core.network.model.ApiResult
import com.talvirio.inkco.data.auth.repository.AuthRepository
import com.talvirio.inkco.data.device.repository.DeviceRepository
import com.talvirio.inkco.data.user.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

@HiltViewModel
class MineViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val deviceRepository: DeviceRepository,
    private val appSettingsStore: AppSettingsStore
) : BaseViewModel() {

    /**
     * Written both by the combine collector and by togglePhotoDirection. The next combined
     * emission replaces any local patch as a whole.
     */
    private val _uiState = MutableStateFlow(MineUiState())
    val uiState: StateFlow<MineUiState> = _uiState.asStateFlow()

    // 当前选中的设备位置
    private val selectedDevicePosition = MutableStateFlow(0)

    init {
        // Runs once per view model, so a single long-lived collector feeds uiState.
        observeMineState()
    }

    /**
     * Only devices already in the current state can be renamed, and the device must have a
     * non-blank tenant. For example, sn " A1 " matches id "A1 ". No request is sent if the trimmed
     * name equals the trimmed current name.
     */
    fun renameDevice(sn: String, name: String) {
        val normalizedSn = sn.trim()
        val normalizedName = name.trim()
        if (normalizedSn.isBlank() || normalizedName.isBlank()) return
        val currentDevice = _uiState.value.devices.firstOrNull {
            it.id.trim() == normalizedSn
        } ?: return
        val tenantId = currentDevice.tenantId.trim()
        if (tenantId.isBlank()) return
        if (currentDevice.name.trim() == normalizedName) return
        // The outcome is only logged. uiState changes only if the local device flow emits again.
        launchTask {
            when (val result = deviceRepository.renameDevice(normalizedName, normalizedSn, tenantId)) {
                is ApiResult.Success -> {
                    Log.e("MISS", "Device rename success: ${result.message}")
                }

                is ApiResult.Error -> {
                    Log.e("MISS", "Device rename error: ${result.message}")
                }
            }
        }
    }

    /**
     * Uses the same lookup and tenant rules as renameDevice, but has no name check.
     */
    fun unbindDevice(sn: String) {
        val normalizedSn = sn.trim()
        if (normalizedSn.isBlank()) return
        val currentDevice = _uiState.value.devices.firstOrNull {
            it.id.trim() == normalizedSn
        } ?: return
        val tenantId = currentDevice.tenantId.trim()
        if (tenantId.isBlank()) return
        launchTask {
            when (val result = deviceRepository.unbindDevice(normalizedSn, tenantId)) {
                is ApiResult.Success -> {
                    Log.e("MISS", "Device unbind success: ${result.message}")
                }

                is ApiResult.Error -> {
                    Log.e("MISS", "Device unbind error: ${result.message}")
                }
            }
        }
    }

    private fun observeMineState() {
        launchTask {
            combine(
                authRepository.session,
                userRepository.getUser(),
                deviceRepository.getLocalDevices(),
                selectedDevicePosition,
                appSettingsStore.settings
            ) { session, userInfo, devices, selectedPosition, appSettings ->
                val isLoggedIn = session.isLoggedIn
                // A logged-out session wins over the device list, so a cached device list still
                // shows LOGGED_OUT.
                val pageState = when {
                    !isLoggedIn -> MinePageState.LOGGED_OUT
                    devices.isEmpty() -> MinePageState.LOGGED_IN_EMPTY
                    else -> MinePageState.LOGGED_IN_DEVICE
                }
                // The raw index is clamped without being stored back. For example, a selection of
                // 5 with 3 devices shows index 2. If the list later grows, index 5 becomes visible
                // again.
                val safeSelectedPosition = if (devices.isEmpty()) {
                    0
                } else {
                    selectedPosition.coerceIn(0, devices.lastIndex)
                }
                MineUiState(
                    pageState = pageState,
                    userName = if (isLoggedIn) userInfo.nickname.trim() else userInfo.phoneNumber,
                    avatarUrl = if (isLoggedIn) userInfo.avatarUrl.trim() else "",
                    devices = devices,
                    selectedDevicePosition = safeSelectedPosition,
                    photoDirections = appSettings.photoDirections
                )
            }.collect { state ->
                _uiState.value = state
            }
        }
    }

    /**
     * 选择设备
     * @param position 设备位置
     */
    fun onDeviceSelected(position: Int) {
        if (position < 0) return
        // There is no upper-bound check here; out-of-range values are clamped in observeMineState.
        if (selectedDevicePosition.value == position) return
        selectedDevicePosition.value = position
    }

    /**
     * 切换设备的图片方向（竖→横 或 横→竖）
     * @param device 目标设备
     */
    fun togglePhotoDirection(device: DeviceInfo) {
        val state = _uiState.value
        // The key is the device id, or deviceId when id is blank. togglePhotoDirection uses this
        // key for both the in-memory map and persistence.
        val sn = device.id.trim().ifBlank { device.deviceId.trim() }
        if (sn.isBlank()) return
        // A device with no saved entry counts as AUTO. Its orientation is then resolved from the
        // native image width and height.
        val current = state.photoDirections[sn] ?: PhotoDirection.AUTO
        val isLandscape = current.isLandscape(
            width = device.imageConfig.nativeWidth,
            height = device.imageConfig.nativeHeight
        )
        // The result is always an explicit PORTRAIT or LANDSCAPE, so after a toggle the device
        // never stays on AUTO.
        val opposite = if (isLandscape) PhotoDirection.PORTRAIT else PhotoDirection.LANDSCAPE
        // 立即更新本地 state（UI 即时响应），同时异步写入 DataStore（持久化）
        _uiState.update { it.copy(photoDirections = it.photoDirections + (sn to opposite)) }
        // Persisting runs after the in-memory update, so the UI changes even if the write is slow.
        launchTask { appSettingsStore.setPhotoDirection(sn, opposite) }
    }

    /**
     * 获取当前选中的设备
     */
    fun getSelectedDevice(): DeviceInfo? {
        val state = _uiState.value
        // Returns null when there are no devices. The stored index is already clamped, so it never
        // points past the list.
        return state.devices.getOrNull(state.selectedDevicePosition)
    }

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean = _uiState.value.pageState != MinePageState.LOGGED_OUT
}
