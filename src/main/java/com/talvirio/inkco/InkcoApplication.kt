/*
 * Once super.onCreate has injected it, registers the foreground-sync observer on the process-wide
 * lifecycle, so it follows the whole app moving between foreground and background.
 */
package com.talvirio.inkco

import androidx.lifecycle.ProcessLifecycleOwner
import com.talvirio.inkco.device.sync.DeviceForegroundSyncObserver
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class InkcoApplication : Hilt_InkcoApplication() {

    @Inject
    lateinit var deviceForegroundSyncObserver: DeviceForegroundSyncObserver

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(deviceForegroundSyncObserver)
    }
}
