// Stand-in for Espressif's BluFi library (EspBlufiForAndroid): the BluFi GATT service UUID.
package blufi.espressif.params;

import java.util.UUID;

public final class BlufiParameter {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");

    private BlufiParameter() {
    }
}
