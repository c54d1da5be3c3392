/*
 * Part of the stand-in for the app's backend (test and local use only; see StubServer): small
 * helpers for reading the in-memory state, which is kept as Gson JSON trees.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static long l(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0L;
    }

    static int i(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0.0;
    }

    static boolean b(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static JsonArray a(JsonObject o, String k) {
        if (!has(o, k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static boolean contains(JsonArray a, long v) {
        for (JsonElement e : a) {
            if (e.getAsLong() == v) {
                return true;
            }
        }
        return false;
    }

    /** Whether a comma-separated list holds the item. */
    static boolean csvHas(String csv, String item) {
        if (csv == null) {
            return false;
        }
        for (String s : csv.split(",")) {
            if (s.trim().equals(item)) {
                return true;
            }
        }
        return false;
    }
}
