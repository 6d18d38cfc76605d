/*
 * Lists the three states a photo send's progress can be in.
 */
package com.talvirio.inkco.feature.photo.progress

enum class PhotoSendProgressState {
    SENDING,
    SUCCESS,
    FAILED
}
