// Stand-in for the app's REST backend (see StandIn): one HTTP answer.
package com.draralia.teacher.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers: a status and a JSON body (or raw bytes, for served files). A handler
 * may also throw {@link Failure} to answer early, e.g. with 400 or 404.
 */
public final class Reply {

    final int status;
    final byte[] body;
    final String contentType;

    private Reply(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Reply ok(JsonElement json) {
        return json(200, json);
    }

    public static Reply created(JsonElement json) {
        return json(201, json);
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static Reply noContent() {
        return new Reply(204, new byte[0], null);
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, body, contentType);
    }

    /**
     * A JSON object with a single key, e.g. {"detail": "Not found."}.
     */
    public static JsonObject message(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else {
            object.addProperty(key, value == null ? null : String.valueOf(value));
        }
        return object;
    }

    /**
     * Thrown by a handler to answer with this reply instead of its return value.
     */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(int status, JsonElement json) {
            super(status + " " + json);
            this.reply = json(status, json);
        }

        public static Failure badRequest(String detail) {
            return new Failure(400, message("detail", detail));
        }

        public static Failure notFound() {
            return new Failure(404, message("detail", "Not found."));
        }
    }
}
