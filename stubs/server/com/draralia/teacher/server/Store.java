// Stand-in for the app's REST backend (see StandIn): its in-memory database.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The stand-in's data: tables of JSON rows, each row with an int "id", loaded from
 * stubs/server/seed.json and then every stubs/server/seed-*.json (a part's own seed data: its
 * tables are added, rows of a table both files have are appended). Top-level values that are
 * not arrays are settings, read with {@link #value(String)}. Handlers read and change rows in
 * place; every request runs while holding this store's lock, so no two requests interleave.
 * Also keeps the issued JWTs and the uploaded files.
 */
public final class Store {

    private final Path seedDir;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonElement> settings = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path seedDir) {
        this.seedDir = seedDir;
        reset();
    }

    /**
     * Forgets every change, token and file, and loads the seed files again.
     */
    public synchronized void reset() {
        tables.clear();
        settings.clear();
        tokens.clear();
        files.clear();
        TreeSet<Path> seeds = new TreeSet<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(seedDir, "seed-*.json")) {
            for (Path path : dir) {
                seeds.add(path);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list " + seedDir, e);
        }
        load(seedDir.resolve("seed.json"));
        for (Path path : seeds) {
            load(path);
        }
        // a seed photo whose key starts with "seed/" stands for an uploaded one: its file is there
        for (JsonObject photo : all("photos")) {
            JsonElement key = photo.get("key");
            if (key != null && key.isJsonPrimitive() && key.getAsString().startsWith("seed/")) {
                files.put(key.getAsString(), new StoredFile(SEED_PICTURE, "image/png"));
            }
        }
        // so does a seed announcement's attachment under /media/seed/
        for (JsonObject announcement : all("announcements")) {
            JsonElement attachments = announcement.get("attachment");
            for (JsonElement attachment : attachments == null ? new JsonArray() : attachments.getAsJsonArray()) {
                String url = attachment.getAsJsonObject().get("url").getAsString();
                if (url.startsWith("/media/seed/")) {
                    files.put(url.substring("/media/".length()), new StoredFile(SEED_PICTURE, "image/png"));
                }
            }
        }
    }

    /**
     * A 2x2 PNG, the picture behind the seed photos.
     */
    private static final byte[] SEED_PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQq80GIgYIBQAdggRZ4RxpGAAAAABJRU5ErkJggg==");

    private void load(Path path) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read seed file " + path.toAbsolutePath(), e);
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getKey().startsWith("//")) {
                continue;
            }
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = tables.computeIfAbsent(entry.getKey(), k -> new ArrayList<>());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else {
                settings.put(entry.getKey(), entry.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- rows

    /**
     * The table's rows (the live list; empty and new when the table is unknown).
     */
    public synchronized List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /**
     * The row with this id, or null.
     */
    public synchronized JsonObject find(String table, int id) {
        for (JsonObject row : all(table)) {
            if (row.has("id") && row.get("id").getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * The row with this id, else the request is answered 404.
     */
    public synchronized JsonObject get(String table, int id) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw Reply.Failure.notFound();
        }
        return row;
    }

    /**
     * Rows whose field equals the value (compared as text), or whose field is an array holding it.
     */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        String wanted = String.valueOf(value);
        for (JsonObject row : all(table)) {
            JsonElement element = row.get(field);
            if (element == null || element.isJsonNull()) {
                continue;
            }
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    if (item.isJsonPrimitive() && item.getAsString().equals(wanted)) {
                        rows.add(row);
                        break;
                    }
                }
            } else if (element.isJsonPrimitive() && element.getAsString().equals(wanted)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The first row whose field equals the value, or null.
     */
    public synchronized JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Adds the row, giving it the next free id unless it has one.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject other : all(table)) {
                if (other.has("id")) {
                    max = Math.max(max, other.get("id").getAsInt());
                }
            }
            row.addProperty("id", max + 1);
        }
        all(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, int id) {
        return all(table).remove(find(table, id));
    }

    /**
     * A top-level seed value that is not a table, or null.
     */
    public synchronized JsonElement value(String key) {
        return settings.get(key);
    }

    public synchronized void setValue(String key, JsonElement value) {
        settings.put(key, value);
    }

    // ---------------------------------------------------------------- JWTs

    /**
     * A new JWT for the user; it stays valid until {@link #reset()} or {@link #revokeToken}.
     */
    public synchronized String issueToken(JsonObject user) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("user_id", user.get("id").getAsInt());
        payload.addProperty("username", user.get("username").getAsString());
        payload.addProperty("orig_iat", System.currentTimeMillis() / 1000);
        byte[] signature = new byte[32];
        random.nextBytes(signature);
        String token = b64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(signature);
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    /**
     * The user the JWT was issued to, or null for an unknown token.
     */
    public synchronized JsonObject userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /**
     * Ends a JWT (logout): later calls carrying it are refused.
     */
    public synchronized void revokeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    // ---------------------------------------------------------------- uploaded files

    public synchronized void putFile(String key, byte[] content, String contentType) {
        files.put(key, new StoredFile(content, contentType));
    }

    public synchronized StoredFile file(String key) {
        return files.get(key);
    }

    /**
     * A stored file's bytes and type, as served under /media/.
     */
    public static final class StoredFile {
        public final byte[] content;
        public final String contentType;

        StoredFile(byte[] content, String contentType) {
            this.content = content;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }
    }

    static Path defaultSeedDir() {
        return Paths.get(System.getProperty("teacher.seedDir", "stubs/server"));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
