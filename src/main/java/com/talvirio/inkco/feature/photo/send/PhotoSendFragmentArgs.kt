/*
 * Carries the arguments of a photo-send navigation destination and converts them to and from a
 * Bundle or a SavedStateHandle, using each property's name as its key. The two writers store every
 * property, but entrySource is stored only when its class is Parcelable or Serializable. The two
 * readers rebuild an instance from those keys. They throw IllegalArgumentException when a required
 * key is absent or a present string key holds null, and they fall back to the constructor defaults
 * for absent optional keys. Writers and readers must agree on every key string: renaming one side
 * alone makes the read throw or silently take the default.
 */
package com.talvirio.inkco.feature.photo.send

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import java.io.Serializable

/**
 * Six parameters are required and eight have defaults, and the readers substitute exactly these
 * defaults for absent keys. So an instance written by toBundle and read by fromBundle comes back
 * equal, as long as entrySource could be stored.
 */
data class PhotoSendFragmentArgs(
    val deviceId: String,
    val sn: String,
    val targetWidth: Int,
    val targetHeight: Int,
    val processedImagePath: String,
    val photoSource: String,
    val deviceName: String = "",
    val nativeTargetWidth: Int = 0,
    val nativeTargetHeight: Int = 0,
    val imageFormat: String = "",
    val outputFormat: String = "",
    val protocol: String = "",
    val originUrl: String = "",
    val entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME
) : NavArgs {
    /**
     * The casts below only run behind isAssignableFrom checks on the class, so the cast warning
     * the compiler raises is suppressed here.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("deviceId", this.deviceId)
        result.putString("sn", this.sn)
        result.putString("deviceName", this.deviceName)
        // Ints are written with putInt, which is why fromBundle must check containsKey before
        // getInt: getInt alone cannot tell an absent key from a stored 0.
        result.putInt("targetWidth", this.targetWidth)
        result.putInt("targetHeight", this.targetHeight)
        result.putInt("nativeTargetWidth", this.nativeTargetWidth)
        result.putInt("nativeTargetHeight", this.nativeTargetHeight)
        result.putString("processedImagePath", this.processedImagePath)
        result.putString("imageFormat", this.imageFormat)
        result.putString("outputFormat", this.outputFormat)
        result.putString("protocol", this.protocol)
        result.putString("photoSource", this.photoSource)
        result.putString("originUrl", this.originUrl)
        // The type test runs on the class through reflection, not on the value, and Parcelable is
        // tried first, so a type implementing both is stored as Parcelable. If it implements
        // neither, no entrySource key is written, and both readers then yield HOME instead of the
        // real value.
        if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
            result.putParcelable("entrySource", this.entrySource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
            result.putSerializable("entrySource", this.entrySource as Serializable)
        }
        return result
    }

    /**
     * Same guarded casts as in toBundle, hence the same suppression.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // A SavedStateHandle keeps plain objects in its map, so ints are stored boxed and need no
        // putInt-style typed setters.
        val result = SavedStateHandle()
        result["deviceId"] = this.deviceId
        result["sn"] = this.sn
        result["deviceName"] = this.deviceName
        result["targetWidth"] = this.targetWidth
        result["targetHeight"] = this.targetHeight
        result["nativeTargetWidth"] = this.nativeTargetWidth
        result["nativeTargetHeight"] = this.nativeTargetHeight
        result["processedImagePath"] = this.processedImagePath
        result["imageFormat"] = this.imageFormat
        result["outputFormat"] = this.outputFormat
        result["protocol"] = this.protocol
        result["photoSource"] = this.photoSource
        result["originUrl"] = this.originUrl
        // Same runtime class check and Parcelable-first order as toBundle, so both writers store
        // entrySource the same way.
        if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
            result["entrySource"] = this.entrySource as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
            result["entrySource"] = this.entrySource as Serializable
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoSendFragmentArgs {
            // Setting the class loader before any read lets an app-defined Parcelable or
            // Serializable entrySource be resolved when the Bundle is unparceled; otherwise the
            // default loader may not find the app's classes.
            bundle.classLoader = PhotoSendFragmentArgs::class.java.classLoader
            // Presence and nullness are checked separately, so a missing key and a key mapped to
            // null give different messages.
            if (!bundle.containsKey("deviceId")) {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceId = bundle.getString("deviceId") ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("sn")) {
                throw IllegalArgumentException("Required argument \"sn\" is missing and does not have an android:defaultValue")
            }
            val sn = bundle.getString("sn") ?: throw IllegalArgumentException("Argument \"sn\" is marked as non-null but was passed a null value.")
            // Optional strings follow one rule: an absent key gives "", while a key that is
            // present but null throws. For example, a Bundle without deviceName yields "", but
            // putString("deviceName", null) fails here.
            val deviceName = if (bundle.containsKey("deviceName")) bundle.getString("deviceName") ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.") else ""
            if (!bundle.containsKey("targetWidth")) {
                throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
            }
            // getInt returns 0 both for a null value and for a value of another type, so past the
            // containsKey check a wrong-typed targetWidth reads as 0 rather than failing.
            val targetWidth = bundle.getInt("targetWidth")
            if (!bundle.containsKey("targetHeight")) {
                throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
            }
            val targetHeight = bundle.getInt("targetHeight")
            // Absent native dimensions become 0, matching the constructor defaults.
            val nativeTargetWidth = if (bundle.containsKey("nativeTargetWidth")) bundle.getInt("nativeTargetWidth") else 0
            val nativeTargetHeight = if (bundle.containsKey("nativeTargetHeight")) bundle.getInt("nativeTargetHeight") else 0
            if (!bundle.containsKey("processedImagePath")) {
                throw IllegalArgumentException("Required argument \"processedImagePath\" is missing and does not have an android:defaultValue")
            }
            val processedImagePath = bundle.getString("processedImagePath") ?: throw IllegalArgumentException("Argument \"processedImagePath\" is marked as non-null but was passed a null value.")
            val imageFormat = if (bundle.containsKey("imageFormat")) bundle.getString("imageFormat") ?: throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value.") else ""
            val outputFormat = if (bundle.containsKey("outputFormat")) bundle.getString("outputFormat") ?: throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value.") else ""
            val protocol = if (bundle.containsKey("protocol")) bundle.getString("protocol") ?: throw IllegalArgumentException("Argument \"protocol\" is marked as non-null but was passed a null value.") else ""
            if (!bundle.containsKey("photoSource")) {
                throw IllegalArgumentException("Required argument \"photoSource\" is missing and does not have an android:defaultValue")
            }
            val photoSource = bundle.getString("photoSource") ?: throw IllegalArgumentException("Argument \"photoSource\" is marked as non-null but was passed a null value.")
            val originUrl = if (bundle.containsKey("originUrl")) bundle.getString("originUrl") ?: throw IllegalArgumentException("Argument \"originUrl\" is marked as non-null but was passed a null value.") else ""
            // Absent entrySource becomes HOME. When present, the stored object is cast to
            // PhotoSendEntrySource?, so a null value throws IllegalArgumentException, while a
            // value of some other class throws ClassCastException instead.
            val entrySource = if (bundle.containsKey("entrySource")) {
                // This guard depends only on the class, so the UnsupportedOperationException is
                // raised only when the entrySource key is actually present.
                if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java) || Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
                    bundle.get("entrySource") as PhotoSendEntrySource? ?: throw IllegalArgumentException("Argument \"entrySource\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(PhotoSendEntrySource::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                PhotoSendEntrySource.HOME
            }
            // Arguments are passed by position in the constructor's order, not the Bundle's key
            // order. Since many of them are Strings, reordering the constructor parameters without
            // updating this call would swap values without any compile error.
            return PhotoSendFragmentArgs(deviceId, sn, targetWidth, targetHeight, processedImagePath, photoSource, deviceName, nativeTargetWidth, nativeTargetHeight, imageFormat, outputFormat, protocol, originUrl, entrySource)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhotoSendFragmentArgs {
            if (!savedStateHandle.contains("deviceId")) {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceId = savedStateHandle.get<String>("deviceId") ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
            if (!savedStateHandle.contains("sn")) {
                throw IllegalArgumentException("Required argument \"sn\" is missing and does not have an android:defaultValue")
            }
            val sn = savedStateHandle.get<String>("sn") ?: throw IllegalArgumentException("Argument \"sn\" is marked as non-null but was passed a null value")
            val deviceName = if (savedStateHandle.contains("deviceName")) savedStateHandle.get<String>("deviceName") ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value") else ""
            if (!savedStateHandle.contains("targetWidth")) {
                throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
            }
            // Unlike fromBundle, where getInt turns a stored null into 0, a present but null int
            // key throws here. The same Bundle content can therefore pass one reader and fail the
            // other.
            val targetWidth = savedStateHandle.get<Int>("targetWidth") ?: throw IllegalArgumentException("Argument \"targetWidth\" of type integer does not support null values")
            if (!savedStateHandle.contains("targetHeight")) {
                throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
            }
            val targetHeight = savedStateHandle.get<Int>("targetHeight") ?: throw IllegalArgumentException("Argument \"targetHeight\" of type integer does not support null values")
            // An absent native dimension still becomes 0, but a present null one throws, following
            // the targetWidth rule.
            val nativeTargetWidth = if (savedStateHandle.contains("nativeTargetWidth")) savedStateHandle.get<Int>("nativeTargetWidth") ?: throw IllegalArgumentException("Argument \"nativeTargetWidth\" of type integer does not support null values") else 0
            val nativeTargetHeight = if (savedStateHandle.contains("nativeTargetHeight")) savedStateHandle.get<Int>("nativeTargetHeight") ?: throw IllegalArgumentException("Argument \"nativeTargetHeight\" of type integer does not support null values") else 0
            if (!savedStateHandle.contains("processedImagePath")) {
                throw IllegalArgumentException("Required argument \"processedImagePath\" is missing and does not have an android:defaultValue")
            }
            val processedImagePath = savedStateHandle.get<String>("processedImagePath") ?: throw IllegalArgumentException("Argument \"processedImagePath\" is marked as non-null but was passed a null value")
            // The optional string keys use the same rule as fromBundle: absent gives "", present
            // but null throws.
            val imageFormat = if (savedStateHandle.contains("imageFormat")) savedStateHandle.get<String>("imageFormat") ?: throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value") else ""
            val outputFormat = if (savedStateHandle.contains("outputFormat")) savedStateHandle.get<String>("outputFormat") ?: throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value") else ""
            val protocol = if (savedStateHandle.contains("protocol")) savedStateHandle.get<String>("protocol") ?: throw IllegalArgumentException("Argument \"protocol\" is marked as non-null but was passed a null value") else ""
            if (!savedStateHandle.contains("photoSource")) {
                throw IllegalArgumentException("Required argument \"photoSource\" is missing and does not have an android:defaultValue")
            }
            val photoSource = savedStateHandle.get<String>("photoSource") ?: throw IllegalArgumentException("Argument \"photoSource\" is marked as non-null but was passed a null value")
            val originUrl = if (savedStateHandle.contains("originUrl")) savedStateHandle.get<String>("originUrl") ?: throw IllegalArgumentException("Argument \"originUrl\" is marked as non-null but was passed a null value") else ""
            // Absent entrySource becomes HOME, the same default as in fromBundle and the
            // constructor.
            val entrySource = if (savedStateHandle.contains("entrySource")) {
                if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java) || Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
                    // get is generic and does no type check of its own, so this reads whatever
                    // object was stored under the key and throws only on null.
                    savedStateHandle.get<PhotoSendEntrySource>("entrySource") ?: throw IllegalArgumentException("Argument \"entrySource\" is marked as non-null but was passed a null value")
                } else {
                    throw UnsupportedOperationException(PhotoSendEntrySource::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                PhotoSendEntrySource.HOME
            }
            // Same positional argument order as fromBundle, so both readers must change together
            // when the constructor does.
            return PhotoSendFragmentArgs(deviceId, sn, targetWidth, targetHeight, processedImagePath, photoSource, deviceName, nativeTargetWidth, nativeTargetHeight, imageFormat, outputFormat, protocol, originUrl, entrySource)
        }
    }
}
