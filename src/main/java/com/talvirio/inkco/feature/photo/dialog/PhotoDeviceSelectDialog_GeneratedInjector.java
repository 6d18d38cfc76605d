/*
 * Lets a Hilt component inject dependencies into a given PhotoDeviceSelectDialog.
 */
package com.talvirio.inkco.feature.photo.dialog;

public interface PhotoDeviceSelectDialog_GeneratedInjector {
  void injectPhotoDeviceSelectDialog(PhotoDeviceSelectDialog photoDeviceSelectDialog);
}
