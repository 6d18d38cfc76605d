/*
 * Contract for a monitor that callers start and stop.
 */
package com.talvirio.inkco.data.device.mqtt

interface DeviceMqttMonitor {
    fun start()
    fun stop()
}
