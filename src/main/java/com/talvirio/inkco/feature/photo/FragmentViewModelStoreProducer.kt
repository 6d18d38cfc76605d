/*
 * Returns the owner's ViewModelStore; Lazy computes the owner once, so later calls reuse the same
 * owner.
 */
package com.talvirio.inkco.feature.photo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
