/*
 * Declares the one method that injects dependencies into a DeviceRenameDialog.
 */
package com.talvirio.inkco.feature.mine.dialog;

public interface DeviceRenameDialog_GeneratedInjector {
  void injectDeviceRenameDialog(DeviceRenameDialog deviceRenameDialog);
}
