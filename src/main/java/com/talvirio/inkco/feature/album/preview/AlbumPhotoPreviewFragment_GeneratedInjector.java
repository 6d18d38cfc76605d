/*
 * Declares the single method through which Hilt injects dependencies into an
 * AlbumPhotoPreviewFragment.
 */
package com.talvirio.inkco.feature.album.preview;

public interface AlbumPhotoPreviewFragment_GeneratedInjector {
  void injectAlbumPhotoPreviewFragment(AlbumPhotoPreviewFragment albumPhotoPreviewFragment);
}
