/*
 * Carries the four required string arguments of the Wi-Fi selection screen and converts them to
 * and from a Bundle or a SavedStateHandle, both keyed by the property names. toBundle pairs with
 * fromBundle and toSavedStateHandle with fromSavedStateHandle. Each reader checks the keys in a
 * fixed order and throws IllegalArgumentException at the first one that is absent or null, so it
 * never builds a partial object.
 */
package com.talvirio.inkco.feature.device.wifi

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * None of the four properties is nullable or has a default, so a caller must supply every value.
 */
public data class DeviceWifiSelectFragmentArgs(
  public val deviceAddress: String,
  public val deviceName: String,
  public val tenantId: String,
  public val deviceId: String,
) : NavArgs {
  /**
   * Writes each value under a key equal to its property name; fromBundle reads the same keys, so
   * renaming a key means changing both methods.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceAddress", this.deviceAddress)
    result.putString("deviceName", this.deviceName)
    result.putString("tenantId", this.tenantId)
    result.putString("deviceId", this.deviceId)
    return result
  }

  /**
   * Uses the same keys as toBundle, so a handle built here reads back through fromSavedStateHandle
   * unchanged.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("deviceAddress", this.deviceAddress)
    result.set("deviceName", this.deviceName)
    result.set("tenantId", this.tenantId)
    result.set("deviceId", this.deviceId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DeviceWifiSelectFragmentArgs {
      // Points the Bundle at this class's loader before any get call, and the Bundle uses that
      // loader when it unparcels its contents.
      bundle.setClassLoader(DeviceWifiSelectFragmentArgs::class.java.classLoader)
      // Each argument follows one pattern: an absent key throws the "missing" error, a present key
      // holding null throws the "non-null" error, and any other value is kept. For example, a
      // Bundle that maps deviceAddress to null fails here before deviceName is checked.
      val __deviceAddress : String?
      if (bundle.containsKey("deviceAddress")) {
        __deviceAddress = bundle.getString("deviceAddress")
        if (__deviceAddress == null) {
          throw IllegalArgumentException("Argument \"deviceAddress\" is marked as non-null but was passed a null value.")
        }
      } else {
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
      // This line runs only after all four checks pass, so the nullable locals are smart-cast to
      // String.
      return DeviceWifiSelectFragmentArgs(__deviceAddress, __deviceName, __tenantId, __deviceId)
    }

    /**
     * Follows the same steps as fromBundle but reads from a SavedStateHandle and sets no class
     * loader; its non-null messages have no trailing period.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceWifiSelectFragmentArgs {
      val __deviceAddress : String?
      if (savedStateHandle.contains("deviceAddress")) {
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
      // This line runs only when every key held a non-null value, and it builds the object the
      // same way fromBundle does.
      return DeviceWifiSelectFragmentArgs(__deviceAddress, __deviceName, __tenantId, __deviceId)
    }
  }
}
