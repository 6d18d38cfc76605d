// Part of the stand-in for the Inkco app's backend: entry point, HTTPS server and routing.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** One lock for all in-memory state (HTTP handlers and MQTT callbacks). */
    static final Object LOCK = new Object();
    static JsonObject seed;

    private static final Set<String> GATEWAY_HOSTS =
            Set.of("auth.backend.example", "api.backend.example", "auth.service.example");
    private static final Set<String> DIRECT_PATHS = Set.of("/my-accounts", "/accounts/change-password-token",
            "/accounts/change-password/by-token", "/accounts/bind");

    public static void main(String[] args) {
        try {
            start();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        // The photo-frame stand-in for each seeded frame; its BluFi link port from stub.framePort (default 40000).
        int framePort = Integer.getInteger("stub.framePort", 40000);
        for (Devices.Device d : Devices.all()) {
            try {
                stub.device.FrameStandIn.start(framePort++, d.sn, d.type.get("id").getAsString(), 87);
            } catch (java.io.IOException e) {
                System.err.println("stub: frame stand-in " + d.sn + " not started: " + e);
            }
        }
        System.out.println("STUB READY");
        System.out.flush();
    }

    private static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Accounts.load(seed);
        Storage.load(seed);
        Print.load(seed);
        Devices.load(seed);
        Devices.startBroker(Integer.getInteger("stub.mqttPort", 1883));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = System.getProperty("stub.keystorePassword", "").toCharArray();
        try (InputStream in = new java.io.FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.port", 443)), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    // ---------------------------------------------------------------- request / response

    static final class Req {
        final String method, host, path;
        final Map<String, String> query;
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws java.io.IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String h = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            path = ex.getRequestURI().getRawPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String key) {
            return query.get(key);
        }

        int qInt(String key, int def) {
            try {
                return Integer.parseInt(query.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonElement json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Biz(4000, "Request body is not valid JSON");
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Biz(4000, "Request body must be a JSON object");
            return e.getAsJsonObject();
        }
    }

    record Resp(int status, String type, byte[] body) {
        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=UTF-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String type, String s) {
            return new Resp(status, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Business error: HTTP 200 with code != 0 and a readable message. */
    static final class Biz extends RuntimeException {
        final int code;

        Biz(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Plain HTTP failure (401 for unknown/expired tokens, 400/404 for raw endpoints). */
    static final class HttpFail extends RuntimeException {
        final int status;

        HttpFail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Resp ok(Object data) {
        return Resp.json(200, Json.obj("code", 0, "message", "success", "data", data));
    }

    static Resp direct(Object data) {
        return Resp.json(200, Json.obj("code", "0", "message", "success", "data", data));
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- routing

    private static void handle(HttpExchange ex) {
        Resp resp;
        Req req = null;
        try {
            req = new Req(ex);
            synchronized (LOCK) {
                try {
                    resp = route(req);
                } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
                    throw new Biz(4000, "Malformed request");
                }
            }
        } catch (HttpFail f) {
            resp = Resp.json(f.status, Json.obj("code", f.status, "message", f.getMessage(), "data", null));
        } catch (Biz b) {
            boolean direct = req != null && DIRECT_PATHS.contains(gatewayPath(req.path));
            resp = Resp.json(200, Json.obj("code", direct ? String.valueOf(b.code) : b.code,
                    "message", b.getMessage(), "data", null));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Json.obj("code", 500, "message", "Internal server error", "data", null));
        }
        try {
            if (req != null) System.err.println("stub: " + req.method + " " + req.host + req.path + " -> " + resp.status);
            ex.getResponseHeaders().set("Content-Type", resp.type);
            boolean noBody = resp.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
            if (!noBody) ex.getResponseBody().write(resp.body);
        } catch (Exception ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    /** Auth paths are answered with and without the gateway's "/auth" prefix. */
    private static String gatewayPath(String path) {
        return path.startsWith("/auth/") ? path.substring(5) : path;
    }

    private static Resp route(Req r) throws Exception {
        switch (r.host) {
            case "files.example":
                return Storage.serve(r);
            case "trusted-site.example":
                return legalPage(r);
            case "open.weixin.example":
                if (r.path.equals("/sns/authorize") && r.method.equals("POST")) return Accounts.wechatAuthorize(r);
                return Resp.text(404, "text/plain", "Not found");
            default:
                if (!GATEWAY_HOSTS.contains(r.host)) return Resp.text(404, "text/plain", "Unknown host");
        }
        String p = gatewayPath(r.path);
        String m = r.method;
        String[] s = p.split("/");
        switch (m + " " + p) {
            case "POST /oauth2/token": return Accounts.token(r);
            case "POST /sms/login": return Accounts.sendLoginSms(r);
            case "GET /my-accounts": return Accounts.myAccounts(r);
            case "POST /accounts/change-password-token": return Accounts.changePasswordToken(r);
            case "POST /accounts/change-password/by-token": return Accounts.changePasswordByToken(r);
            case "POST /accounts/bind": return Accounts.bindPhone(r);
            case "POST /accounts/deactivate-token": return Accounts.deactivateToken(r);
            case "POST /accounts/deactivate/by-token": return Accounts.deactivate(r);
            case "GET /platform/my-profile": return Accounts.profile(r);
            case "PUT /platform/my-profile": return Accounts.updateProfile(r);
            case "POST /captcha/verification-code/send": return Accounts.sendCaptcha(r);
            case "POST /storage/fileStorage/preUpload": return Storage.preUpload(r);
            case "POST /storage/fileStorage/saveReturnId": return Storage.saveReturnId(r);
            case "GET /device/user/devices": return Devices.list(r);
            case "PUT /device/device/name": return Devices.rename(r);
            case "GET /device/connect/info/app": return Devices.appMqttInfo(r);
            case "GET /print/device-push-records/page": return Print.pushRecords(r);
            case "POST /print/vision-templates": return Print.createTemplate(r);
            case "GET /print/vision-templates": return Print.personalTemplates(r);
            case "GET /print/vision-templates/system": return Print.systemTemplates(r);
            case "POST /print/vision-templates/preview": return Print.preview(r);
            case "POST /print/vision-templates/iot": return Print.push(r);
            case "DELETE /print/vision-templates/batch/delete": return Print.deleteTemplates(r);
            case "POST /print/vision-template-albums": return Print.createAlbum(r);
            case "PUT /print/vision-template-albums": return Print.updateAlbum(r);
            case "GET /print/vision-template-albums": return Print.albums(r);
            default: break;
        }
        if (s.length == 5 && p.startsWith("/device/device/") && s[4].equals("devices") && m.equals("GET")) return Devices.bySn(r, s[3]);
        if (s.length == 6 && p.startsWith("/device/user/device/binding/") && m.equals("POST")) return Devices.bind(r, s[5]);
        if (s.length == 6 && p.startsWith("/device/user/device/unbind/") && m.equals("DELETE")) return Devices.unbind(r, s[5]);
        if (s.length == 6 && p.startsWith("/device/mqtt/connect/info/") && m.equals("GET")) return Devices.deviceMqttInfo(r, s[5]);
        if (s.length == 4 && p.startsWith("/print/vision-template-albums/")) {
            if (m.equals("GET")) return Print.album(r, s[3]);
            if (m.equals("DELETE")) return Print.deleteAlbum(r, s[3]);
        }
        throw new HttpFail(404, "Not Found");
    }

    private static Resp legalPage(Req r) {
        JsonObject pages = seed.getAsJsonObject("legalPages");
        if (!r.method.equals("GET") || !pages.has(r.path)) return Resp.text(404, "text/plain", "Not found");
        String title = pages.get(r.path).getAsString();
        return Resp.text(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>This page is a placeholder served by the stand-in server.</p></body></html>\n");
    }
}
