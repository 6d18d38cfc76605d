/*
 * Builds the navigation actions that leave the photo-select screen. The companion factory packs
 * device identity, target and native image sizes, format, protocol and origin details into a
 * private NavDirections, whose arguments getter writes each value into a Bundle under a fixed
 * string key. A second factory forwards to NavMainDirections for the shared web view action.
 * Callers only ever hold the NavDirections interface, so the receiving screen must read back the
 * same key names and types.
 */
package com.talvirio.inkco.feature.photo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; all use goes through the companion
 * object.
 */
class PhotoSelectFragmentDirections private constructor() {
  /**
   * Kept private so callers see only NavDirections; being a data class, two actions with equal
   * fields compare equal.
   */
  private data class ActionPhotoSelectFragmentToPhotoSendFragment(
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
    public val entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_photoSelectFragment_to_photoSendFragment

    /**
     * A fresh Bundle is built on each read, and defaulted values such as empty strings or 0 are
     * still written, so every key is present.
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
        // Parcelable is checked before Serializable; if the entry source type implements neither,
        // no entrySource key is written.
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
     * Arguments are passed on by position, so their order must match the constructor's declaration
     * order.
     */
    public fun actionPhotoSelectFragmentToPhotoSendFragment(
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
    ): NavDirections = ActionPhotoSelectFragmentToPhotoSendFragment(deviceId, sn, targetWidth,
        targetHeight, processedImagePath, photoSource, deviceName, nativeTargetWidth,
        nativeTargetHeight, imageFormat, outputFormat, protocol, originUrl, entrySource)

    /**
     * Uses the same empty-string defaults as the main graph's global action.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
