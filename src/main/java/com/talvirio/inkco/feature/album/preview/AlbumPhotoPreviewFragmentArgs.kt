/*
 * Carries the two required string arguments of the album photo preview screen, "photoId" and
 * "imageUrl", and converts them to and from a Bundle or a SavedStateHandle under those same keys.
 * The to-methods write both keys unconditionally. The companion factories read them back and throw
 * IllegalArgumentException when a key is absent or maps to null. Writing with toBundle and reading
 * with fromBundle therefore yields an equal data-class instance.
 */
package com.talvirio.inkco.feature.album.preview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AlbumPhotoPreviewFragmentArgs(
  public val photoId: String,
  public val imageUrl: String,
) : NavArgs {
  /**
   * Uses the same key strings that fromBundle checks, so a bundle built here always passes its
   * validation.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("photoId", this.photoId)
    result.putString("imageUrl", this.imageUrl)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["photoId"] = this.photoId
    result["imageUrl"] = this.imageUrl
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AlbumPhotoPreviewFragmentArgs {
      // The class loader is set before any value is read, so unparcelling uses this class's
      // loader.
      bundle.setClassLoader(AlbumPhotoPreviewFragmentArgs::class.java.classLoader)
      val __photoId : String?
      if (bundle.containsKey("photoId")) {
        __photoId = bundle.getString("photoId")
        if (__photoId == null) {
          throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"photoId\" is missing and does not have an android:defaultValue")
      }
      val __imageUrl : String?
      if (bundle.containsKey("imageUrl")) {
        __imageUrl = bundle.getString("imageUrl")
        if (__imageUrl == null) {
          throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
      }
      // Reached only when both locals are non-null, so they smart-cast to String for the
      // constructor.
      return AlbumPhotoPreviewFragmentArgs(__photoId, __imageUrl)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AlbumPhotoPreviewFragmentArgs {
      // Applies the same presence and null checks as fromBundle, using the handle's contains and
      // indexed get.
      val __photoId : String?
      if (savedStateHandle.contains("photoId")) {
        __photoId = savedStateHandle["photoId"]
        if (__photoId == null) {
          throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"photoId\" is missing and does not have an android:defaultValue")
      }
      val __imageUrl : String?
      if (savedStateHandle.contains("imageUrl")) {
        __imageUrl = savedStateHandle["imageUrl"]
        if (__imageUrl == null) {
          throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
      }
      // Both values passed the checks above, so they are non-null here.
      return AlbumPhotoPreviewFragmentArgs(__photoId, __imageUrl)
    }
  }
}
