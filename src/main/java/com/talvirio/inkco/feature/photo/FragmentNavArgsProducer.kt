/*
 * Returns the fragment's arguments Bundle as read at call time, not at construction.
 */
package com.talvirio.inkco.feature.photo

import android.os.Bundle
import androidx.fragment.app.Fragment

private class FragmentNavArgsProducer(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        val argumentsSnapshot = fragment.arguments
        // Throws IllegalStateException naming the fragment when no arguments were set, instead of
        // returning null.
        check(argumentsSnapshot != null) { "Fragment $fragment has null arguments" }
        return argumentsSnapshot
    }
}
