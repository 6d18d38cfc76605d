// Part of the stand-in for the Inkco app's backend: templates, albums, preview rendering/dithering, pushes.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import stub.server.StubServer.Biz;
import stub.server.StubServer.HttpFail;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;

final class Print {
    private static final class Template {
        long id;
        String userId; // null for system templates
        JsonObject dto;
    }

    private static final class Album {
        String id, userId, name, cover, playRule, algo, padConfig, createdAt, updatedAt;
        int switchTime = 60;
        boolean customized;
        JsonArray timeInterval = new JsonArray();
        List<String> deviceIds = new ArrayList<>();
        List<String> templateIds = new ArrayList<>();
    }

    private static final Map<Long, Template> templates = new LinkedHashMap<>();
    private static final Map<String, Album> albums = new LinkedHashMap<>();
    private static final List<JsonObject> pushRecords = new ArrayList<>();
    private static final Map<String, int[]> palettes = new HashMap<>();
    private static long nextTemplateId = 100001, nextAlbumId = 5001, nextRecordId = 1;

    private Print() {}

    static void load(JsonObject seed) {
        ImageIO.setUseCache(false);
        seed.getAsJsonObject("palettes").entrySet().forEach(e -> {
            JsonArray a = e.getValue().getAsJsonArray();
            int[] p = new int[a.size()];
            for (int i = 0; i < p.length; i++) p[i] = Color.decode(a.get(i).getAsString()).getRGB() & 0xFFFFFF;
            palettes.put(e.getKey(), p);
        });
        for (JsonElement e : seed.getAsJsonArray("systemTemplates")) {
            JsonObject s = e.getAsJsonObject();
            Template t = new Template();
            t.id = s.get("id").getAsLong();
            t.dto = dto(t.id, s.get("name").getAsString(), null, null, s.get("width").getAsDouble(),
                    s.get("height").getAsDouble(), Storage.url(s.get("image").getAsString()), "INTERNAL");
            templates.put(t.id, t);
        }
    }

    private static JsonObject dto(long id, String name, String content, String style, double w, double h,
                                  String thumbnail, String visionType) {
        String now = Json.now();
        return Json.obj("id", String.valueOf(id), "name", name, "key", null, "appId", "", "content", content,
                "style", style, "width", w, "height", h, "sizeInches", false, "thumbnail", thumbnail, "type", "vision",
                "visionType", visionType, "tenantId", null, "labels", List.of(), "createdAt", now, "updatedAt", now);
    }

    private static int pageSize(Req r, String key, int def) {
        return Math.min(Math.max(r.qInt(key, def), 1), 200);
    }

    private static Template visible(String id, String userId) {
        Template t;
        try {
            t = templates.get(Long.parseLong(id.trim()));
        } catch (RuntimeException e) {
            t = null;
        }
        return t != null && (t.userId == null || t.userId.equals(userId)) ? t : null;
    }

    // ---------------------------------------------------------------- templates

    static Resp createTemplate(Req r) {
        Accounts.User u = Accounts.user(r);
        JsonObject b = r.jsonObject();
        String name = Json.str(b, "name", "").trim(), content = Json.str(b, "content", ""),
                thumbnail = Json.str(b, "thumbnail", "").trim();
        if (name.isEmpty()) throw new Biz(4000, "Template name must not be empty");
        if (content.isBlank()) throw new Biz(4000, "Template content must not be empty");
        if (thumbnail.isEmpty()) throw new Biz(4000, "Template thumbnail must not be empty");
        if (!"vision".equals(Json.str(b, "type")) || !"PERSONAL".equals(Json.str(b, "visionType"))) {
            throw new Biz(4000, "Only personal vision templates can be created");
        }
        int w = b.has("width") ? b.get("width").getAsInt() : 0, h = b.has("height") ? b.get("height").getAsInt() : 0;
        if (w <= 0 || h <= 0) throw new Biz(4000, "Template width and height must be positive");
        Template t = new Template();
        t.id = nextTemplateId++;
        t.userId = u.id;
        t.dto = dto(t.id, name, content, Json.str(b, "style"), w, h, thumbnail, "PERSONAL");
        templates.put(t.id, t);
        return StubServer.ok(Json.obj("id", String.valueOf(t.id)));
    }

