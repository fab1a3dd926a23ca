// Stand-in for the app's REST backend (see StandIn): base of the per-part handler classes.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The endpoints of one part of the app. A subclass lists them in {@link #routes(Routes)}, each
 * with a method that computes its reply from the request and {@link #store}, and is added to
 * {@link Parts#all()}. Paths under /api/ are answered only for a request carrying a JWT the
 * stand-in issued; {@link Call#user()} is then that account.
 */
public abstract class Part {

    /**
     * The data every part reads and changes.
     */
    protected Store store;

    protected abstract void routes(Routes routes);

    final void attach(Store store) {
        this.store = store;
    }

    /**
     * Functional interface of one endpoint.
     */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /**
     * Where a part registers its endpoints. A path may hold {name} segments, read back with
     * {@link Call#pathParam(String)}; a trailing slash is optional when matching.
     */
    public interface Routes {
        void get(String path, Handler handler);

        void post(String path, Handler handler);

        void put(String path, Handler handler);

        void patch(String path, Handler handler);

        void delete(String path, Handler handler);

        /**
         * Any method, for endpoints the app reaches with more than one verb.
         */
        void any(String path, Handler handler);

        /**
         * An endpoint under /api/ the app calls before anyone is logged in (password reset and
         * the like): answered without a JWT, so {@link Call#user()} may be null.
         */
        void open(String method, String path, Handler handler);
    }

    // ---------------------------------------------------------------- small helpers for replies

    protected static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    protected static void put(JsonObject object, String key, Object value) {
        if (value == null) {
            object.add(key, com.google.gson.JsonNull.INSTANCE);
        } else if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else {
            object.addProperty(key, String.valueOf(value));
        }
    }

    protected static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /**
     * The field as text, or the fallback when absent or null.
     */
    protected static String text(JsonObject row, String field, String fallback) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    protected static int number(JsonObject row, String field, int fallback) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    protected static boolean flag(JsonObject row, String field, boolean fallback) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
    }

    /**
     * A stored file's public URL, e.g. for a "key" an upload stored.
     */
    protected static String mediaUrl(Call call, String key) {
        return key == null || key.isEmpty() ? "" : call.baseUrl() + "/media/" + key;
    }
}
