/*
 * Carries the six arguments of the Wi-Fi password screen and converts them between a typed object
 * and the key-value forms that Android navigation uses. toBundle and fromBundle convert to and
 * from a Bundle, while toSavedStateHandle and fromSavedStateHandle convert to and from a
 * SavedStateHandle. All four use the same string keys, so a key renamed in one place must be
 * renamed in the other three. The five string arguments are required and non-null, and
 * requiresPassword is the only optional one, falling back to true when its key is absent.
 */
package com.talvirio.inkco.feature.device.wifi.password

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * As a data class, two instances with the same six values compare equal, and copy can change one
 * argument while keeping the rest.
 */
data class DeviceWifiPasswordFragmentArgs(
  val deviceAddress: String,
  val deviceName: String,
  val ssid: String,
  val tenantId: String,
  val deviceId: String,
  val requiresPassword: Boolean = true,
) : NavArgs {
  /**
   * Writes every property, including requiresPassword when it holds its default, so fromBundle on
   * the result finds all six keys and returns an equal object.
   */
  fun toBundle(): Bundle = Bundle().apply {
    putString("deviceAddress", this@DeviceWifiPasswordFragmentArgs.deviceAddress)
    putString("deviceName", this@DeviceWifiPasswordFragmentArgs.deviceName)
    putString("ssid", this@DeviceWifiPasswordFragmentArgs.ssid)
    putString("tenantId", this@DeviceWifiPasswordFragmentArgs.tenantId)
    putString("deviceId", this@DeviceWifiPasswordFragmentArgs.deviceId)
    putBoolean("requiresPassword", this@DeviceWifiPasswordFragmentArgs.requiresPassword)
  }

  /**
   * Produces a fresh handle that holds the same six keys as toBundle, so fromSavedStateHandle can
   * read it back into an equal object.
   */
  fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
    set("deviceAddress", this@DeviceWifiPasswordFragmentArgs.deviceAddress)
    set("deviceName", this@DeviceWifiPasswordFragmentArgs.deviceName)
    set("ssid", this@DeviceWifiPasswordFragmentArgs.ssid)
    set("tenantId", this@DeviceWifiPasswordFragmentArgs.tenantId)
    set("deviceId", this@DeviceWifiPasswordFragmentArgs.deviceId)
    set("requiresPassword", this@DeviceWifiPasswordFragmentArgs.requiresPassword)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceWifiPasswordFragmentArgs {
      // Sets the loader the bundle uses to unparcel its contents, and this must happen before the
      // first read below.
      bundle.classLoader = DeviceWifiPasswordFragmentArgs::class.java.classLoader
      // Every string argument goes through the same check: a missing key and a key stored with a
      // null value both throw IllegalArgumentException. A half-filled bundle therefore fails here
      // instead of later as a null in a non-null property.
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
      val __requiresPassword : Boolean
      // Bundle.getBoolean cannot return null, so only the absent case needs handling. For example,
      // a bundle without this key gives requiresPassword = true, which matches the constructor
      // default.
      __requiresPassword = if (bundle.containsKey("requiresPassword")) {
        bundle.getBoolean("requiresPassword")
      } else {
        true
      }
      // Values are passed in constructor order, and the checks above have already smart-cast each
      // nullable local to non-null.
      return DeviceWifiPasswordFragmentArgs(__deviceAddress, __deviceName, __ssid, __tenantId,
          __deviceId, __requiresPassword)
    }

    /**
     * Mirrors fromBundle for a SavedStateHandle, using the same keys and the same default for
     * requiresPassword.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceWifiPasswordFragmentArgs {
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
      // Unlike the bundle path, a handle can hold an explicit null under this key, and that null
      // is rejected. An absent key gives true, as in fromBundle.
      val __requiresPassword : Boolean?
      if (savedStateHandle.contains("requiresPassword")) {
        __requiresPassword = savedStateHandle["requiresPassword"]
        if (__requiresPassword == null) {
          throw IllegalArgumentException("Argument \"requiresPassword\" of type boolean does not support null values")
        }
      } else {
        __requiresPassword = true
      }
      return DeviceWifiPasswordFragmentArgs(__deviceAddress, __deviceName, __ssid, __tenantId,
          __deviceId, __requiresPassword)
    }
  }
}
