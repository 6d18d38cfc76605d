/*
 * Keeps the selected device sn in a StateFlow that observers can only read, changed only through
 * the update and clear methods.
 */
package com.talvirio.inkco.feature.main

import com.talvirio.inkco.core.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 主框架 ViewModel。
 *
 * 持有当前选中的设备 sn，通过 [selectedDeviceSn] 获取当前设备。
 */
@HiltViewModel
class MainViewModel @Inject constructor() : BaseViewModel() {

    /** 当前选中的设备 sn */
    private val _selectedDeviceSn = MutableStateFlow<String?>(null)
    val selectedDeviceSn: StateFlow<String?> = _selectedDeviceSn.asStateFlow()

    /** 更新当前选中的设备 sn（去除首尾空白，空白视为未选中） */
    fun updateSelectedDeviceSn(deviceSn: String?) {
        // For example, "  A1 " becomes "A1", while "   " or null becomes null.
        val normalized = deviceSn?.trim().takeUnless { it.isNullOrBlank() }
        // Returning early on an equal value skips a redundant write; a StateFlow would not emit an
        // equal value again anyway.
        if (_selectedDeviceSn.value == normalized) {
            return
        }
        _selectedDeviceSn.value = normalized
    }

    /** 清空当前选中设备 */
    fun clearSelectedDevice() {
        _selectedDeviceSn.value = null
    }
}
