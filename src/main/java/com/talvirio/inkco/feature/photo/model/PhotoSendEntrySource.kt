/*
 * Lists the two entry points from which photo sending can start.
 */
package com.talvirio.inkco.feature.photo.model

enum class PhotoSendEntrySource {
    HOME,
    ALBUM
}
