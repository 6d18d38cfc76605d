/*
 * Carries the ten arguments of the photo-selection screen and converts them to and from a Bundle
 * and a SavedStateHandle, using keys that match the property names. toBundle and
 * toSavedStateHandle write every key, so passing their output back into fromBundle or
 * fromSavedStateHandle yields an equal instance. Both readers apply the same rules: deviceId,
 * deviceSn, targetWidth and targetHeight must be present, and the six other string keys fall back
 * to an empty string when absent. A string key that is present but holds null throws
 * IllegalArgumentException. No method keeps state beyond the immutable properties.
 */
package com.talvirio.inkco.feature.photo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Required properties come first in the constructor, and the six with defaults can be omitted. For
 * example, PhotoSelectFragmentArgs("a", "b", 800, 480) leaves deviceName, imageFormat,
 * outputFormat, protocol, photoId and previewUri empty.
 */
data class PhotoSelectFragmentArgs(
    val deviceId: String,
    val deviceSn: String,
    val targetWidth: Int,
    val targetHeight: Int,
    val deviceName: String = "",
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val photoId: String = "",
    val previewUri: String = "",
) : NavArgs {
    /**
     * Writes all ten keys, including optional ones that are still empty, so a later fromBundle
     * never takes a default branch and reads back exactly these values. The two sizes go in as
     * ints, which fromBundle reads with getInt.
     */
    fun toBundle(): Bundle {
        return Bundle().also {
            it.putString("deviceId", deviceId)
            it.putString("deviceSn", deviceSn)
            it.putString("deviceName", deviceName)
            it.putInt("targetWidth", targetWidth)
            it.putInt("targetHeight", targetHeight)
            it.putString("imageFormat", imageFormat)
            it.putString("outputFormat", outputFormat)
            it.putString("protocol", protocol)
            it.putString("photoId", photoId)
            it.putString("previewUri", previewUri)
        }
    }

    /**
     * Mirrors toBundle key for key. The ints are stored boxed, and fromSavedStateHandle reads them
     * back as Int? before its null check.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().also { handle ->
            handle["deviceId"] = deviceId
            handle["deviceSn"] = deviceSn
            handle["deviceName"] = deviceName
            handle["targetWidth"] = targetWidth
            handle["targetHeight"] = targetHeight
            handle["imageFormat"] = imageFormat
            handle["outputFormat"] = outputFormat
            handle["protocol"] = protocol
            handle["photoId"] = photoId
            handle["previewUri"] = previewUri
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoSelectFragmentArgs {
            // Sets the class loader the Bundle uses if it must unparcel its contents, before any
            // value is read.
            bundle.setClassLoader(PhotoSelectFragmentArgs::class.java.classLoader)
            // Declared nullable but assigned only through the elvis throw, so it is non-null by
            // the time it reaches the constructor.
            val deviceId: String?
            if (bundle.containsKey("deviceId")) {
                deviceId = bundle.getString("deviceId") ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceSn: String?
            if (bundle.containsKey("deviceSn")) {
                deviceSn = bundle.getString("deviceSn") ?: throw IllegalArgumentException("Argument \"deviceSn\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceSn\" is missing and does not have an android:defaultValue")
            }
            // Optional string: an absent key gives an empty string, yet a key that is present with
            // a null value still throws rather than falling back.
            val deviceName: String?
            if (bundle.containsKey("deviceName")) {
                deviceName = bundle.getString("deviceName") ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
            } else {
                deviceName = ""
            }
            val targetWidth: Int
            // Presence is checked first because getInt returns 0 for a missing key, which would
            // look like a real width of 0. A present key holding a non-int value still reads as 0.
            if (bundle.containsKey("targetWidth")) {
                targetWidth = bundle.getInt("targetWidth")
            } else {
                throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
            }
            val targetHeight: Int
            if (bundle.containsKey("targetHeight")) {
                targetHeight = bundle.getInt("targetHeight")
            } else {
                throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
            }
            val imageFormat: String
            if (bundle.containsKey("imageFormat")) {
                imageFormat = bundle.getString("imageFormat") ?: throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value.")
            } else {
                imageFormat = ""
            }
            val outputFormat: String
            if (bundle.containsKey("outputFormat")) {
                outputFormat = bundle.getString("outputFormat") ?: throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value.")
            } else {
                outputFormat = ""
            }
            val protocol: String
            if (bundle.containsKey("protocol")) {
                protocol = bundle.getString("protocol") ?: throw IllegalArgumentException("Argument \"protocol\" is marked as non-null but was passed a null value.")
            } else {
                protocol = ""
            }
            val photoId: String
            if (bundle.containsKey("photoId")) {
                photoId = bundle.getString("photoId") ?: throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value.")
            } else {
                photoId = ""
            }
            val previewUri: String
            if (bundle.containsKey("previewUri")) {
                previewUri = bundle.getString("previewUri") ?: throw IllegalArgumentException("Argument \"previewUri\" is marked as non-null but was passed a null value.")
            } else {
                previewUri = ""
            }
            // Named arguments make the order here independent of the declaration order. For
            // example, a bundle with only deviceId "a", deviceSn "b", targetWidth 800 and
            // targetHeight 480 yields those four values and empty strings for the rest.
            return PhotoSelectFragmentArgs(
                deviceId = deviceId,
                deviceSn = deviceSn,
                targetWidth = targetWidth,
                targetHeight = targetHeight,
                deviceName = deviceName,
                imageFormat = imageFormat,
                outputFormat = outputFormat,
                protocol = protocol,
                photoId = photoId,
                previewUri = previewUri
            )
        }

        /**
         * Applies the same required and optional rules as fromBundle. Here the ints are read as
         * Int?, so a stored null throws instead of turning into 0 as getInt would give.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhotoSelectFragmentArgs {
            val deviceId: String?
            if (savedStateHandle.contains("deviceId")) {
                deviceId = savedStateHandle["deviceId"]
                // The throw lets the compiler smart-cast deviceId to String for the constructor
                // call below.
                if (deviceId == null) {
                    throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceSn: String?
            if (savedStateHandle.contains("deviceSn")) {
                deviceSn = savedStateHandle["deviceSn"]
                if (deviceSn == null) {
                    throw IllegalArgumentException("Argument \"deviceSn\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceSn\" is missing and does not have an android:defaultValue")
            }
            // Optional like in fromBundle: a missing key becomes an empty string, while an
            // explicit null stored under the key throws.
            val deviceName: String?
            if (savedStateHandle.contains("deviceName")) {
                deviceName = savedStateHandle["deviceName"]
                if (deviceName == null) {
                    throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
                }
            } else {
                deviceName = ""
            }
            // Nullable because the handle returns null for a stored null value. The check below
            // turns that case into an exception.
            val targetWidth: Int?
            if (savedStateHandle.contains("targetWidth")) {
                targetWidth = savedStateHandle["targetWidth"]
                if (targetWidth == null) {
                    throw IllegalArgumentException("Argument \"targetWidth\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
            }
            val targetHeight: Int?
            if (savedStateHandle.contains("targetHeight")) {
                targetHeight = savedStateHandle["targetHeight"]
                if (targetHeight == null) {
                    throw IllegalArgumentException("Argument \"targetHeight\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
            }
            val imageFormat: String?
            if (savedStateHandle.contains("imageFormat")) {
                imageFormat = savedStateHandle["imageFormat"]
                if (imageFormat == null) {
                    throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value")
                }
            } else {
                // Absent optional keys get the same empty string as the constructor defaults, so
                // both readers and a direct constructor call agree on what "not given" means.
                imageFormat = ""
            }
            val outputFormat: String?
            if (savedStateHandle.contains("outputFormat")) {
                outputFormat = savedStateHandle["outputFormat"]
                if (outputFormat == null) {
                    throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value")
                }
            } else {
                outputFormat = ""
            }
            val protocol: String?
            if (savedStateHandle.contains("protocol")) {
                protocol = savedStateHandle["protocol"]
                if (protocol == null) {
                    throw IllegalArgumentException("Argument \"protocol\" is marked as non-null but was passed a null value")
                }
            } else {
                protocol = ""
            }
            val photoId: String?
            if (savedStateHandle.contains("photoId")) {
                photoId = savedStateHandle["photoId"]
                if (photoId == null) {
                    throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value")
                }
            } else {
                // An empty photoId is the value a missing key produces, so the result cannot tell
                // an omitted argument from one explicitly set to an empty string.
                photoId = ""
            }
            val previewUri: String?
            if (savedStateHandle.contains("previewUri")) {
                previewUri = savedStateHandle["previewUri"]
                if (previewUri == null) {
                    throw IllegalArgumentException("Argument \"previewUri\" is marked as non-null but was passed a null value")
                }
            } else {
                previewUri = ""
            }
            // Every value here is non-null after the checks above. For a handle holding the same
            // keys and values as a Bundle, this returns an instance equal to what fromBundle
            // builds.
            return PhotoSelectFragmentArgs(
                deviceId = deviceId,
                deviceSn = deviceSn,
                targetWidth = targetWidth,
                targetHeight = targetHeight,
                deviceName = deviceName,
                imageFormat = imageFormat,
                outputFormat = outputFormat,
                protocol = protocol,
                photoId = photoId,
                previewUri = previewUri
            )
        }
    }
}
