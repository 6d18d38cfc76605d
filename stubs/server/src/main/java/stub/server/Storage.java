// Part of the stand-in for the Inkco app's backend: file storage (files.example) and placeholder images.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import stub.server.StubServer.Biz;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;

final class Storage {
    static final String HOST = "files.example";

    private record PendingUpload(String path, long size, String md5) {}

    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, PendingUpload> pending = new HashMap<>();
    private static final Map<String, JsonObject> records = new HashMap<>();
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "bmp", "image/bmp", "gif", "image/gif", "webp", "image/webp",
            "heic", "image/heic", "html", "text/html; charset=UTF-8");
    private static long nextFileId = 1;

    private Storage() {}

    static void load(JsonObject seed) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject();
            BufferedImage img = new BufferedImage(i.get("width").getAsInt(), i.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(i.get("color").getAsString()));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            put(i.get("path").getAsString(), out.toByteArray());
        }
    }

    static String url(String path) {
        return "https://" + HOST + path;
    }

    static String put(String path, byte[] bytes) {
        files.put(path, bytes);
        return url(path);
    }

    /** Bytes behind a files.example URL, or null (nothing outside this server is fetched). */
    static byte[] fetch(String url) {
        try {
            URI u = URI.create(url.trim());
            if (!"https".equalsIgnoreCase(u.getScheme()) || !HOST.equalsIgnoreCase(u.getHost())) return null;
            return files.get(u.getRawPath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1).toLowerCase();
    }

    static Resp preUpload(Req r) {
        Accounts.User u = Accounts.user(r);
        JsonObject b = r.jsonObject();
        String name = Json.str(b, "originFileName", "").trim();
        if (name.isEmpty()) throw new Biz(4000, "Missing parameter: originFileName");
        String ext = ext(name).replaceAll("[^a-z0-9]", "");
        String path = "/upload/" + u.id + "/" + Accounts.randomToken().substring(0, 16) + (ext.isEmpty() ? "" : "." + ext);
        String token = Accounts.randomToken();
        long size = b.has("fileSize") ? b.get("fileSize").getAsLong() : -1;
        pending.put(token, new PendingUpload(path, size, Json.str(b, "md5", "").trim().toLowerCase()));
        return StubServer.ok(Json.obj("fileUrl", url(path), "realOperationUrl", url(path) + "?uploadToken=" + token));
    }

    static Resp saveReturnId(Req r) {
        Accounts.User u = Accounts.user(r);
        JsonObject b = r.jsonObject();
        if (!b.has("fileUrls") || !b.get("fileUrls").isJsonArray() || b.getAsJsonArray("fileUrls").isEmpty()) {
            throw new Biz(4000, "Missing parameter: fileUrls");
        }
        for (JsonElement e : b.getAsJsonArray("fileUrls")) {
            String url = Json.str(e.getAsJsonObject(), "url", "");
            if (fetch(url) == null) throw new Biz(4040, "File has not been uploaded: " + url);
        }
        String id = String.valueOf(nextFileId++);
        JsonObject rec = b.deepCopy();
        rec.addProperty("id", id);
        rec.addProperty("userId", u.id);
        records.put(id, rec);
        return StubServer.ok(id);
    }

    /** Host files.example: GET serves stored bytes, PUT with an upload token stores them. */
    static Resp serve(Req r) {
        if (r.method.equals("GET") || r.method.equals("HEAD")) {
            byte[] f = files.get(r.path);
            if (f == null) return Resp.text(404, "text/plain", "Not found");
            return new Resp(200, TYPES.getOrDefault(ext(r.path), "application/octet-stream"), f);
        }
        if (r.method.equals("PUT")) {
            PendingUpload p = pending.get(String.valueOf(r.q("uploadToken")));
            if (p == null || !p.path().equals(r.path)) return Resp.text(403, "text/plain", "Upload URL is invalid or already used");
            if (p.size() >= 0 && p.size() != r.body.length) return Resp.text(400, "text/plain", "Size does not match preUpload");
            if (!p.md5().isEmpty() && !p.md5().equals(md5(r.body))) return Resp.text(400, "text/plain", "MD5 does not match preUpload");
            pending.remove(String.valueOf(r.q("uploadToken")));
            put(r.path, r.body);
            return new Resp(200, "text/plain", new byte[0]);
        }
        return Resp.text(405, "text/plain", "Method not allowed");
    }
}
