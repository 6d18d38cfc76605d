/*
 * Names the phases of a photo send, declared from cloud connection to frame refresh.
 */
package com.talvirio.inkco.feature.photo.progress

enum class PhotoSendStage {
    CONNECTING_CLOUD,
    PROCESSING_IMAGE,
    UPLOADING_IMAGE,
    PREPARING_PUSH,
    PUSHING_TO_DEVICE,
    REFRESHING_FRAME
}
