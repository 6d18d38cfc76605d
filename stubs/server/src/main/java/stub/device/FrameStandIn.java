// Stand-in for the Inkco e-ink photo frame: its BluFi provisioning (over the local TCP link of the app's blufi.espressif stand-in) and its own MQTT client.
package stub.device;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on stub.address (default 127.0.0.1):port, one UTF-8 line per message, fields split by one space, bytes as Base64:
 * phone -> frame: VERSION | CUSTOM b64 | CONFIGURE opMode b64ssid b64password | STATUS | CLOSE;
 * frame -> phone: VERSION status major minor | CUSTOM status | CONFIGURE status | STATUS status opMode staConn b64ssid | ERROR code.
 * STATUS staConn: 0 connected, 1 not connected, 2 connecting. Wi-Fi is taken as joined 2 s after CONFIGURE.
 * Then it connects to the broker from the custom data (mqtt_config), publishes "device/<sn>/status" (retained,
 * will = offline) and every 30 s the battery on "cz-device/types/<typeId>/messages/up", and prints what arrives
 * on "device/<sn>/push" (pushed templates).
 * Usage: FrameStandIn <sn> [port | BLE address] [typeId] [battery]; the port for a BLE address is {@link #portFor}.
 */
public final class FrameStandIn {
    private static final long WIFI_JOIN_MILLIS = 2_000L;

    private final String sn;
    private final String typeId;
    private final int battery;
    private final ServerSocket server;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private volatile int opMode;
    private volatile int staConnection = 1;
    private volatile String ssid = "";
    private volatile String[] mqttConfig;
    private volatile Mqtt3AsyncClient mqtt;

    private FrameStandIn(int port, String sn, String typeId, int battery) throws IOException {
        this.sn = sn;
        this.typeId = typeId;
        this.battery = battery;
        server = new ServerSocket(port, 4, InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")));
    }

    /** Same rule as the app's BlufiClient: 40000 + (last two address bytes as a number) % 20000. */
    public static int portFor(String bleAddress) {
        String hex = bleAddress.replace(":", "");
        return 40000 + Integer.parseInt(hex.substring(hex.length() - 4), 16) % 20000;
    }

    public static FrameStandIn start(int port, String sn) throws IOException {
        return start(port, sn, "t1", 87);
    }

    public static FrameStandIn start(int port, String sn, String typeId, int battery) throws IOException {
        FrameStandIn frame = new FrameStandIn(port, sn, typeId, battery);
        Thread acceptor = new Thread(frame::acceptLoop, "frame-" + sn);
        acceptor.setDaemon(true);
        acceptor.start();
        frame.timer.scheduleAtFixedRate(frame::publishBattery, 30, 30, TimeUnit.SECONDS);
        frame.log("listening on " + frame.server.getInetAddress().getHostAddress() + ":" + port);
        return frame;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: FrameStandIn <sn> [port | BLE address] [typeId] [battery]");
            System.exit(2);
        }
        String target = args.length > 1 ? args[1] : "40000";
        int port = target.contains(":") ? portFor(target) : Integer.parseInt(target);
        start(port, args[0], args.length > 2 ? args[2] : "t1", args.length > 3 ? Integer.parseInt(args[3]) : 87);
        Thread.currentThread().join();
    }

    public void stop() throws IOException {
        server.close();
        timer.shutdownNow();
        Mqtt3AsyncClient client = mqtt;
        if (client != null) client.disconnect();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "frame-" + sn + "-link");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                if (!server.isClosed()) log("accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        log("phone connected");
        try (socket; BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(" ", -1);
                String reply = handle(f);
                if (reply == null) break;
                out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            log("link failed: " + e);
        }
        log("phone disconnected");
    }

    /** Returns the reply line, or null to close the link. */
    private String handle(String[] f) {
        switch (f[0]) {
            case "VERSION":
                return "VERSION 0 1 3";
            case "CUSTOM": {
                String text = new String(Base64.getDecoder().decode(f[1]), StandardCharsets.UTF_8);
                log("custom data " + text);
                String[] config = {field(text, "host"), field(text, "port"), field(text, "usr"), field(text, "pwd")};
                boolean valid = "mqtt_config".equals(field(text, "action"))
                        && config[0] != null && config[1] != null && config[1].matches("\\d+");
                if (valid) mqttConfig = config;
                return "CUSTOM " + (valid ? 0 : 1);
            }
            case "CONFIGURE": {
                opMode = Integer.parseInt(f[1]);
                ssid = new String(Base64.getDecoder().decode(f[2]), StandardCharsets.UTF_8);
                log("Wi-Fi config opMode=" + opMode + " ssid=" + ssid + " password="
                        + new String(Base64.getDecoder().decode(f[3]), StandardCharsets.UTF_8));
                staConnection = 2;
                // The join always succeeds two seconds later, whatever SSID and password arrived,
                // whereas a real frame can join only a network that accepts them.
                timer.schedule(this::wifiJoined, WIFI_JOIN_MILLIS, TimeUnit.MILLISECONDS);
                return "CONFIGURE 0";
            }
            case "STATUS":
                return "STATUS 0 " + opMode + " " + staConnection + " "
                        + Base64.getEncoder().encodeToString(ssid.getBytes(StandardCharsets.UTF_8));
            case "CLOSE":
                return null;
            default:
                log("unknown message " + f[0]);
                return "ERROR -1";
        }
    }

    private void wifiJoined() {
        staConnection = 0;
        log("Wi-Fi connected to " + ssid);
        String[] config = mqttConfig;
        if (config != null) connectMqtt(config);
    }

    private void connectMqtt(String[] config) {
        Mqtt3AsyncClient old = mqtt;
        if (old != null) old.disconnect();
        String statusTopic = "device/" + sn + "/status";
        Mqtt3AsyncClient client = MqttClient.builder()
                .useMqttVersion3()
                .identifier("inkco-frame-" + sn)
                .serverHost(config[0])
                .serverPort(Integer.parseInt(config[1]))
                .automaticReconnectWithDefaultConfig()
                .addConnectedListener(context -> onMqttConnected(statusTopic))
                .addDisconnectedListener(context -> log("MQTT disconnected: " + context.getCause()))
                .buildAsync();
        mqtt = client;
        log("MQTT connecting to " + config[0] + ":" + config[1] + " as " + config[2]);
        client.connectWith()
                .cleanSession(true)
                .simpleAuth().username(config[2] == null ? "" : config[2])
                .password((config[3] == null ? "" : config[3]).getBytes(StandardCharsets.UTF_8)).applySimpleAuth()
                .willPublish().topic(statusTopic).payload(statusPayload(0)).qos(MqttQos.AT_LEAST_ONCE).retain(true)
                .applyWillPublish()
                .send();
    }

    private void onMqttConnected(String statusTopic) {
        Mqtt3AsyncClient client = mqtt;
        log("MQTT connected");
        client.publishWith().topic(statusTopic).payload(statusPayload(1)).qos(MqttQos.AT_LEAST_ONCE).retain(true).send();
        client.subscribeWith().topicFilter("device/" + sn + "/push").qos(MqttQos.AT_LEAST_ONCE)
                .callback(publish -> log("received on " + publish.getTopic() + ": "
                        + new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8)))
                .send();
        publishBattery();
    }

    private void publishBattery() {
        Mqtt3AsyncClient client = mqtt;
        if (client == null || !client.getState().isConnected()) return;
        String payload = "{\"sn\":\"" + sn + "\",\"services\":[{\"serviceName\":\"Battery\",\"properties\":{\"Level\":"
                + battery + "}}]}";
        client.publishWith().topic("cz-device/types/" + typeId + "/messages/up")
                .payload(payload.getBytes(StandardCharsets.UTF_8)).qos(MqttQos.AT_MOST_ONCE).send();
    }

    private byte[] statusPayload(int status) {
        return ("{\"data\":{\"sn\":\"" + sn + "\",\"status\":" + status + ",\"timestamp\":"
                + System.currentTimeMillis() / 1000 + "}}").getBytes(StandardCharsets.UTF_8);
    }

    /** The string value of "key" anywhere in a flat JSON text, or null. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        String raw = m.group(1);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\') {
                value.append(c);
                continue;
            }
            char e = raw.charAt(++i);
            switch (e) {
                case 'n': value.append('\n'); break;
                case 't': value.append('\t'); break;
                case 'r': value.append('\r'); break;
                case 'b': value.append('\b'); break;
                case 'f': value.append('\f'); break;
                case 'u': value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
                default: value.append(e);
            }
        }
        return value.toString();
    }

    private void log(String message) {
        System.out.println("[frame " + sn + "] " + message);
    }
}
