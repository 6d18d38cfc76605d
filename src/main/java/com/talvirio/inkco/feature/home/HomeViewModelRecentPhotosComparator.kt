/*
 * Sorts content with the newest updatedAt first by swapping the arguments; compareValues ranks
 * null lowest, so null timestamps sort last.
 */
package com.talvirio.inkco.feature.home

import com.talvirio.inkco.data.device.dto.Content
import java.util.Comparator

internal class HomeViewModelRecentPhotosComparator<T> : Comparator<Content> {
    override fun compare(contentA: Content, contentB: Content): Int =
        compareValues(contentB.updatedAt, contentA.updatedAt)
}
