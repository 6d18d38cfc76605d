/*
 * Lists the stages a photo passes through while being prepared for sending, in order.
 */
package com.talvirio.inkco.feature.photo.send

enum class PhotoPrepareStage {
    NONE,
    UPLOADING,
    DITHERING,
    COMPLETED
}
