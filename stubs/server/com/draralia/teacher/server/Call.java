// Stand-in for the app's REST backend (see StandIn): one request as a handler sees it.
package com.draralia.teacher.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed request: method, path, the {name} segments of the route, the query string, and the
 * body as JSON, as a url-encoded form or as multipart parts. {@link #param(String)} looks a value
 * up in all of them, so a handler does not care whether the app sent it as a query, a form or
 * JSON. {@link #user()} is the account whose JWT came with the request.
 */
public final class Call {

    public final String method;
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final byte[] body;
    final JsonObject user;
    final String token;
    private final String baseUrl;

    private JsonElement json;
    private Map<String, String> form;
    private Map<String, FilePart> files;

    Call(String method, String path, Map<String, String> pathParams, String rawQuery, Map<String, String> headers,
         byte[] body, JsonObject user, String token, String baseUrl) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = decodeForm(rawQuery);
        this.headers = headers;
        this.body = body;
        this.user = user;
        this.token = token;
        this.baseUrl = baseUrl;
    }

    /**
     * The logged-in account (a row of the "users" table). Routes under /api/ are only called with
     * one; elsewhere it may be null.
     */
    public JsonObject user() {
        return user;
    }

    public int userId() {
        return user.get("id").getAsInt();
    }

    /**
     * The stand-in's own address, for URLs in replies (served files).
     */
    public String baseUrl() {
        return baseUrl;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type.toLowerCase();
    }

    /**
     * A {name} segment of the route, e.g. "id" of "/api/teacher/{id}/".
     */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public int pathInt(String name) {
        try {
            return Integer.parseInt(pathParams.get(name));
        } catch (NumberFormatException e) {
            throw Reply.Failure.notFound();
        }
    }

    /**
     * The JSON body, or an empty object when there is none.
     */
    public JsonObject json() {
        JsonElement element = jsonElement();
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public JsonElement jsonElement() {
        if (json == null && contentType().contains("json") && body.length > 0) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw Reply.Failure.badRequest("JSON parse error");
            }
        }
        return json;
    }

    /**
     * The fields of a url-encoded or multipart form (text fields only).
     */
    public Map<String, String> form() {
        if (form == null) {
            if (contentType().startsWith("application/x-www-form-urlencoded")) {
                form = decodeForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType().startsWith("multipart/form-data")) {
                parseMultipart();
            } else {
                form = Collections.emptyMap();
            }
        }
        return form;
    }

    /**
     * The file parts of a multipart form, by field name.
     */
    public Map<String, FilePart> files() {
        if (files == null) {
            if (contentType().startsWith("multipart/form-data")) {
                parseMultipart();
            } else {
                files = Collections.emptyMap();
            }
        }
        return files;
    }

    /**
     * A value sent under this name: in the query, the form or the top level of the JSON body.
     */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form().containsKey(name)) {
            return form().get(name);
        }
        JsonElement value = json().get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw Reply.Failure.badRequest(name + " must be a number");
        }
    }

    /**
     * A value that must be present, else the reply is 400 {"name": ["This field is required."]}.
     */
    public String require(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            JsonObject error = new JsonObject();
            com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
            messages.add("This field is required.");
            error.add(name, messages);
            throw new Reply.Failure(400, error);
        }
        return value;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key).replace("\"", ""), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private void parseMultipart() {
        form = new LinkedHashMap<>();
        files = new LinkedHashMap<>();
        String type = header("Content-Type");
        int at = type.toLowerCase().indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            starts.add(i);
        }
        for (int n = 0; n + 1 < starts.size(); n++) {
            int partStart = starts.get(n) + delimiter.length + 2; // skip CRLF
            int partEnd = starts.get(n + 1) - 2; // CRLF before the next delimiter
            if (partStart >= partEnd) {
                continue;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > partEnd) {
                continue;
            }
            String partHeaders = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[partEnd - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = null;
            String filename = null;
            String partType = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (name == null) {
                continue;
            }
            if (filename != null) {
                files.put(name, new FilePart(filename, partType, content));
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String header, String name) {
        String marker = " " + name + "=\"";
        int at = header.indexOf(marker);
        if (at < 0) {
            marker = ";" + name + "=\"";
            at = header.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        int end = header.indexOf('"', start);
        return end < 0 ? null : header.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A file sent in a multipart form.
     */
    public static final class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] content;

        FilePart(String filename, String contentType, byte[] content) {
            this.filename = filename;
            this.contentType = contentType;
            this.content = content;
        }
    }
}
