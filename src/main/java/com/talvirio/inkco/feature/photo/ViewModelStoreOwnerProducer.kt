/*
 * Wraps an owner-producing lambda, calling it again on every invocation without caching the owner.
 */
package com.talvirio.inkco.feature.photo

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
