/*
 * Keeps the latest AlbumSyncData for each sync key in an observable, read-only map. Each update
 * publishes a new map, so collectors of albums receive the change.
 */
package com.talvirio.inkco.feature.album

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AlbumSyncViewModel @Inject constructor() : ViewModel() {

    private val _albums = MutableStateFlow<Map<String, AlbumSyncData>>(emptyMap())
    val albums: StateFlow<Map<String, AlbumSyncData>> = _albums.asStateFlow()

    fun updateAlbum(data: AlbumSyncData) {
        val key = data.syncKey
        // A later entry with the same key replaces the earlier one; update retries the lambda if
        // another write races it.
        _albums.update { map -> map + (key to data) }
    }
}
