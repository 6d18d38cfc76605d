/*
 * Resolves CreationExtras for a fragment-scoped ViewModel: a non-null result from the optional
 * producer is used first, else the lazily resolved owner's defaults.
 */
package com.talvirio.inkco.feature.photo

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class FragmentViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasFromDelegate = extrasProducer?.invoke()
        if (extrasFromDelegate != null) return extrasFromDelegate
        // Reading the lazy value here resolves the owner only when extras are actually needed.
        val owner = ownerDelegate.value
        // Owners without a default factory get CreationExtras.Empty.
        return when (owner) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
