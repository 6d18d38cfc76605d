/*
 * Two signals with no data, one for a successful copy and one for a successful move.
 */
package com.talvirio.inkco.feature.album

sealed interface AlbumEffect {
    data object CopySuccess : AlbumEffect
    data object MoveSuccess : AlbumEffect
}
