/*
 * Yields the hosting activity's ViewModelStore, so ViewModels kept there outlive the fragment and
 * are shared across that activity.
 */
package com.talvirio.inkco.feature.photo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
