/*
 * Declares the one method that injects dependencies into a DeviceUnbindDialog.
 */
package com.talvirio.inkco.feature.mine.dialog;

public interface DeviceUnbindDialog_GeneratedInjector {
  void injectDeviceUnbindDialog(DeviceUnbindDialog deviceUnbindDialog);
}
