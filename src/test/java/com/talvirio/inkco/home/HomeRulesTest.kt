/*
 * Plain JUnit checks, with no app launched, of two rules Home and Mine depend on: which battery
 * icon a percentage maps to and which device type configs count as photo frames. Each case feeds a
 * value straight into batteryIconRes or DeviceTypeConfigParser.isPhotoFrame and compares the
 * result.
 */
package com.talvirio.inkco.home

import com.talvirio.inkco.R
import com.talvirio.inkco.data.device.config.DeviceTypeConfigParser
import com.talvirio.inkco.utils.batteryIconRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules Home and Mine rest on: battery levels and which devices count as photo frames. */
class HomeRulesTest {
    @Test
    fun batteryIconIsLowUpTo20MediumTo59HighFrom60() {
        val low = R.drawable.ic_device_battery_low
        val medium = R.drawable.ic_device_battery_medium
        val high = R.drawable.ic_device_battery_high
        // Boundaries: up to 20, negatives included, is low; 21 to 59 is medium; 60 and above, even
        // 150, is high.
        mapOf(-5 to low, 0 to low, 20 to low, 21 to medium, 59 to medium, 60 to high, 100 to high, 150 to high)
            .forEach { (percent, icon) -> assertEquals("battery $percent%", icon, batteryIconRes(percent)) }
    }

    @Test
    fun onlyBlufiXtykDevicesArePhotoFrames() {
        assertTrue(DeviceTypeConfigParser.isPhotoFrame("""{"serverConfig":{"protocol":"blufi-xtyk"},"display":{"size":{"width":800}}}"""))
        // Spaces around the protocol are accepted, but case matters: "BLUFI-XTYK" is refused, as
        // are another protocol, a missing one, non-JSON, empty and null input.
        assertTrue(DeviceTypeConfigParser.isPhotoFrame("""{"serverConfig":{"protocol":" blufi-xtyk "}}"""))
        listOf(
            """{"serverConfig":{"protocol":"BLUFI-XTYK"}}""",
            """{"serverConfig":{"protocol":"zigbee"}}""",
            """{"model":"X"}""",
            "not json",
            "",
            null,
        ).forEach { assertFalse("$it", DeviceTypeConfigParser.isPhotoFrame(it)) }
    }
}
