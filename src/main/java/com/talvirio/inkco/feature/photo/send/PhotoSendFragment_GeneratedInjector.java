package com.talvirio.inkco.feature.photo.send;

/**
 * Implemented by FragmentC, so PhotoSendFragment is injected from the fragment component.
 */
public interface PhotoSendFragment_GeneratedInjector {
  void injectPhotoSendFragment(PhotoSendFragment photoSendFragment);
}
