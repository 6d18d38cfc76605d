/*
 * Supplies CreationExtras for an activity-scoped ViewModel: a non-null result from the optional
 * producer wins, otherwise the hosting activity's defaults are used.
 */
package com.talvirio.inkco.feature.photo

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasFromDelegate = extrasProducer?.invoke()
        if (extrasFromDelegate != null) return extrasFromDelegate
        // requireActivity throws if the fragment is not attached when this runs.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
