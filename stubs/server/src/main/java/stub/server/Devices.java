// Part of the stand-in for the Inkco app's backend: frames, bindings, MQTT broker and connect info.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stub.server.StubServer.Biz;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;

final class Devices {
    static final class Device {
        String sn, deviceId, tenantId, name, macAddress, firmwareNumber, registerTime, ownerId, mqttPassword;
        String bindingTime = "", activateTime = "", lastOnlineTime = "";
        int onlineState;
        JsonObject type;
        /** What the frame reported on its messages/up topic, by service name (e.g. Battery.Level). */
        final JsonObject extendInformation = new JsonObject();

        int[] displaySize() {
            JsonObject s = type.getAsJsonObject("config").getAsJsonObject("display").getAsJsonObject("size");
            return new int[] {s.get("width").getAsInt(), s.get("height").getAsInt()};
        }
    }

    static final String BROKER_HOST = "broker.example";
    private static final Pattern STATUS_TOPIC = Pattern.compile("^device/([^/]+)/status$");
    private static final Pattern UP_TOPIC = Pattern.compile("^cz-device/types/([^/]+)/messages/up$");
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<String, String> appMqttPasswords = new HashMap<>();
    private static Server broker;
    private static int mqttPort;

    private Devices() {}

    static void load(JsonObject seed) {
        Map<String, JsonObject> types = new HashMap<>();
        seed.getAsJsonArray("deviceTypes").forEach(e -> types.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = new Device();
            d.sn = o.get("sn").getAsString();
            d.deviceId = o.get("deviceId").getAsString();
            d.tenantId = o.get("tenantId").getAsString();
            d.type = types.get(o.get("typeId").getAsString());
            d.name = Json.str(o, "name", "");
            d.macAddress = Json.str(o, "macAddress", "");
            d.firmwareNumber = Json.str(o, "firmwareNumber", "");
            d.registerTime = Json.str(o, "registerTime", "");
            d.mqttPassword = Accounts.randomToken();
            devices.put(d.sn.toUpperCase(), d);
        }
    }

    // ---------------------------------------------------------------- MQTT broker

    static void startBroker(int port) throws IOException {
        mqttPort = port;
        Properties p = new Properties();
        p.setProperty("host", System.getProperty("stub.address", "127.0.0.1"));
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("data_path", Files.createTempDirectory("stub-moquette").toString());
        broker = new Server();
        broker.startServer(new MemoryConfig(p), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stub-server";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                System.out.println("MQTT connected: " + msg.getClientID() + " as " + msg.getUsername());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                System.out.println("MQTT disconnected: " + msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                System.out.println("MQTT connection lost: " + msg.getClientID());
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                System.out.println("MQTT subscribed: " + msg.getClientID() + " to " + msg.getTopicFilter());
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                ByteBuf buf = msg.getPayload();
                byte[] bytes = new byte[buf.readableBytes()];
                buf.getBytes(buf.readerIndex(), bytes);
                synchronized (StubServer.LOCK) {
                    onDeviceMessage(msg.getTopicName(), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }));
        Runtime.getRuntime().addShutdownHook(new Thread(broker::stopServer));
    }

