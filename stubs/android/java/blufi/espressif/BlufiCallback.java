// Stand-in for Espressif's BluFi library (EspBlufiForAndroid): the callbacks the app overrides.
package blufi.espressif;

import android.bluetooth.BluetoothGatt;

import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

public abstract class BlufiCallback {
    public void onGattPrepared(BlufiClient client, int status, BluetoothGatt gatt) {
    }

    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
    }

    public void onPostConfigureParams(BlufiClient client, int status) {
    }

    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }

    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
    }

    public void onError(BlufiClient client, int errCode) {
    }
}
