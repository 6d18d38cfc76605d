// Stand-in for Espressif's BluFi library (EspBlufiForAndroid): the device's Wi-Fi status report.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final int opMode;
    private final int staConnectionStatus;
    private final String staSSID;

    public BlufiStatusResponse(int opMode, int staConnectionStatus, String staSSID) {
        this.opMode = opMode;
        this.staConnectionStatus = staConnectionStatus;
        this.staSSID = staSSID;
    }

    public int getOpMode() {
        return opMode;
    }

    /** 0 connected, 1 failed, 2 connecting, 3 connected without IP. */
    public int getStaConnectionStatus() {
        return staConnectionStatus;
    }

    public String getStaSSID() {
        return staSSID;
    }
}