    static void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(true).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "stub-server");
    }

    /** Status ({"data":{"status":1}}, {"status"|"onlineState":1} or "SN,1") and messages/up service reports. */
    private static void onDeviceMessage(String topic, String payload) {
        Matcher m = STATUS_TOPIC.matcher(topic);
        if (m.matches()) {
            Device d = devices.get(m.group(1).toUpperCase());
            if (d == null) return;
            String status = null;
            try {
                JsonObject o = JsonParser.parseString(payload).getAsJsonObject();
                if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
                status = Json.str(o, "status", Json.str(o, "onlineState"));
            } catch (RuntimeException e) {
                String[] parts = payload.trim().split("[,\\s]+");
                if (parts.length > 1) status = parts[1];
            }
            if ("1".equals(status) || "0".equals(status)) {
                d.onlineState = Integer.parseInt(status);
                if (d.onlineState == 1) d.lastOnlineTime = Json.now();
            }
            return;
        }
        if (!UP_TOPIC.matcher(topic).matches()) return;
        try {
            JsonObject o = JsonParser.parseString(payload).getAsJsonObject();
            Device d = devices.get(Json.str(o, "sn", "").toUpperCase());
            if (d == null || !o.has("services")) return;
            for (JsonElement s : o.getAsJsonArray("services")) {
                JsonObject so = s.getAsJsonObject();
                String name = Json.str(so, "serviceName");
                if (name == null || !so.has("properties") || !so.get("properties").isJsonObject()) continue;
                JsonObject props = d.extendInformation.has(name) ? d.extendInformation.getAsJsonObject(name) : new JsonObject();
                so.getAsJsonObject("properties").entrySet().forEach(en -> props.add(en.getKey(), en.getValue()));
                d.extendInformation.add(name, props);
            }
        } catch (RuntimeException ignored) {
            // not a service report
        }
    }

    // ---------------------------------------------------------------- lookups used by other parts

    private static Device bySn(String sn) {
        return sn == null ? null : devices.get(sn.trim().toUpperCase());
    }

    static java.util.Collection<Device> all() {
        return devices.values();
    }

    static Device bound(String sn, String userId) {
        Device d = bySn(sn);
        return d != null && userId.equals(d.ownerId) ? d : null;
    }

    static boolean ownsDeviceId(String deviceId, String userId) {
        return devices.values().stream().anyMatch(d -> d.deviceId.equals(deviceId) && userId.equals(d.ownerId));
    }

    static void removeUser(String userId) {
        devices.values().stream().filter(d -> userId.equals(d.ownerId)).forEach(Devices::release);
    }

    private static void release(Device d) {
        d.ownerId = null;
        d.bindingTime = "";
        Print.forgetDevice(d.deviceId);
    }

    private static Device ownDevice(String sn, String tenantId, Accounts.User u) {
        Device d = bound(sn, u.id);
        if (d == null || (tenantId != null && !tenantId.equals(d.tenantId))) throw new Biz(4040, "Device is not bound to your account");
        return d;
    }

    // ---------------------------------------------------------------- endpoints

    private static JsonObject dto(Device d) {
        Accounts.User owner = Accounts.users.get(d.ownerId);
        JsonObject admin = Json.obj("id", owner.id, "name", owner.p("name"), "nickname", owner.p("nickname"),
                "picture", owner.p("picture"), "gender", owner.p("gender"));
        int protocolType = d.type.get("protocolType").getAsInt();
        return Json.obj("id", d.sn, "deviceId", d.deviceId, "name", d.name, "typeId", d.type.get("id").getAsString(),
                "typeName", d.type.get("name").getAsString(), "protocolType", protocolType, "bindingState", 1,
                "activateState", d.activateTime.isEmpty() ? 0 : 1, "onlineState", d.onlineState, "disabledState", 0,
                "activateTime", d.activateTime, "firmwareNumber", d.firmwareNumber, "firmwareId", "",
                "firmwareItemVos", List.of(), "currentFirmwareInformation", List.of(), "pushFirmwareNumber", "",
                "pushFirmwareId", "", "pushFirmwareItemVos", List.of(), "pictureUrl", "",
                "extendInformation", d.extendInformation.toString(), "macAddress", d.macAddress, "isAutoUpgrade", false,
                "registerTime", d.registerTime, "upgradeState", "", "lastOnlineTime", d.lastOnlineTime,
                "bindingTime", d.bindingTime, "permission", 1,
                "deviceShareMember", Json.obj("administrator", admin, "member", List.of()), "gatewayDeviceId", "",
                "typeDescription", d.type.get("description").getAsString(),
                "typeConfig", d.type.getAsJsonObject("config").toString(), "tenantId", d.tenantId,
                "protocolTypes", List.of(protocolType));
    }

    static Resp list(Req r) {
        Accounts.User u = Accounts.user(r);
        String tenantId = r.q("tenantId");
        List<JsonObject> out = new ArrayList<>();
        for (Device d : devices.values()) {
            if (u.id.equals(d.ownerId) && (tenantId == null || tenantId.equals(d.tenantId))) out.add(dto(d));
        }
        return StubServer.ok(out);
    }

    static Resp bySn(Req r, String sn) {
        Accounts.user(r);
        Device d = bySn(sn);
        return StubServer.ok(d == null ? List.of() : List.of(Json.obj("id", d.deviceId, "sn", d.sn, "tenantId", d.tenantId)));
    }

    static Resp bind(Req r, String sn) {
        Accounts.User u = Accounts.user(r);
        Device d = bySn(sn);
        if (d == null || !d.tenantId.equals(r.q("tenantId"))) throw new Biz(4040, "Device does not exist");
        if (u.id.equals(d.ownerId)) throw new Biz(7000, "Device is already bound to your account");
        if (d.ownerId != null) throw new Biz(7001, "Device is bound to another account");
        d.ownerId = u.id;
        d.bindingTime = Json.now();
        if (d.activateTime.isEmpty()) d.activateTime = d.bindingTime;
        return StubServer.ok(null);
    }

    static Resp unbind(Req r, String sn) {
        release(ownDevice(sn, r.q("tenantId"), Accounts.user(r)));
        return StubServer.ok(null);
    }

    static Resp rename(Req r) {
        Device d = ownDevice(r.q("sn"), r.q("tenantId"), Accounts.user(r));
        String name = r.query.getOrDefault("name", "").trim();
        if (name.isEmpty()) throw new Biz(4000, "Device name must not be empty");
        if (name.length() > 32) throw new Biz(4000, "Device name must be at most 32 characters");
        d.name = name;
        return StubServer.ok(null);
    }

    static Resp appMqttInfo(Req r) {
        Accounts.User u = Accounts.user(r);
        String password = appMqttPasswords.computeIfAbsent(u.id, k -> Accounts.randomToken());
        return StubServer.ok(Json.obj("url", "tcp://" + BROKER_HOST + ":" + mqttPort, "username", "app-" + u.id,
                "password", password,
                "responseTopic", Json.obj("name", "device/${sn}/response", "qos", 1),
                "processTopic", Json.obj("name", "device/${sn}/process", "qos", 1),
                "requestTopic", Json.obj("name", "device/${sn}/push", "qos", 1),
                "connectStatusTopic", Json.obj("name", "device/${sn}/status", "qos", 1)));
    }

    static Resp deviceMqttInfo(Req r, String deviceId) {
        Accounts.user(r);
        Device d = devices.values().stream().filter(x -> x.deviceId.equals(deviceId)).findFirst()
                .orElseThrow(() -> new Biz(4040, "Device does not exist"));
        return StubServer.ok(Json.obj("id", d.deviceId, "clientId", d.sn, "username", "dev-" + d.sn,
                "password", d.mqttPassword, "hostname", BROKER_HOST, "port", String.valueOf(mqttPort), "protocol", "mqtt"));
    }
}
