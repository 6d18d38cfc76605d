/*
 * A closed set of failures that a provisioning session can report. Fixed conditions are singleton
 * objects, while failures that carry a status code, a protocol code or the thrown exception are
 * data classes.
 */
package com.talvirio.inkco.device.provisioning.api

sealed interface ProvisioningError {
    data object BluetoothUnavailable : ProvisioningError
    data object BluetoothDisabled : ProvisioningError
    data object PermissionDenied : ProvisioningError
    data object InvalidAddress : ProvisioningError
    data object ConnectionTimeout : ProvisioningError
    data object ServiceNotFound : ProvisioningError
    data object WriteCharacteristicNotFound : ProvisioningError
    data object NotifyCharacteristicNotFound : ProvisioningError
    data object PreparationTimeout : ProvisioningError
    data object EnableNotificationFailed : ProvisioningError
    data object GattWriteTimeout : ProvisioningError
    data object UnsupportedDevice : ProvisioningError
    data class GattConnectionFailed(val status: Int) : ProvisioningError
    data class VersionVerificationFailed(val status: Int) : ProvisioningError
    /**
     * The status is nullable, so a lost connection can be reported with no status value.
     */
    data class ConnectionLost(val status: Int?) : ProvisioningError
    data class ProtocolError(val code: Int) : ProvisioningError
    data class Unexpected(val throwable: Throwable) : ProvisioningError
}
