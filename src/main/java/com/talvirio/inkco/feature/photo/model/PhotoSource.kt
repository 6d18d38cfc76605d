/*
 * Lists the three origins a selectable photo can carry as its source.
 */
package com.talvirio.inkco.feature.photo.model

enum class PhotoSource {
    HISTORY,
    DEFAULT,
    LOCAL
}
