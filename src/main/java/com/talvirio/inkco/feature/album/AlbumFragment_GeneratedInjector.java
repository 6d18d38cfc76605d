/*
 * Declares the single method a component uses to inject an AlbumFragment.
 */
package com.talvirio.inkco.feature.album;

public interface AlbumFragment_GeneratedInjector {
  void injectAlbumFragment(AlbumFragment albumFragment);
}
