/*
 * Builds the navigation actions that leave the photo send screen. The public factory wraps the
 * send parameters in a private NavDirections data class, and that class's arguments getter writes
 * each parameter into a Bundle under a fixed string key. The receiving screen must read the values
 * back under those same key names. Omitted values default to 0 for the send sizes, to empty
 * strings, and to HOME for the entry source. The web view action is passed straight through to
 * NavMainDirections.
 */
package com.talvirio.inkco.feature.photo.send

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R
import com.talvirio.inkco.feature.photo.model.PhotoSendEntrySource
import java.io.Serializable

/**
 * The private constructor means this class is only used through its companion factory functions.
 */
class PhotoSendFragmentDirections private constructor() {
  private data class ActionPhotoSendFragmentToPhotoSendProgressFragment(
    public val deviceId: String,
    public val sn: String,
    public val originUrl: String,
    public val ditheredImageUrl: String,
    public val template: String,
    public val templateStyle: String,
    public val targetWidth: Int,
    public val targetHeight: Int,
    public val outputFormat: String,
    public val sendWidth: Int = 0,
    public val sendHeight: Int = 0,
    public val processedImagePath: String = "",
    public val imageFormat: String = "",
    public val entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME
  ) : NavDirections {
    /**
     * Tells the navigation controller which graph action to run from the photo send screen to the
     * progress screen.
     */
    public override val actionId: Int =
        R.id.action_photoSendFragment_to_photoSendProgressFragment

    /**
     * Each read builds a new Bundle, so later changes to a returned Bundle do not affect this
     * object. Defaulted values are still written, for example putInt("sendWidth", 0) when no send
     * width was given.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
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
        // Kotlin enums extend java.lang.Enum, which is Serializable, so if the entry source type
        // is not Parcelable it is stored with putSerializable.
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
     * Because the data class is private, callers receive only the NavDirections interface and
     * cannot read its fields.
     */
    public fun actionPhotoSendFragmentToPhotoSendProgressFragment(
      deviceId: String,
      sn: String,
      originUrl: String,
      ditheredImageUrl: String,
      template: String,
      templateStyle: String,
      targetWidth: Int,
      targetHeight: Int,
      outputFormat: String,
      sendWidth: Int = 0,
      sendHeight: Int = 0,
      processedImagePath: String = "",
      imageFormat: String = "",
      entrySource: PhotoSendEntrySource = PhotoSendEntrySource.HOME,
    ): NavDirections = ActionPhotoSendFragmentToPhotoSendProgressFragment(deviceId, sn, originUrl,
        ditheredImageUrl, template, templateStyle, targetWidth, targetHeight, outputFormat, sendWidth,
        sendHeight, processedImagePath, imageFormat, entrySource)

    /**
     * Reuses the app-wide web view action, so this screen and the main graph open the web view the
     * same way.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
