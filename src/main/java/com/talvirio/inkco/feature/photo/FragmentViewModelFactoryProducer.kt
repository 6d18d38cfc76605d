/*
 * Chooses the ViewModel factory from the lazily resolved store owner, falling back to the
 * fragment's own default factory when the owner offers none.
 */
package com.talvirio.inkco.feature.photo

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Reached for a plain ViewModelStoreOwner; the store still comes from that owner while
            // the factory is the fragment's.
            fragment.defaultViewModelProviderFactory
        }
    }
}
