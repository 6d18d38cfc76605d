/*
 * Lets a Hilt component inject dependencies into a given PhotoSendProgressFragment.
 */
package com.talvirio.inkco.feature.photo.progress;

public interface PhotoSendProgressFragment_GeneratedInjector {
  void injectPhotoSendProgressFragment(PhotoSendProgressFragment photoSendProgressFragment);
}
