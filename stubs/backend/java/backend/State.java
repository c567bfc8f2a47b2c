// Stand-in for the app's own server: its in-memory database, seeded from /backend/data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The whole database is one JSON tree: each top-level array is a table of JSON objects whose keys
 * are the names the app's beans use. Strings in the data file may contain ${BASE}, replaced by the
 * server address at load time, so image and page URLs point at this server.
 */
class State {

    final JsonObject db;
    private int idSeq = 5000;

    State(String base) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)) {
            db = (JsonObject) withBase(JsonParser.parseReader(in), base);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/data.json", e);
        }
        // Passwords are kept as the app sends them: 32 lowercase hex MD5.
        for (JsonObject u : rows("users")) {
            for (String k : new String[]{"password", "payPassword"}) {
                if (!s(u, k).isEmpty())
                    u.addProperty(k, md5(s(u, k)));
            }
        }
    }

    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
            return new JsonPrimitive(e.getAsString().replace("${BASE}", base));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray())
                a.add(withBase(x, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                o.add(x.getKey(), withBase(x.getValue(), base));
            return o;
        }
        return e;
    }

    JsonArray table(String name) {
        if (!db.has(name))
            db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The rows of a table, or of any JSON array, in stored order (oldest first). */
    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a)
            list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> rows(String table) {
        return rows(table(table));
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table))
            if (s(o, key).equals(value))
                list.add(o);
        return list;
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> list = where(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    void delete(String table, JsonObject row) {
        table(table).remove(row);
    }

    String nextId(String prefix) {
        return prefix + (++idSeq);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
