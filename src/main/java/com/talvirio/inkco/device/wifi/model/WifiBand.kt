/*
 * Maps MHz to a band by inclusive ranges: 2437 gives GHZ_2_4, 5180 gives GHZ_5, 6000 gives
 * UNKNOWN.
 */
package com.talvirio.inkco.device.wifi.model

enum class WifiBand {
    GHZ_2_4,
    GHZ_5,
    UNKNOWN;

    companion object {
        fun fromFrequencyMhz(frequencyMhz: Int): WifiBand = when (frequencyMhz) {
            in 2400..2500 -> GHZ_2_4
            in 4900..5900 -> GHZ_5
            else -> UNKNOWN
        }
    }
}
