package com.talvirio.inkco.device.sync

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talvirio.inkco.data.device.sync.DeviceSyncManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

/**
 * Asks DeviceSyncManager to refresh the device list each time the app comes to the foreground.
 */
@Singleton
class DeviceForegroundSyncObserver @Inject constructor(
    private val deviceSyncManager: DeviceSyncManager,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            deviceSyncManager.refreshDevices()
        }
    }
}
