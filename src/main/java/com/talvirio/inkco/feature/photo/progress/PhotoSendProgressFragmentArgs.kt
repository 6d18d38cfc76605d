/*
 * Converts the photo send progress screen's arguments between a typed, immutable value and either
 * a navigation Bundle or a SavedStateHandle. The sender builds an instance and writes it with
 * toBundle or toSavedStateHandle. The receiver rebuilds it with fromBundle or
 * fromSavedStateHandle, and both sides use the same string keys. Nine fields have no constructor
 * default, and reading throws IllegalArgumentException if any of them is absent or holds null. The
 * other five fall back to 0, an empty string or HOME when their key is missing, but still reject a
 * key that is present with a null value.
 */
package com.talvirio.inkco.feature.photo.progress

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import java.io.Serializable

/**
 * Holds the screen's arguments. The constructor puts outputFormat ninth, while the writers store
 * it after processedImagePath. That difference is harmless because every value sits under its own
 * key, not in a position. Being a data class, two instances with equal fields compare equal and
 * can be copied with changes.
 */
data class PhotoSendProgressFragmentArgs(
  val deviceId: String,
  val sn: String,
  val originUrl: String,
  val ditheredImageUrl: String,
  val template: String,
  val templateStyle: String,
  val targetWidth: Int,
  val targetHeight: Int,
  val outputFormat: String,
  val sendWidth: Int = 0,
  val sendHeight: Int = 0,
  val processedImagePath: String = "",
  val imageFormat: String = "",
  val entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME,
) : NavArgs {
  /**
   * Writes every field, defaulted ones included, so a round trip through fromBundle never falls
   * back to a default. For example, sendWidth 0 is stored as a present key holding 0 and is read
   * back as 0.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceId", this.deviceId)
    result.putString("sn", this.sn)
    result.putString("originUrl", this.originUrl)
    result.putString("ditheredImageUrl", this.ditheredImageUrl)
    result.putString("template", this.template)
    result.putString("templateStyle", this.templateStyle)
    result.putInt("targetWidth", this.targetWidth)
    result.putInt("targetHeight", this.targetHeight)
    result.putInt("sendWidth", this.sendWidth)
    result.putInt("sendHeight", this.sendHeight)
    result.putString("processedImagePath", this.processedImagePath)
    result.putString("outputFormat", this.outputFormat)
    result.putString("imageFormat", this.imageFormat)
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    // A Kotlin enum implements Serializable through java.lang.Enum and would take the second
    // branch. If the type implements neither, no entrySource key is written, and fromBundle then
    // yields HOME.
    if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
      result.putParcelable("entrySource", this.entrySource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
      result.putSerializable("entrySource", this.entrySource as Serializable)
    }
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle reads what this writes. Int fields are
   * stored as boxed objects, which is why the reader treats them as nullable.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["deviceId"] = this.deviceId
    result["sn"] = this.sn
    result["originUrl"] = this.originUrl
    result["ditheredImageUrl"] = this.ditheredImageUrl
    result["template"] = this.template
    result["templateStyle"] = this.templateStyle
    result["targetWidth"] = this.targetWidth
    result["targetHeight"] = this.targetHeight
    result["sendWidth"] = this.sendWidth
    result["sendHeight"] = this.sendHeight
    result["processedImagePath"] = this.processedImagePath
    result["outputFormat"] = this.outputFormat
    result["imageFormat"] = this.imageFormat
    // Same branch order as toBundle. The type check runs at runtime against the class, not against
    // the stored value.
    if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
      result["entrySource"] = this.entrySource as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
      result["entrySource"] = this.entrySource as Serializable
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhotoSendProgressFragmentArgs {
      // Sets the class loader before any read, so a Parcelable or Serializable entry source in a
      // bundle that came from a parcel can be resolved with the app's classes when get is called
      // below.
      bundle.classLoader = PhotoSendProgressFragmentArgs::class.java.classLoader
      val __deviceId : String?
      if (bundle.containsKey("deviceId")) {
        __deviceId = bundle.getString("deviceId")
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __sn : String?
      if (bundle.containsKey("sn")) {
        __sn = bundle.getString("sn")
        if (__sn == null) {
          throw IllegalArgumentException("Argument \"sn\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sn\" is missing and does not have an android:defaultValue")
      }
      val __originUrl : String?
      if (bundle.containsKey("originUrl")) {
        __originUrl = bundle.getString("originUrl")
        if (__originUrl == null) {
          throw IllegalArgumentException("Argument \"originUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originUrl\" is missing and does not have an android:defaultValue")
      }
      val __ditheredImageUrl : String?
      if (bundle.containsKey("ditheredImageUrl")) {
        __ditheredImageUrl = bundle.getString("ditheredImageUrl")
        if (__ditheredImageUrl == null) {
          throw IllegalArgumentException("Argument \"ditheredImageUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ditheredImageUrl\" is missing and does not have an android:defaultValue")
      }
      val __template : String?
      if (bundle.containsKey("template")) {
        __template = bundle.getString("template")
        if (__template == null) {
          throw IllegalArgumentException("Argument \"template\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"template\" is missing and does not have an android:defaultValue")
      }
      val __templateStyle : String?
      if (bundle.containsKey("templateStyle")) {
        __templateStyle = bundle.getString("templateStyle")
        if (__templateStyle == null) {
          throw IllegalArgumentException("Argument \"templateStyle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateStyle\" is missing and does not have an android:defaultValue")
      }
      // Bundle.getInt returns 0 for a missing key or a value of another type, so this containsKey
      // check is the only thing that makes targetWidth required. Without it, a missing width would
      // silently become 0.
      val __targetWidth : Int
      if (bundle.containsKey("targetWidth")) {
        __targetWidth = bundle.getInt("targetWidth")
      } else {
        throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
      }
      val __targetHeight : Int
      if (bundle.containsKey("targetHeight")) {
        __targetHeight = bundle.getInt("targetHeight")
      } else {
        throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
      }
      // sendWidth and sendHeight default to 0, matching the constructor. After reading, an
      // explicitly sent 0 and an absent key cannot be told apart.
      val __sendWidth : Int
      if (bundle.containsKey("sendWidth")) {
        __sendWidth = bundle.getInt("sendWidth")
      } else {
        __sendWidth = 0
      }
      val __sendHeight : Int
      if (bundle.containsKey("sendHeight")) {
        __sendHeight = bundle.getInt("sendHeight")
      } else {
        __sendHeight = 0
      }
      // Optional but not nullable: an absent key gives an empty string, while a present key
      // holding null throws.
      val __processedImagePath : String?
      if (bundle.containsKey("processedImagePath")) {
        __processedImagePath = bundle.getString("processedImagePath")
        if (__processedImagePath == null) {
          throw IllegalArgumentException("Argument \"processedImagePath\" is marked as non-null but was passed a null value.")
        }
      } else {
        __processedImagePath = ""
      }
      // outputFormat is required even though it is read between optional fields. A bundle without
      // it fails here, after the earlier fields have already been read.
      val __outputFormat : String?
      if (bundle.containsKey("outputFormat")) {
        __outputFormat = bundle.getString("outputFormat")
        if (__outputFormat == null) {
          throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outputFormat\" is missing and does not have an android:defaultValue")
      }
      // Same rule as processedImagePath: absent gives an empty string, present null throws.
      val __imageFormat : String?
      if (bundle.containsKey("imageFormat")) {
        __imageFormat = bundle.getString("imageFormat")
        if (__imageFormat == null) {
          throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value.")
        }
      } else {
        __imageFormat = ""
      }
      val __entrySource : PhotoSendEntrySource?
      if (bundle.containsKey("entrySource")) {
        // This check only runs when the key exists. An absent key goes straight to HOME and never
        // reaches the UnsupportedOperationException branch.
        if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java) ||
            Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
          // Bundle.get is untyped, so the cast is what enforces the type. A value of an unrelated
          // class under this key fails with ClassCastException instead of
          // IllegalArgumentException.
          __entrySource = bundle.get("entrySource") as PhotoSendEntrySource?
        } else {
          throw UnsupportedOperationException(PhotoSendEntrySource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__entrySource == null) {
          throw IllegalArgumentException("Argument \"entrySource\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Default used when the sender omitted the key, or when toBundle skipped it because the
        // type implements neither interface.
        __entrySource = PhotoSendEntrySource.HOME
      }
      // Arguments are positional and must follow the constructor order, with outputFormat ninth
      // and sendWidth tenth. If the constructor were reordered, same-typed values would swap
      // without a compile error, for example sendWidth with sendHeight or any two of the String
      // fields.
      return PhotoSendProgressFragmentArgs(__deviceId, __sn, __originUrl, __ditheredImageUrl,
          __template, __templateStyle, __targetWidth, __targetHeight, __outputFormat, __sendWidth,
          __sendHeight, __processedImagePath, __imageFormat, __entrySource)
    }

    /**
     * Mirrors fromBundle but reads objects stored in the handle directly, so no class loader step
     * is needed. contains plus get again separates a missing key from a stored null.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhotoSendProgressFragmentArgs {
      val __deviceId : String?
      if (savedStateHandle.contains("deviceId")) {
        __deviceId = savedStateHandle["deviceId"]
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __sn : String?
      if (savedStateHandle.contains("sn")) {
        __sn = savedStateHandle["sn"]
        if (__sn == null) {
          throw IllegalArgumentException("Argument \"sn\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sn\" is missing and does not have an android:defaultValue")
      }
      val __originUrl : String?
      if (savedStateHandle.contains("originUrl")) {
        __originUrl = savedStateHandle["originUrl"]
        if (__originUrl == null) {
          throw IllegalArgumentException("Argument \"originUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originUrl\" is missing and does not have an android:defaultValue")
      }
      val __ditheredImageUrl : String?
      if (savedStateHandle.contains("ditheredImageUrl")) {
        __ditheredImageUrl = savedStateHandle["ditheredImageUrl"]
        if (__ditheredImageUrl == null) {
          throw IllegalArgumentException("Argument \"ditheredImageUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ditheredImageUrl\" is missing and does not have an android:defaultValue")
      }
      val __template : String?
      if (savedStateHandle.contains("template")) {
        __template = savedStateHandle["template"]
        if (__template == null) {
          throw IllegalArgumentException("Argument \"template\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"template\" is missing and does not have an android:defaultValue")
      }
      val __templateStyle : String?
      if (savedStateHandle.contains("templateStyle")) {
        __templateStyle = savedStateHandle["templateStyle"]
        if (__templateStyle == null) {
          throw IllegalArgumentException("Argument \"templateStyle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateStyle\" is missing and does not have an android:defaultValue")
      }
      // Unlike fromBundle, the Int fields are read as Int?, because the handle returns whatever
      // object was stored. A key present with null throws with the integer-specific message
      // instead of becoming 0.
      val __targetWidth : Int?
      if (savedStateHandle.contains("targetWidth")) {
        __targetWidth = savedStateHandle["targetWidth"]
        if (__targetWidth == null) {
          throw IllegalArgumentException("Argument \"targetWidth\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetWidth\" is missing and does not have an android:defaultValue")
      }
      val __targetHeight : Int?
      if (savedStateHandle.contains("targetHeight")) {
        __targetHeight = savedStateHandle["targetHeight"]
        if (__targetHeight == null) {
          throw IllegalArgumentException("Argument \"targetHeight\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetHeight\" is missing and does not have an android:defaultValue")
      }
      // An absent sendWidth becomes 0, but a stored null throws. Only a missing key takes the
      // default.
      val __sendWidth : Int?
      if (savedStateHandle.contains("sendWidth")) {
        __sendWidth = savedStateHandle["sendWidth"]
        if (__sendWidth == null) {
          throw IllegalArgumentException("Argument \"sendWidth\" of type integer does not support null values")
        }
      } else {
        __sendWidth = 0
      }
      val __sendHeight : Int?
      if (savedStateHandle.contains("sendHeight")) {
        __sendHeight = savedStateHandle["sendHeight"]
        if (__sendHeight == null) {
          throw IllegalArgumentException("Argument \"sendHeight\" of type integer does not support null values")
        }
      } else {
        __sendHeight = 0
      }
      // Absent gives an empty string, matching fromBundle, and a stored null is rejected.
      val __processedImagePath : String?
      if (savedStateHandle.contains("processedImagePath")) {
        __processedImagePath = savedStateHandle["processedImagePath"]
        if (__processedImagePath == null) {
          throw IllegalArgumentException("Argument \"processedImagePath\" is marked as non-null but was passed a null value")
        }
      } else {
        __processedImagePath = ""
      }
      // Required here too. A handle built by toSavedStateHandle always contains it.
      val __outputFormat : String?
      if (savedStateHandle.contains("outputFormat")) {
        __outputFormat = savedStateHandle["outputFormat"]
        if (__outputFormat == null) {
          throw IllegalArgumentException("Argument \"outputFormat\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outputFormat\" is missing and does not have an android:defaultValue")
      }
      // Absent gives an empty string, and a stored null throws.
      val __imageFormat : String?
      if (savedStateHandle.contains("imageFormat")) {
        __imageFormat = savedStateHandle["imageFormat"]
        if (__imageFormat == null) {
          throw IllegalArgumentException("Argument \"imageFormat\" is marked as non-null but was passed a null value")
        }
      } else {
        __imageFormat = ""
      }
      val __entrySource : PhotoSendEntrySource?
      if (savedStateHandle.contains("entrySource")) {
        // The same runtime interface test as in fromBundle. Here it only decides whether reading
        // is allowed, since the handle's get has no typed variant to choose.
        if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java) ||
            Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
          // The generic get takes its type from __entrySource, so no explicit cast appears.
          // Whether a wrongly typed value fails here or later depends on that unchecked
          // conversion.
          __entrySource = savedStateHandle["entrySource"]
        } else {
          throw UnsupportedOperationException(PhotoSendEntrySource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__entrySource == null) {
          throw IllegalArgumentException("Argument \"entrySource\" is marked as non-null but was passed a null value")
        }
      } else {
        // Same HOME default as fromBundle, so both readers give the same result for a source that
        // never stored the key.
        __entrySource = PhotoSendEntrySource.HOME
      }
      // Same positional order as in fromBundle. Both return statements must change together if the
      // constructor's parameter order changes.
      return PhotoSendProgressFragmentArgs(__deviceId, __sn, __originUrl, __ditheredImageUrl,
          __template, __templateStyle, __targetWidth, __targetHeight, __outputFormat, __sendWidth,
          __sendHeight, __processedImagePath, __imageFormat, __entrySource)
    }
  }
}
