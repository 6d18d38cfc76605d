/*
 * Declares the single method through which Hilt injects dependencies into an AlbumDetailFragment.
 */
package com.talvirio.inkco.feature.album.detail;

public interface AlbumDetailFragment_GeneratedInjector {
  void injectAlbumDetailFragment(AlbumDetailFragment albumDetailFragment);
}
