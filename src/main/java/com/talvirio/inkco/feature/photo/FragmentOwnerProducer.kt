/*
 * Returns the captured fragment itself, so it acts as its own owner.
 */
package com.talvirio.inkco.feature.photo

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
