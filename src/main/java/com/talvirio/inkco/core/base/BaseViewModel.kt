/*
 * launchTask starts work in viewModelScope, so every Job it returns is cancelled when the
 * ViewModel is cleared.
 */
package com.talvirio.inkco.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel 基类：在 viewModelScope 中启动任务。
 */
abstract class BaseViewModel : ViewModel() {

    protected fun launchTask(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(block = block)
}
