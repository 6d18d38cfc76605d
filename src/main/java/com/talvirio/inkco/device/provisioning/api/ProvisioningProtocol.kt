package com.talvirio.inkco.device.provisioning.api

/** Protocol family used by a provisioning session. */
enum class ProvisioningProtocol {
    /**
     * Sole value, so exhaustive `when` branches over protocols need only this case.
     */
    ESP_BLUFI,
}
