/*
 * Declares the single method through which Hilt injects dependencies into an AlbumCreateDialog.
 */
package com.talvirio.inkco.feature.album.dialog;

public interface AlbumCreateDialog_GeneratedInjector {
  void injectAlbumCreateDialog(AlbumCreateDialog albumCreateDialog);
}
