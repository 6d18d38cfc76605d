// Stand-in for Espressif's BluFi library (EspBlufiForAndroid): carries each BluFi request over a local TCP link to the photo-frame stand-in (stub.device.FrameStandIn).
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

/**
 * The frame is reached at host {@code inkco.frame.host} (default 127.0.0.1) and port {@code inkco.frame.port},
 * else {@link #portFor}: 40000 + (last two address bytes as a number) % 20000, e.g. AA:BB:CC:DD:00:2A -> 40042.
 * One UTF-8 line per message, fields split by one space, bytes as Base64:
 * phone -> frame: VERSION | CUSTOM b64 | CONFIGURE opMode b64ssid b64password | STATUS | CLOSE;
 * frame -> phone: VERSION status major minor | CUSTOM status | CONFIGURE status | STATUS status opMode staConn b64ssid | ERROR code.
 * The frame closes the link after CLOSE. Callbacks run on the main thread.
 */
public class BlufiClient {
    private static final String TAG = "BlufiClient";
    private static final int GATT_ERROR = 133;
    private static final int GATT_CONN_TERMINATE_PEER_USER = 19;

    private final Context context;
    private final BluetoothDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private BluetoothGattCallback gattCallback;
    private BlufiCallback blufiCallback;
    private boolean printDebugLog;
    private long gattWriteTimeout = 10_000L;
    private int postPackageLengthLimit = -1;
    private BluetoothGatt gatt;
    private volatile Socket socket;
    private volatile boolean closed;
    private volatile boolean closeRequested;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public static int portFor(String address) {
        String hex = address.replace(":", "");
        return 40000 + Integer.parseInt(hex.substring(hex.length() - 4), 16) % 20000;
    }

    public void printDebugLog(boolean enable) {
        printDebugLog = enable;
    }

    /** Also used as the TCP connect timeout. */
    public void setGattWriteTimeout(long timeout) {
        gattWriteTimeout = timeout;
    }

    /** Kept for the API; the TCP link does not split messages. */
    public void setPostPackageLengthLimit(int lengthLimit) {
        postPackageLengthLimit = lengthLimit;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        gattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        blufiCallback = callback;
    }

    /**
     * Unlike the library, which reports readiness after finding the BluFi GATT service and its
     * characteristics, onGattPrepared here follows the TCP connect alone. onConnectionStateChange
     * reports the socket's state, not the Bluetooth link's.
     */
    public void connect() {
        // The platform gatt object is handed to the callbacks; only MTU results travel through it.
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                if (!closed && gattCallback != null) gattCallback.onMtuChanged(g, mtu, status);
            }
        });
        String host = System.getProperty("inkco.frame.host", "127.0.0.1");
        String portProperty = System.getProperty("inkco.frame.port");
        int port = portProperty != null ? Integer.parseInt(portProperty) : portFor(device.getAddress());
        io.execute(() -> {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, port), (int) gattWriteTimeout);
                socket = s;
            } catch (IOException e) {
                log("connect " + host + ":" + port + " failed: " + e);
                post(() -> gattState(GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED));
                return;
            }
            post(() -> gattState(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
            Thread reader = new Thread(this::readLoop, "blufi-reader");
            reader.setDaemon(true);
            reader.start();
            post(() -> {
                if (blufiCallback != null) blufiCallback.onGattPrepared(this, 0, gatt);
            });
        });
    }

    public void postCustomData(byte[] data) {
        send("CUSTOM " + b64(data));
    }

    public void configure(BlufiConfigureParams params) {
        send("CONFIGURE " + params.getOpMode() + " " + b64(params.getStaSSIDBytes()) + " "
                + b64(params.getStaPassword().getBytes(StandardCharsets.UTF_8)));
    }

    public void requestDeviceVersion() {
        send("VERSION");
    }

    public void requestDeviceStatus() {
        send("STATUS");
    }

    public void requestCloseConnection() {
        closeRequested = true;
        send("CLOSE");
    }

    public void close() {
        closed = true;
        io.execute(() -> {
            Socket s = socket;
            try {
                if (s != null) s.close();
            } catch (IOException ignored) {
            }
        });
        io.shutdown();
        if (gatt != null) gatt.close();
    }

    private void send(String line) {
        if (closed) return;
        io.execute(() -> {
            Socket s = socket;
            if (s == null) return;
            log("-> " + line);
            try {
                OutputStream out = s.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // A broken link is reported by the reader.
                log("write failed: " + e);
            }
        });
    }

    private void readLoop() {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                log("<- " + line);
                String[] f = line.split(" ", -1);
                post(() -> dispatch(f));
            }
        } catch (IOException e) {
            log("read failed: " + e);
        }
        int status = closeRequested ? BluetoothGatt.GATT_SUCCESS : GATT_CONN_TERMINATE_PEER_USER;
        post(() -> gattState(status, BluetoothProfile.STATE_DISCONNECTED));
    }

    private void dispatch(String[] f) {
        BlufiCallback cb = blufiCallback;
        if (cb == null) return;
        int status = f.length > 1 ? Integer.parseInt(f[1]) : -1;
        switch (f[0]) {
            case "VERSION":
                cb.onDeviceVersionResponse(this, status,
                        status == 0 ? new BlufiVersionResponse(Integer.parseInt(f[2]), Integer.parseInt(f[3])) : null);
                break;
            case "CUSTOM":
                // The data argument is null here, whereas the library hands back the bytes that
                // were posted.
                cb.onPostCustomDataResult(this, status, null);
                break;
            case "CONFIGURE":
                cb.onPostConfigureParams(this, status);
                break;
            case "STATUS":
                cb.onDeviceStatusResponse(this, status, status == 0
                        ? new BlufiStatusResponse(Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        new String(Base64.getDecoder().decode(f[4]), StandardCharsets.UTF_8))
                        : null);
                break;
            case "ERROR":
                cb.onError(this, status);
                break;
            default:
                log("unknown message " + f[0]);
        }
    }

    private void gattState(int status, int newState) {
        if (gattCallback != null) gattCallback.onConnectionStateChange(gatt, status, newState);
    }

    private void post(Runnable action) {
        mainHandler.post(() -> {
            if (!closed) action.run();
        });
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private void log(String message) {
        if (printDebugLog) Log.d(TAG, message);
    }
}
