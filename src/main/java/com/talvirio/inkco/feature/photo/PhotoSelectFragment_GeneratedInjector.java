/*
 * Lets a Hilt component inject dependencies into a given PhotoSelectFragment.
 */
package com.talvirio.inkco.feature.photo;

public interface PhotoSelectFragment_GeneratedInjector {
  void injectPhotoSelectFragment(PhotoSelectFragment photoSelectFragment);
}
