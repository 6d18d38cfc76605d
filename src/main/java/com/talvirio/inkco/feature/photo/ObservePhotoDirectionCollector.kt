/*
 * Applies the photo direction stored for the current device to the view model each time settings
 * are emitted.
 */
package com.talvirio.inkco.feature.photo

import com.talvirio.inkco.core.datastore.settings.AppSettings
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePhotoDirectionCollector(
    private val model: PhotoSelectViewModel
) : FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        // Trimmed so the lookup key matches how the map is keyed; a device with no entry falls
        // back to AUTO.
        val sn = model._uiState.value.sn.trim()
        model.applyPhotoDirection(value.photoDirections[sn] ?: PhotoDirection.AUTO)
    }
}
