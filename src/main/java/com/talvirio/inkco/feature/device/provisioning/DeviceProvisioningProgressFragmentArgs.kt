/*
 * Holds the five string arguments of the provisioning progress screen and converts them to and
 * from a Bundle and a SavedStateHandle. Each property is stored under a key spelled exactly like
 * its name. toBundle and toSavedStateHandle write all five values. fromBundle and
 * fromSavedStateHandle read them back in the same order and rebuild the object. The readers throw
 * IllegalArgumentException as soon as any key is absent or holds null, so the writing and reading
 * sides must keep identical key strings.
 */
package com.talvirio.inkco.feature.device.provisioning

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class DeviceProvisioningProgressFragmentArgs(
  public val deviceAddress: String,
  public val deviceName: String,
  public val ssid: String,
  public val tenantId: String,
  public val deviceId: String,
) : NavArgs {
  /**
   * Every field is written, and fromBundle reads these same keys back, so renaming a key on only
   * one side makes the next fromBundle call throw for that argument.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceAddress", this.deviceAddress)
    result.putString("deviceName", this.deviceName)
    result.putString("ssid", this.ssid)
    result.putString("tenantId", this.tenantId)
    result.putString("deviceId", this.deviceId)
    return result
  }

  /**
   * Uses the same keys as toBundle, so an instance stored here round-trips through
   * fromSavedStateHandle unchanged.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["deviceAddress"] = this.deviceAddress
    result["deviceName"] = this.deviceName
    result["ssid"] = this.ssid
    result["tenantId"] = this.tenantId
    result["deviceId"] = this.deviceId
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DeviceProvisioningProgressFragmentArgs {
      // Attaches this class's loader to the bundle before any value is read from it.
      bundle.setClassLoader(DeviceProvisioningProgressFragmentArgs::class.java.classLoader)
      // Each argument gets two checks. A missing key and a key present with a null value both
      // throw, but with different messages. Arguments are checked in declaration order, so a
      // bundle holding only deviceAddress fails on deviceName, the first missing key.
      val __deviceAddress : String?
      if (bundle.containsKey("deviceAddress")) {
        __deviceAddress = bundle.getString("deviceAddress")
        // containsKey alone is not enough, because putString with null still creates the key; this
        // catches that case.
        if (__deviceAddress == null) {
          throw IllegalArgumentException("Argument \"deviceAddress\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists for any argument, so an absent key is always an error rather than a
        // fallback.
        throw IllegalArgumentException("Required argument \"deviceAddress\" is missing and does not have an android:defaultValue")
      }
      val __deviceName : String?
      if (bundle.containsKey("deviceName")) {
        __deviceName = bundle.getString("deviceName")
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __ssid : String?
      if (bundle.containsKey("ssid")) {
        __ssid = bundle.getString("ssid")
        if (__ssid == null) {
          throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
      }
      val __tenantId : String?
      if (bundle.containsKey("tenantId")) {
        __tenantId = bundle.getString("tenantId")
        if (__tenantId == null) {
          throw IllegalArgumentException("Argument \"tenantId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tenantId\" is missing and does not have an android:defaultValue")
      }
      val __deviceId : String?
      if (bundle.containsKey("deviceId")) {
        __deviceId = bundle.getString("deviceId")
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only when all five locals are non-null, so smart casts let the
      // nullable locals pass as the non-null String parameters.
      return DeviceProvisioningProgressFragmentArgs(__deviceAddress, __deviceName, __ssid, __tenantId,
          __deviceId)
    }

    /**
     * Applies the same per-key checks, in the same order, as fromBundle, reading through contains
     * and the get operator instead of containsKey and getString. These messages omit the trailing
     * period.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DeviceProvisioningProgressFragmentArgs {
      val __deviceAddress : String?
      if (savedStateHandle.contains("deviceAddress")) {
        // The declared String? type fixes the type the generic get operator returns for this key.
        __deviceAddress = savedStateHandle["deviceAddress"]
        if (__deviceAddress == null) {
          throw IllegalArgumentException("Argument \"deviceAddress\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceAddress\" is missing and does not have an android:defaultValue")
      }
      val __deviceName : String?
      if (savedStateHandle.contains("deviceName")) {
        __deviceName = savedStateHandle["deviceName"]
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __ssid : String?
      if (savedStateHandle.contains("ssid")) {
        __ssid = savedStateHandle["ssid"]
        if (__ssid == null) {
          throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
      }
      val __tenantId : String?
      if (savedStateHandle.contains("tenantId")) {
        __tenantId = savedStateHandle["tenantId"]
        if (__tenantId == null) {
          throw IllegalArgumentException("Argument \"tenantId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tenantId\" is missing and does not have an android:defaultValue")
      }
      val __deviceId : String?
      if (savedStateHandle.contains("deviceId")) {
        __deviceId = savedStateHandle["deviceId"]
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      // As in fromBundle, this line is reached only after every key has been found with a non-null
      // value.
      return DeviceProvisioningProgressFragmentArgs(__deviceAddress, __deviceName, __ssid, __tenantId,
          __deviceId)
    }
  }
}
