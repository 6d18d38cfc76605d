/*
 * Declares the single method through which Hilt injects dependencies into an
 * AlbumDestinationFragment.
 */
package com.talvirio.inkco.feature.album.destination;

public interface AlbumDestinationFragment_GeneratedInjector {
  void injectAlbumDestinationFragment(AlbumDestinationFragment albumDestinationFragment);
}
