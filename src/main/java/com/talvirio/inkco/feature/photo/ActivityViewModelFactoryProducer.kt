/*
 * Returns the hosting activity's default ViewModel factory, read at each call, so the fragment
 * must be attached by then.
 */
package com.talvirio.inkco.feature.photo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
