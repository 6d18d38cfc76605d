/*
 * Lets a Hilt component inject dependencies into a given PhotoSelectDialog.
 */
package com.talvirio.inkco.feature.photo.dialog;

public interface PhotoSelectDialog_GeneratedInjector {
  void injectPhotoSelectDialog(PhotoSelectDialog photoSelectDialog);
}
