/*
 * Handles each emitted pair of login session and device list: a logged-out session clears the home
 * cache and stops, otherwise only photo frame devices go to cleanupRemovedDevices.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.auth.AuthSession
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelCacheValidityCollector(private val viewModel: HomeViewModel) :
    FlowCollector<Pair<AuthSession, List<DeviceInfo>>> {
    override suspend fun emit(value: Pair<AuthSession, List<DeviceInfo>>) {
        val (session, devices) = value
        if (!session.isLoggedIn) {
            viewModel.clearHomeCache()
            // Returning here skips the device cleanup after clearing.
            return@emit
        }
        viewModel.cleanupRemovedDevices(
            devices.filter(viewModel::isPhotoFrame)
        )
    }
}
