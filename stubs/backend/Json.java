// Stand-in for the shop's backend server, for local runs and tests: JSON and paging helpers
// shared by all endpoint classes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Page size of every paged list. Pages are 1-based; a page past the end is an empty list. */
    public static final int PAGE_SIZE = 10;

    public static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** obj("a", 1, "b", "x", "c", list) -> {"a":1,"b":"x","c":[...]}; null values are left out. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v != null) o.add((String) keyValues[i], tree(v));
        }
        return o;
    }

    /** Field as a string ("" when absent or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Field as an int (0 when absent, null or not a number). */
    public static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    public static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Money as the app reads it: a string with two decimals, "49.00". */
    public static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    /** Rows of page `page` (1-based, PAGE_SIZE each); empty past the end. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
