// Stand-in for Espressif's BluFi library (EspBlufiForAndroid): the device's BluFi protocol version.
package blufi.espressif.response;

public class BlufiVersionResponse {
    private final int major;
    private final int minor;

    public BlufiVersionResponse(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public String getVersionString() {
        return major + "." + minor;
    }
}
