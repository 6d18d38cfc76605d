package com.talvirio.inkco.utils

import com.talvirio.inkco.R

/**
 * Returns the appropriate battery icon resource for the given battery percentage.
 *
 * - High: 60–100%
 * - Medium: 21–59%
 * - Low: 0–20%
 */
fun batteryIconRes(percent: Int): Int {
    // Clamping first sends out-of-range values to the ends: -5 gives low, 150 gives high.
    // Boundaries: 20 is low, 21 is medium, 60 is high.
    return when (percent.coerceIn(0, 100)) {
        in 60..100 -> R.drawable.ic_device_battery_high
        in 21..59 -> R.drawable.ic_device_battery_medium
        else -> R.drawable.ic_device_battery_low
    }
}