    private static Resp templatePage(Req r, String userId, String defaultVisionType) {
        String type = r.query.getOrDefault("type", "vision"), vt = r.query.getOrDefault("visionType", defaultVisionType);
        List<JsonObject> list = new ArrayList<>();
        for (Template t : templates.values()) {
            boolean mine = userId == null ? t.userId == null : userId.equals(t.userId);
            if (mine && type.equals(Json.str(t.dto, "type")) && vt.equals(Json.str(t.dto, "visionType"))) list.add(t.dto);
        }
        if (userId != null) Collections.reverse(list); // newest first
        return StubServer.ok(Json.page(list, r.qInt("pageNum", 1) - 1, pageSize(r, "pageSize", 20)));
    }

    static Resp personalTemplates(Req r) {
        return templatePage(r, Accounts.user(r).id, "PERSONAL");
    }

    static Resp systemTemplates(Req r) {
        Accounts.optionalUser(r);
        return templatePage(r, null, "INTERNAL");
    }

    static Resp deleteTemplates(Req r) {
        Accounts.User u = Accounts.user(r);
        JsonElement b = r.json();
        if (!b.isJsonArray()) throw new Biz(4000, "Request body must be an array of template ids");
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray()) {
            Template t = visible(e.getAsString(), u.id);
            if (t == null || t.userId == null) throw new Biz(4040, "Template not found: " + e.getAsString());
            ids.add(t.id);
        }
        for (Long id : ids) {
            templates.remove(id);
            albums.values().forEach(a -> a.templateIds.remove(String.valueOf(id)));
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- albums

    private static Album ownAlbum(String id, Accounts.User u) {
        Album a = albums.get(id == null ? "" : id.trim());
        if (a == null || !a.userId.equals(u.id)) throw new Biz(4040, "Album not found");
        return a;
    }

    private static List<JsonObject> albumTemplates(Album a) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : a.templateIds) {
            Template t = visible(id, a.userId);
            if (t != null) list.add(t.dto);
        }
        return list;
    }

    private static JsonObject albumBase(Album a, List<JsonObject> ts) {
        String latest = ts.isEmpty() ? null : Json.str(ts.get(ts.size() - 1), "thumbnail");
        return Json.obj("id", a.id, "name", a.name, "cover", a.cover, "switchTime", a.switchTime, "playRule", a.playRule,
                "algo", a.algo, "createdAt", a.createdAt, "updatedAt", a.updatedAt, "userId", a.userId, "tenantId", null,
                "deviceCount", String.valueOf(a.deviceIds.size()), "latestCover", latest, "taskStatus", null);
    }

    static Resp createAlbum(Req r) {
        Accounts.User u = Accounts.user(r);
        String name = Json.str(r.jsonObject(), "name", "").trim();
        if (name.isEmpty()) throw new Biz(4000, "Album name must not be empty");
        Album a = new Album();
        a.id = String.valueOf(nextAlbumId++);
        a.userId = u.id;
        a.name = name;
        a.playRule = "RANDOM";
        a.algo = a.padConfig = "DEFAULT";
        a.createdAt = a.updatedAt = Json.now();
        albums.put(a.id, a);
        return StubServer.ok(Json.obj("id", a.id, "name", a.name));
    }

    /** The body is the album's full new state. */
    static Resp updateAlbum(Req r) {
        Accounts.User u = Accounts.user(r);
        JsonObject b = r.jsonObject();
        Album a = ownAlbum(Json.str(b, "id"), u);
        String name = Json.str(b, "name", "").trim();
        if (name.isEmpty()) throw new Biz(4000, "Album name must not be empty");
        LinkedHashSet<String> tids = new LinkedHashSet<>(), dids = new LinkedHashSet<>();
        if (b.has("visionTemplateIds") && b.get("visionTemplateIds").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("visionTemplateIds")) {
                Template t = visible(e.getAsString(), u.id);
                if (t == null) throw new Biz(4040, "Template not found: " + e.getAsString());
                tids.add(String.valueOf(t.id));
            }
        }
        if (b.has("deviceIds") && b.get("deviceIds").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("deviceIds")) {
                if (!Devices.ownsDeviceId(e.getAsString(), u.id)) throw new Biz(4040, "Device not found: " + e.getAsString());
                dids.add(e.getAsString());
            }
        }
        a.name = name;
        String cover = Json.str(b, "cover", "");
        a.cover = cover.isBlank() ? null : cover;
        a.algo = Json.str(b, "algo", "DEFAULT");
        a.padConfig = Json.str(b, "padConfig", "DEFAULT");
        a.playRule = Json.str(b, "playRule", "RANDOM");
        a.switchTime = b.has("switchTime") && !b.get("switchTime").isJsonNull() ? b.get("switchTime").getAsInt() : 60;
        a.timeInterval = b.has("timeInterval") && b.get("timeInterval").isJsonArray() ? b.getAsJsonArray("timeInterval") : new JsonArray();
        a.customized = b.has("isCustomized") && b.get("isCustomized").getAsBoolean();
        a.templateIds = new ArrayList<>(tids);
        a.deviceIds = new ArrayList<>(dids);
        a.updatedAt = Json.now();
        return StubServer.ok(null);
    }

    static Resp album(Req r, String id) {
        Album a = ownAlbum(id, Accounts.user(r));
        List<JsonObject> ts = albumTemplates(a);
        JsonObject o = albumBase(a, ts);
        o.addProperty("padConfig", a.padConfig);
        o.add("timeInterval", a.timeInterval);
        o.add("visionTemplates", Json.of(ts));
        List<JsonObject> devices = new ArrayList<>();
        a.deviceIds.forEach(d -> devices.add(Json.obj("id", d)));
        o.add("devices", Json.of(devices));
        o.add("taskId", null);
        o.addProperty("customized", a.customized);
        o.addProperty("isCustomized", a.customized);
        return StubServer.ok(o);
    }

    static Resp deleteAlbum(Req r, String id) {
        albums.remove(ownAlbum(id, Accounts.user(r)).id);
        return StubServer.ok(null);
    }

    static Resp albums(Req r) {
        Accounts.User u = Accounts.user(r);
        if (!u.id.equals(r.q("userId"))) throw new Biz(4030, "You can only list your own albums");
        List<JsonObject> list = new ArrayList<>();
        for (Album a : albums.values()) {
            if (!a.userId.equals(u.id)) continue;
            List<JsonObject> ts = albumTemplates(a);
            JsonObject o = albumBase(a, ts);
            o.addProperty("templateCount", ts.size());
            List<String> covers = new ArrayList<>();
            for (int i = ts.size() - 1; i >= 0 && covers.size() < 3; i--) covers.add(Json.str(ts.get(i), "thumbnail"));
            o.add("covers", Json.of(covers));
            list.add(0, o); // newest first
        }
        return StubServer.ok(Json.page(list, r.qInt("pageNum", 1) - 1, pageSize(r, "pageSize", 10)));
    }

    static void removeUser(String userId) {
        templates.values().removeIf(t -> userId.equals(t.userId));
        albums.values().removeIf(a -> a.userId.equals(userId));
        pushRecords.removeIf(p -> userId.equals(p.getAsJsonObject("createdBy").get("id").getAsString()));
    }

    static void forgetDevice(String deviceId) {
        albums.values().forEach(a -> a.deviceIds.remove(deviceId));
    }

    // ---------------------------------------------------------------- rendering

    private static final Pattern ROTATE = Pattern.compile("rotate\\((-?[0-9.]+)deg\\)");

    private static String tag(String html, String marker) {
        Matcher m = Pattern.compile("<[^>]*" + Pattern.quote(marker) + "[^>]*>").matcher(html);
        return m.find() ? m.group() : null;
    }

    private static String attr(String tag, String name) {
        if (tag == null) return null;
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&#39;", "'").replace("&amp;", "&") : null;
    }

    private static Map<String, String> css(String tag) {
        Map<String, String> m = new HashMap<>();
        String style = attr(tag, "style");
        if (style != null) {
            for (String decl : style.split(";")) {
                int i = decl.indexOf(':');
                if (i > 0) m.put(decl.substring(0, i).trim().toLowerCase(), decl.substring(i + 1).trim());
            }
        }
        return m;
    }

    private static double px(Map<String, String> css, String key) {
        String v = css.getOrDefault(key, "").replace("px", "").trim();
        if (v.isEmpty()) throw new IllegalArgumentException("Template lacks " + key);
        return Double.parseDouble(v);
    }

    private static double deg(Map<String, String> css) {
        Matcher m = ROTATE.matcher(css.getOrDefault("transform", ""));
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /**
     * Draws the template's image box onto a white canvas (the template's viewport scaled to w x h);
     * the image comes from this server's own store. IllegalArgumentException with a readable message on failure.
     */
    static BufferedImage render(String html, int w, int h) throws IOException {
        Map<String, String> viewport = css(tag(html, "id=\"viewport\""));
        Map<String, String> group = css(tag(html, "class=\"widget-rotate\""));
        Map<String, String> box = css(tag(html, "class=\"w-image\""));
        String src = attr(tag(html, "class=\"target\""), "src");
        if (src == null || src.isBlank()) throw new IllegalArgumentException("Template has no image");
        double cw = px(viewport, "width"), ch = px(viewport, "height");
        double left = px(box, "left"), top = px(box, "top"), bw = px(box, "width"), bh = px(box, "height");
        byte[] bytes = Storage.fetch(src);
        if (bytes == null) throw new IllegalArgumentException("Image not found: " + src);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new IllegalArgumentException("Unsupported image format: " + src);

        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.scale(w / cw, h / ch);
        g.clip(new Rectangle2D.Double(0, 0, cw, ch));
        g.rotate(Math.toRadians(deg(group)), cw / 2, ch / 2);
        g.rotate(Math.toRadians(deg(box)), left + bw / 2, top + bh / 2);
        AffineTransform at = new AffineTransform();
        at.translate(left, top);
        at.scale(bw / img.getWidth(), bh / img.getHeight());
        g.drawImage(img, at, null);
        g.dispose();
        return out;
    }

    /** Floyd–Steinberg (algo FLOYD; anything else: nearest colour) to the palette, encoded as an indexed image. */
    static byte[] dither(BufferedImage src, int[] palette, String algo, String format) throws IOException {
        int w = src.getWidth(), h = src.getHeight(), n = palette.length;
        int bits = n <= 2 ? 1 : n <= 16 ? 4 : 8, size = 1 << bits;
        byte[] r = new byte[size], g = new byte[size], b = new byte[size];
        for (int i = 0; i < n; i++) {
            r[i] = (byte) (palette[i] >> 16);
            g[i] = (byte) (palette[i] >> 8);
            b[i] = (byte) palette[i];
        }
        IndexColorModel icm = new IndexColorModel(bits, size, r, g, b);
        BufferedImage out = new BufferedImage(w, h, bits < 8 ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_BYTE_INDEXED, icm);
        WritableRaster ras = out.getRaster();
        float[] px = new float[w * h * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y), i = (y * w + x) * 3;
                px[i] = rgb >> 16 & 255;
                px[i + 1] = rgb >> 8 & 255;
                px[i + 2] = rgb & 255;
            }
        }
        boolean diffuse = "FLOYD".equalsIgnoreCase(algo);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 3;
                float cr = clamp(px[i]), cg = clamp(px[i + 1]), cb = clamp(px[i + 2]);
                int best = 0;
                float bestD = Float.MAX_VALUE;
                for (int k = 0; k < n; k++) {
                    float dr = cr - (palette[k] >> 16 & 255), dg = cg - (palette[k] >> 8 & 255), db = cb - (palette[k] & 255);
                    float d = dr * dr + dg * dg + db * db;
                    if (d < bestD) {
                        bestD = d;
                        best = k;
                    }
                }
                ras.setSample(x, y, 0, best);
                if (!diffuse) continue;
                float[] err = {cr - (palette[best] >> 16 & 255), cg - (palette[best] >> 8 & 255), cb - (palette[best] & 255)};
                spread(px, w, h, x + 1, y, err, 7f / 16);
                spread(px, w, h, x - 1, y + 1, err, 3f / 16);
                spread(px, w, h, x, y + 1, err, 5f / 16);
                spread(px, w, h, x + 1, y + 1, err, 1f / 16);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!ImageIO.write(out, format, bytes)) throw new IllegalArgumentException("Unsupported format: " + format);
        return bytes.toByteArray();
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(255, v));
    }

    private static void spread(float[] px, int w, int h, int x, int y, float[] err, float f) {
        if (x < 0 || x >= w || y >= h) return;
        int i = (y * w + x) * 3;
        for (int c = 0; c < 3; c++) px[i + c] += err[c] * f;
    }

    static Resp preview(Req r) throws IOException {
        Accounts.user(r);
        JsonObject b;
        try {
            b = r.jsonObject();
        } catch (Biz e) {
            throw new HttpFail(400, e.getMessage());
        }
        int w = b.has("width") ? b.get("width").getAsInt() : 0, h = b.has("height") ? b.get("height").getAsInt() : 0;
        if (w <= 0 || h <= 0 || w > 4096 || h > 4096) throw new HttpFail(400, "Invalid width/height");
        int[] palette = palettes.get(Json.str(b, "mode", ""));
        if (palette == null) throw new HttpFail(400, "Unknown mode: " + Json.str(b, "mode"));
        try {
            return new Resp(200, "image/bmp", dither(render(Json.str(b, "template", ""), w, h), palette, Json.str(b, "algo", "FLOYD"), "bmp"));
        } catch (IllegalArgumentException e) {
            throw new HttpFail(400, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- push to a frame

    static Resp push(Req r) throws IOException {
        Accounts.User u = Accounts.user(r);
        JsonObject b = r.jsonObject();
        if (!u.id.equals(Json.str(b, "userId"))) throw new Biz(4030, "userId does not match the signed-in account");
        String sn = Json.str(b, "sn", "");
        Devices.Device d = Devices.bound(sn, u.id);
        if (d == null || !d.tenantId.equals(Json.str(b, "tenantId"))) throw new Biz(4040, "Device is not bound to your account");
        Template t = visible(Json.str(b, "templateId", ""), u.id);
        if (t == null || Json.str(t.dto, "content") == null) throw new Biz(4040, "Template not found");
        String mode = Json.str(b, "mode", ""), filetype = Json.str(b, "filetype", "").toLowerCase();
        int[] palette = palettes.get(mode);
        if (palette == null) throw new Biz(4000, "Unknown mode: " + mode);
        if (!filetype.equals("bmp") && !filetype.equals("png")) throw new Biz(4000, "Unsupported filetype: " + filetype);
        byte[] image;
        try {
            int[] size = d.displaySize();
            image = dither(render(Json.str(t.dto, "content"), size[0], size[1]), palette, Json.str(b, "algo", "FLOYD"), filetype);
        } catch (IllegalArgumentException e) {
            throw new Biz(4000, e.getMessage());
        }
        String id = String.valueOf(nextRecordId++), now = Json.now();
        String imageUrl = Storage.put("/push/" + d.sn + "/" + id + "." + filetype, image);
        String originUrl = Json.str(t.dto, "thumbnail");
        JsonObject by = Json.obj("id", u.id, "nickname", u.p("nickname"), "picture", u.p("picture"));
        pushRecords.add(Json.obj("id", id, "sn", d.sn, "createdBy", by, "updatedBy", by.deepCopy(), "tenantId", d.tenantId,
                "imageUrl", imageUrl, "updatedAt", now, "createdAt", now, "source", Json.str(b, "source", "APP"), "status", 1,
                "statusDetail", null, "requestId", UUID.randomUUID().toString(), "originUrl", originUrl));
        Devices.publish("device/" + d.sn + "/push", Json.obj("templateId", String.valueOf(t.id), "imageUrl", imageUrl,
                "originUrl", originUrl, "mode", mode, "filetype", filetype).toString());
        return StubServer.ok(null);
    }

    static Resp pushRecords(Req r) {
        Accounts.User u = Accounts.user(r);
        String sn = r.query.getOrDefault("sn", ""), source = r.q("source");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : pushRecords) {
            if (sn.equalsIgnoreCase(Json.str(p, "sn")) && u.id.equals(p.getAsJsonObject("createdBy").get("id").getAsString())
                    && (source == null || source.isEmpty() || source.equals(Json.str(p, "source")))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> Long.parseLong(Json.str(p, "id"))).reversed());
        return StubServer.ok(Json.page(list, r.qInt("page", 0), pageSize(r, "pagesize", 10)));
    }
}
