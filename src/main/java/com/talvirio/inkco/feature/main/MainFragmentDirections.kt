/*
 * Builds the navigation directions the main screen uses to reach login, device search, photo
 * selection, personal info, album detail and the global web view. Actions without arguments are
 * just an ActionOnlyNavDirections holding an action id. Photo selection and album detail wrap
 * their values in private data classes whose arguments getter packs them into a Bundle. The
 * private constructor leaves the companion functions as the only way to get these directions.
 */
package com.talvirio.inkco.feature.main

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvirio.inkco.NavMainDirections
import com.talvirio.inkco.R

public class MainFragmentDirections private constructor() {
  /**
   * Holds the three album strings with a fixed action id, so two instances are equal exactly when
   * all three strings match.
   */
  private data class ActionMainFragmentToAlbumDetailFragment(
    public val albumId: String,
    public val albumName: String,
    public val albumType: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mainFragment_to_albumDetailFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // A fresh Bundle is built on each read, so editing a returned Bundle never changes later
        // reads; the string keys are what the receiving side must look up.
        val result = Bundle()
        result.putString("albumId", this.albumId)
        result.putString("albumName", this.albumName)
        result.putString("albumType", this.albumType)
        return result
      }
  }

  /**
   * Only deviceId, deviceSn and the two target sizes are required; the other six strings default
   * to empty, so an omitted value arrives as "" rather than being absent from the Bundle.
   */
  private data class ActionMainFragmentToPhotoSelectFragment(
    public val deviceId: String,
    public val deviceSn: String,
    public val targetWidth: Int,
    public val targetHeight: Int,
    public val deviceName: String = "",
    public val imageFormat: String = "",
    public val outputFormat: String = "",
    public val protocol: String = "",
    public val photoId: String = "",
    public val previewUri: String = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mainFragment_to_photoSelectFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("deviceId", this.deviceId)
        result.putString("deviceSn", this.deviceSn)
        result.putString("deviceName", this.deviceName)
        // The sizes are the only values stored with putInt; every other argument goes in with
        // putString.
        result.putInt("targetWidth", this.targetWidth)
        result.putInt("targetHeight", this.targetHeight)
        result.putString("imageFormat", this.imageFormat)
        result.putString("outputFormat", this.outputFormat)
        result.putString("protocol", this.protocol)
        result.putString("photoId", this.photoId)
        result.putString("previewUri", this.previewUri)
        return result
      }
  }

  public companion object {
    public fun actionMainFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_loginFragment)

    public fun actionMainFragmentToDeviceSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_deviceSearchFragment)

    /**
     * The defaults repeat those of the data class, and values are passed by position, so this
     * order must stay in step with the constructor.
     */
    public fun actionMainFragmentToPhotoSelectFragment(
      deviceId: String,
      deviceSn: String,
      targetWidth: Int,
      targetHeight: Int,
      deviceName: String = "",
      imageFormat: String = "",
      outputFormat: String = "",
      protocol: String = "",
      photoId: String = "",
      previewUri: String = "",
    ): NavDirections = ActionMainFragmentToPhotoSelectFragment(deviceId, deviceSn, targetWidth,
        targetHeight, deviceName, imageFormat, outputFormat, protocol, photoId, previewUri)

    public fun actionMainFragmentToPersonalInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_personalInfoFragment)

    public fun actionMainFragmentToAlbumDetailFragment(
      albumId: String,
      albumName: String,
      albumType: String,
    ): NavDirections = ActionMainFragmentToAlbumDetailFragment(albumId, albumName, albumType)

    /**
     * Delegates to NavMainDirections instead of building its own directions; title and url default
     * to empty strings.
     */
    public fun actionGlobalWebViewFragment(title: String = "", url: String = ""): NavDirections =
        NavMainDirections.actionGlobalWebViewFragment(title, url)
  }
}
