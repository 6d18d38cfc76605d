/*
 * Builds the navigation action from the album photo preview to the photo send screen, and exposes
 * a global web-view action. The companion factory takes six required values and eight optional
 * ones with defaults, and wraps them in a private NavDirections data class. That class pairs a
 * fixed action id with a Bundle keyed by the parameter names, rebuilt on every read of arguments.
 * The global action is forwarded unchanged to NavMainDirections. The private constructor leaves
 * the companion as the only way to obtain directions.
 */
package com.talvirio.inkco.feature.album.preview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import java.io.Serializable

class AlbumPhotoPreviewFragmentDirections private constructor() {
  /**
   * Being a data class, two actions with equal arguments compare equal. The defaults are empty
   * strings, zero native sizes and the HOME entry source.
   */
  private data class ActionAlbumPhotoPreviewFragmentToPhotoSendFragment(
    public val deviceId: String,
    public val sn: String,
    public val targetWidth: Int,
    public val targetHeight: Int,
    public val processedImagePath: String,
    public val photoSource: String,
    public val deviceName: String = "",
    public val nativeTargetWidth: Int = 0,
    public val nativeTargetHeight: Int = 0,
    public val imageFormat: String = "",
    public val outputFormat: String = "",
    public val protocol: String = "",
    public val originUrl: String = "",
    public val entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_albumPhotoPreviewFragment_to_photoSendFragment

    /**
     * Builds a new Bundle on each access. Every parameter is always written, so defaulted values
     * such as a native width of 0 arrive as 0 rather than as missing keys.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("deviceId", this.deviceId)
        result.putString("sn", this.sn)
        result.putString("deviceName", this.deviceName)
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
        // Stores entrySource as Parcelable when its type implements Parcelable, otherwise as
        // Serializable. If the type is neither, no "entrySource" key is written.
        if (Parcelable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
          result.putParcelable("entrySource", this.entrySource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhotoSendEntrySource::class.java)) {
          result.putSerializable("entrySource", this.entrySource as Serializable)
        }
        return result
      }
  }

  public companion object {
    /**
     * Only the first six parameters are required. For example, calling with a device id, an sn,
     * 800, 480, a path and a source gives a bundle with deviceName "" and nativeTargetWidth 0.
     */
    public fun actionAlbumPhotoPreviewFragmentToPhotoSendFragment(
      deviceId: String,
      sn: String,
      targetWidth: Int,
      targetHeight: Int,
      processedImagePath: String,
      photoSource: String,
      deviceName: String = "",
      nativeTargetWidth: Int = 0,
      nativeTargetHeight: Int = 0,
      imageFormat: String = "",
      outputFormat: String = "",
      protocol: String = "",
      originUrl: String = "",
      entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME,
    ): NavDirections = ActionAlbumPhotoPreviewFragmentToPhotoSendFragment(
      deviceId,
      sn,
      targetWidth,
      targetHeight,
      processedImagePath,
      photoSource,
      deviceName,
      nativeTargetWidth,
      nativeTargetHeight,
      imageFormat,
      outputFormat,
      protocol,
      originUrl,
      entrySource
    )

    /**
     * With no arguments, an empty title and an empty url are passed through.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
