// Stand-in for the shop's backend server, for local runs and tests: the in-memory state, loaded
// fresh from the seed file (stubs/seed.json) at each start, and the sign-in sessions.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every top-level array of the seed is a table: a mutable list of JSON rows, read and written by
 * the endpoints (table("cart"), find("goods", "goods_id", 3), insert(...)). Top-level objects are
 * kept as settings (object("site")). "{base}" in the seed text becomes the server's URL.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static Store load(String seedPath, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                s.tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                s.objects.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        return s;
    }

    // ---- generic tables ----

    /** The rows of a table (created empty if the seed has none), in seed/insertion order. */
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** A top-level object of the seed (an empty one if absent). */
    public JsonObject object(String name) {
        JsonObject o = objects.get(name);
        if (o == null) objects.put(name, o = new JsonObject());
        return o;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (test.test(r)) out.add(r);
        return out;
    }

    public JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject r : table(table)) if (test.test(r)) return r;
        return null;
    }

    /** The row whose numeric key equals id, or null. */
    public JsonObject find(String table, String key, long id) {
        for (JsonObject r : table(table)) if (r.has(key) && Json.lng(r, key) == id) return r;
        return null;
    }

    /** Appends a row, giving it key = max(key)+1; returns the new id. */
    public int insert(String table, String key, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, Json.num(r, key));
        row.addProperty(key, max + 1);
        table(table).add(row);
        return max + 1;
    }

    public boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    // ---- common lookups ----

    public JsonObject member(int memberId) {
        return find("members", "member_id", memberId);
    }

    public JsonObject goods(int goodsId) {
        return find("goods", "goods_id", goodsId);
    }

    /** A shop's row in the "stores" table. */
    public JsonObject storeRow(int storeId) {
        return find("stores", "store_id", storeId);
    }

    /** The follow row of a member for a "goods" or "store" id, or null. */
    public JsonObject follow(int memberId, String favType, int favId) {
        for (JsonObject f : table("favorites")) {
            if (Json.num(f, "member_id") == memberId && favType.equals(Json.str(f, "fav_type"))
                    && Json.num(f, "fav_id") == favId) return f;
        }
        return null;
    }

    // ---- sessions ----

    /** A new random token (32 hex digits), for sessions and the checkout and payment hashes. */
    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x & 0xff));
        return token.toString();
    }

    /** Starts a session for the member; returns its new random token. */
    public String newSession(int memberId) {
        String token = token();
        sessions.put(token, memberId);
        return token;
    }

    /** The member record of a session token, or null when the token is unknown or ended. */
    public JsonObject sessionMember(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : member(id);
    }

    public void endSession(String token) {
        sessions.remove(token);
    }
}
