// Part of the stand-in for the Inkco app's backend: accounts, OAuth2 tokens, SMS codes, WeChat stand-in.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import stub.server.StubServer.Biz;
import stub.server.StubServer.HttpFail;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;

final class Accounts {
    static final class User {
        String id, phone, unionid, password, createdAt, updatedAt;
        final Map<String, String> profile = new LinkedHashMap<>();

        String p(String key) {
            return profile.getOrDefault(key, "");
        }
    }

    private record Token(String userId, long expiresAt) {
        boolean live() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    private record Code(String code, long expiresAt) {}

    private record WechatCode(String appId, String unionid, long expiresAt) {}

    /** Profile keys a client may change with PUT /platform/my-profile. */
    private static final List<String> PROFILE_KEYS = List.of("name", "familyName", "middleName", "nickname",
            "preferredUsername", "picture", "website", "gender", "birthdate", "zoneinfo", "locale",
            "certificateType", "certificateNumber");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long CODE_TTL_MS = 5 * 60_000L, ONE_TIME_TOKEN_TTL_MS = 10 * 60_000L,
            REFRESH_TTL_MS = 30L * 24 * 3600_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Token> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>(),
            resetTokens = new HashMap<>(), deactivateTokens = new HashMap<>();
    private static final Map<String, Code> codes = new HashMap<>();
    private static final Map<String, WechatCode> wechatCodes = new HashMap<>();
    private static final Set<String> clients = new HashSet<>();
    private static String wechatAppId;
    private static long nextUserId = 100001;
    private static long accessTtlSeconds;

    private Accounts() {}

    static void load(JsonObject seed) {
        accessTtlSeconds = Long.getLong("stub.tokenTtlSeconds", 7200);
        seed.getAsJsonArray("oauthClients").forEach(c -> clients.add(c.getAsString()));
        wechatAppId = seed.getAsJsonObject("wechat").get("appId").getAsString();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(a.get("id").getAsString());
            u.phone = Json.str(a, "phone");
            u.unionid = Json.str(a, "unionid");
            u.password = Json.str(a, "password");
            u.profile.put("nickname", Json.str(a, "nickname", ""));
            u.profile.put("name", Json.str(a, "nickname", ""));
            nextUserId = Math.max(nextUserId, Long.parseLong(u.id) + 1);
        }
    }

    static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static User newUser(String id) {
        User u = new User();
        u.id = id;
        u.createdAt = u.updatedAt = Json.now();
        users.put(id, u);
        return u;
    }

    private static User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private static String phone(String raw) {
        String p = raw == null ? "" : raw.trim();
        if (!PHONE.matcher(p).matches()) throw new Biz(4000, "Invalid phone number");
        return p;
    }

    // ---------------------------------------------------------------- SMS gateway stand-in

