/*
 * Folds the current photo list and the photo directions from app settings into a copy of the home
 * UI state, leaving every other field unchanged.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.core.datastore.settings.AppSettings
import com.talvirio.inkco.feature.home.device.HomePhotoUiModel

internal class HomeViewModelUiStateCombiner {
    suspend operator fun invoke(
        state: HomeUiState,
        photos: List<HomePhotoUiModel>,
        appSettings: AppSettings
    ): HomeUiState = state.copy(
        changePhotoPhotos = photos,
        photoDirections = appSettings.photoDirections
    )
}
