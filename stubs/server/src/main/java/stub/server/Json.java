// Part of the stand-in for the Inkco app's backend: JSON, time and page helpers.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Json() {}

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, x) -> o.add(String.valueOf(k), of(x)));
            return o;
        }
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(of(x)));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    /** String value of a key, or null when absent/null; numbers and booleans as text. */
    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    /** Spring-like page; {@code number} is the 0-based page index, {@code totalElements} a string. */
    static JsonObject page(List<? extends JsonElement> all, int index, int size) {
        int total = all.size();
        int from = Math.min(Math.max(index, 0) * size, total);
        List<? extends JsonElement> part = all.subList(from, Math.min(from + size, total));
        int pages = (total + size - 1) / size;
        return obj("content", part, "totalElements", String.valueOf(total), "totalPages", pages,
                "last", index >= pages - 1, "size", size, "number", index, "first", index <= 0,
                "numberOfElements", part.size(), "empty", part.isEmpty());
    }
}