    private static void sendCode(String purpose, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(purpose + ":" + phone, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        // The code only goes to standard output here; unlike a real SMS gateway, nothing is
        // delivered to the phone, so the code has to be read from the server's console.
        System.out.println("SMS to " + phone + ": " + code);
        System.out.flush();
    }

    private static void checkCode(String purpose, String phone, String code) {
        Code c = codes.get(purpose + ":" + phone);
        if (c == null || System.currentTimeMillis() > c.expiresAt() || !c.code().equals(code == null ? "" : code.trim())) {
            throw new Biz(4003, "Verification code is wrong or has expired");
        }
        codes.remove(purpose + ":" + phone);
    }

    static Resp sendLoginSms(Req r) {
        sendCode("login", phone(r.form().get("phoneNumber")));
        return StubServer.ok(null);
    }

    static Resp sendCaptcha(Req r) {
        JsonObject b = r.jsonObject();
        String phone = phone(Json.str(b, "recipient"));
        String type = Json.str(b, "type", "");
        switch (type) {
            case "changePw", "deleteUser" -> {
                if (byPhone(phone) == null) throw new Biz(4006, "No account uses this phone number");
            }
            case "bindPhone" -> {
                if (byPhone(phone) != null) throw new Biz(4005, "This phone number is already bound to an account");
            }
            default -> throw new Biz(4000, "Unknown verification code type");
        }
        sendCode(type, phone);
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- tokens

    /** The caller's account; HTTP 401 for a missing, unknown or expired access token. */
    static User user(Req r) {
        String h = r.header("Authorization");
        if (h == null || h.isBlank()) throw new HttpFail(401, "Unauthorized");
        String t = h.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Token tok = accessTokens.get(t);
        if (tok == null || !tok.live() || !users.containsKey(tok.userId())) {
            accessTokens.remove(t);
            throw new HttpFail(401, "Unauthorized");
        }
        return users.get(tok.userId());
    }

    /** The caller when an Authorization header is sent, else null (anonymous). */
    static User optionalUser(Req r) {
        String h = r.header("Authorization");
        return h == null || h.isBlank() ? null : user(r);
    }

    private static JsonObject issueTokens(User u) {
        String access = randomToken(), refresh = randomToken();
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Token(u.id, now + accessTtlSeconds * 1000));
        refreshTokens.put(refresh, new Token(u.id, now + REFRESH_TTL_MS));
        return Json.obj("access_token", access, "refresh_token", refresh, "token_type", "Bearer",
                "expires_in", accessTtlSeconds, "scope", "openid");
    }

    static Resp token(Req r) {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        boolean knownClient = clients.contains(f.getOrDefault("client_id", ""));
        if (grant.equals("refresh_token")) {
            if (!knownClient) throw new HttpFail(401, "Unauthorized");
            Token t = refreshTokens.remove(f.getOrDefault("refresh_token", ""));
            if (t == null || !t.live() || !users.containsKey(t.userId())) {
                throw new Biz(4001, "Refresh token is invalid or has expired");
            }
            return StubServer.ok(issueTokens(users.get(t.userId())));
        }
        if (!knownClient) throw new Biz(4000, "Unknown client");
        if (!grant.equals("password")) throw new Biz(4000, "Unsupported grant_type");
        User u;
        if (f.containsKey("appid")) {
            if (!wechatAppId.equals(f.get("appid"))) throw new Biz(4004, "Unknown WeChat app id");
            WechatCode w = wechatCodes.remove(f.getOrDefault("code", ""));
            if (w == null || !w.appId().equals(f.get("appid")) || System.currentTimeMillis() > w.expiresAt()) {
                throw new Biz(4004, "WeChat authorization code is invalid or has expired");
            }
            u = users.values().stream().filter(x -> w.unionid().equals(x.unionid)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(String.valueOf(nextUserId++));
                u.unionid = w.unionid();
            }
        } else if (f.containsKey("username")) {
            u = byPhone(f.get("username").trim());
            if (u == null || u.password == null || !u.password.equals(f.getOrDefault("password", ""))) {
                throw new Biz(4002, "Wrong phone number or password");
            }
        } else if (f.containsKey("phone_number")) {
            String phone = phone(f.get("phone_number"));
            checkCode("login", phone, f.get("code"));
            u = byPhone(phone);
            if (u == null) {
                u = newUser(String.valueOf(nextUserId++));
                u.phone = phone;
            }
        } else {
            throw new Biz(4000, "Unsupported login request");
        }
        return StubServer.ok(issueTokens(u));
    }

    // ---------------------------------------------------------------- WeChat stand-in (open.weixin.example)

    /** Plays the WeChat app/OAuth server: form appid + unionid -> a one-time authorization code. */
    static Resp wechatAuthorize(Req r) {
        Map<String, String> f = r.form();
        if (!wechatAppId.equals(f.get("appid"))) {
            return Resp.json(200, Json.obj("errcode", 40013, "errmsg", "invalid appid"));
        }
        // Whatever unionid the form carries is accepted and turned into a code at once; no user
        // confirms the login, unlike WeChat's OAuth flow, where the user authorizes in the app and
        // WeChat decides the identity.
        String unionid = f.getOrDefault("unionid", "").trim();
        if (unionid.isEmpty()) return Resp.json(200, Json.obj("errcode", 41001, "errmsg", "missing unionid"));
        String code = randomToken();
        wechatCodes.put(code, new WechatCode(f.get("appid"), unionid, System.currentTimeMillis() + CODE_TTL_MS));
        return Resp.json(200, Json.obj("code", code));
    }

    // ---------------------------------------------------------------- account endpoints

    static Resp myAccounts(Req r) {
        User u = user(r);
        JsonArray list = new JsonArray();
        if (u.phone != null) list.add(Json.obj("userId", u.id, "account", u.phone, "type", "mobile", "enabled", true));
        if (u.unionid != null) list.add(Json.obj("userId", u.id, "account", u.unionid, "type", "wx_unionid", "enabled", true));
        return StubServer.direct(list);
    }

    static Resp changePasswordToken(Req r) {
        Map<String, String> f = r.form();
        if (!"mobile".equals(f.get("type"))) throw new Biz(4000, "Unsupported account type");
        String phone = phone(f.get("phoneNumber"));
        User u = byPhone(phone);
        if (u == null) throw new Biz(4006, "No account uses this phone number");
        checkCode("changePw", phone, f.get("code"));
        String t = randomToken();
        resetTokens.put(t, new Token(u.id, System.currentTimeMillis() + ONE_TIME_TOKEN_TTL_MS));
        return StubServer.direct(Json.obj("token", t));
    }

    static Resp changePasswordByToken(Req r) {
        Map<String, String> f = r.form();
        String pw = f.getOrDefault("newPassword", "");
        if (pw.length() < 6 || pw.length() > 20) throw new Biz(4000, "Password must be 6-20 characters");
        Token t = resetTokens.remove(f.getOrDefault("token", ""));
        if (t == null || !t.live() || !users.containsKey(t.userId())) {
            throw new Biz(4007, "Password reset token is invalid or has expired");
        }
        users.get(t.userId()).password = pw;
        return StubServer.direct(null);
    }

    static Resp bindPhone(Req r) {
        User u = user(r);
        JsonObject b = r.jsonObject();
        if (!"mobile".equals(Json.str(b, "type"))) throw new Biz(4000, "Unsupported account type");
        String phone = phone(Json.str(b, "phoneNumber"));
        User owner = byPhone(phone);
        if (owner != null && owner != u) throw new Biz(4005, "This phone number is already bound to an account");
        checkCode("bindPhone", phone, Json.str(b, "code"));
        u.phone = phone;
        u.updatedAt = Json.now();
        return StubServer.direct(null);
    }

    static Resp deactivateToken(Req r) {
        User u = user(r);
        Map<String, String> f = r.form();
        if (!"mobile".equals(f.get("type"))) throw new Biz(4000, "Unsupported account type");
        String phone = phone(f.get("phoneNumber"));
        if (!phone.equals(u.phone)) throw new Biz(4030, "This phone number does not belong to your account");
        checkCode("deleteUser", phone, f.get("code"));
        String t = randomToken();
        deactivateTokens.put(t, new Token(u.id, System.currentTimeMillis() + ONE_TIME_TOKEN_TTL_MS));
        return StubServer.ok(Json.obj("token", t));
    }

    static Resp deactivate(Req r) {
        User u = user(r);
        Token t = deactivateTokens.remove(r.form().getOrDefault("token", ""));
        if (t == null || !t.live() || !t.userId().equals(u.id)) {
            throw new Biz(4007, "Account deletion token is invalid or has expired");
        }
        users.remove(u.id);
        for (Map<String, Token> m : List.of(accessTokens, refreshTokens, resetTokens, deactivateTokens)) {
            m.values().removeIf(x -> x.userId().equals(u.id));
        }
        Print.removeUser(u.id);
        Devices.removeUser(u.id);
        return StubServer.ok(null);
    }

    static Resp profile(Req r) {
        User u = user(r);
        JsonObject o = Json.obj("id", u.id);
        for (String k : List.of("name", "familyName", "middleName", "nickname", "preferredUsername")) o.addProperty(k, u.p(k));
        o.add("profile", null);
        o.addProperty("picture", u.p("picture"));
        o.addProperty("website", u.p("website"));
        o.add("email", null);
        o.addProperty("emailVerified", false);
        for (String k : List.of("gender", "birthdate", "zoneinfo", "locale")) o.addProperty(k, u.p(k));
        o.addProperty("phoneNumber", u.phone);
        o.addProperty("phoneNumberVerified", u.phone != null);
        o.addProperty("updatedAt", u.updatedAt);
        o.add("sourceId", null);
        o.addProperty("certificateType", u.p("certificateType"));
        o.addProperty("certificateNumber", u.p("certificateNumber"));
        o.add("address", null);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("wx", u.unionid);
        o.add("qq", null);
        o.addProperty("status", "ENABLED");
        o.add("signature", null);
        o.add("settings", new JsonObject());
        return StubServer.ok(o);
    }

    static Resp updateProfile(Req r) {
        User u = user(r);
        JsonObject b = r.jsonObject();
        String id = Json.str(b, "id", "");
        if (!id.isBlank() && !id.equals(u.id)) throw new Biz(4030, "You can only change your own profile");
        for (String k : PROFILE_KEYS) {
            String v = Json.str(b, k);
            if (v != null) u.profile.put(k, v.trim());
        }
        u.updatedAt = Json.now();
        return StubServer.ok(null);
    }
}
