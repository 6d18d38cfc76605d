/*
 * Builds the navigation actions that leave the album detail screen. Each companion factory wraps
 * its values in a private NavDirections data class. That class pairs an action resource id with an
 * arguments getter, which packs the values into a Bundle under fixed string keys. The private
 * constructor leaves the companion as the only entry point. The global web view action is handed
 * on to NavMainDirections.
 */
package com.talvirio.inkco.feature.album.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.album.model.AlbumOperationType
import java.io.Serializable

class AlbumDetailFragmentDirections private constructor() {
  /**
   * Generated equality compares templateIds by array reference, as data classes do for Array
   * properties.
   */
  private data class ActionAlbumDetailFragmentToAlbumDestinationFragment(
    public val sourceAlbumId: String,
    public val templateIds: Array<String>,
    public val operationType: AlbumOperationType,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_albumDetailFragment_to_albumDestinationFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A new Bundle is built on every read, so a caller that edits one Bundle does not change
        // later reads.
        val result = Bundle()
        result.putString("sourceAlbumId", this.sourceAlbumId)
        result.putStringArray("templateIds", this.templateIds)
        // Parcelable is checked first and Serializable second. A Kotlin enum implements
        // Serializable, so it would be stored through putSerializable.
        if (Parcelable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
          result.putParcelable("operationType", this.operationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AlbumOperationType::class.java)) {
          result.putSerializable("operationType", this.operationType as Serializable)
        } else {
          // If AlbumOperationType implements neither interface, every read of arguments throws
          // here.
          throw UnsupportedOperationException(AlbumOperationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionAlbumDetailFragmentToAlbumPhotoPreviewFragment(
    public val photoId: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_albumDetailFragment_to_albumPhotoPreviewFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("photoId", this.photoId)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  public companion object {
    public fun actionAlbumDetailFragmentToAlbumDestinationFragment(
      sourceAlbumId: String,
      templateIds: Array<String>,
      operationType: AlbumOperationType,
    ): NavDirections = ActionAlbumDetailFragmentToAlbumDestinationFragment(sourceAlbumId,
        templateIds, operationType)

    public fun actionAlbumDetailFragmentToAlbumPhotoPreviewFragment(photoId: String,
        imageUrl: String): NavDirections =
        ActionAlbumDetailFragmentToAlbumPhotoPreviewFragment(photoId, imageUrl)

    /**
     * Omitted arguments are sent on as empty strings.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
