// Stand-in for the app's REST backend (see StandIn): cloud storage (S3 form posts, Qiniu) and
// the generic upload-credential endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

/**
 * Files go up the two ways the app knows and come back from /media/KEY:
 * <ul>
 * <li>S3: /api/fileupload/s3-info/ hands out form credentials whose action is this stand-in's
 * /s3/; the app posts the fields and the file there.</li>
 * <li>Qiniu: an upload token made by {@link #qiniuToken}; the SDK (or a direct form post to
 * upload.qiniu.com, proxied here) posts token, key and file to "/".</li>
 * </ul>
 * Other parts answer their own credential endpoints with {@link #s3Credentials} or
 * {@link #qiniuToken}, and build the URL of an uploaded key with {@link Part#mediaUrl}.
 */
public class UploadPart extends Part {

    @Override
    protected void routes(Routes routes) {
        routes.post("/api/fileupload/s3-info/", this::s3Info);
        routes.post("/api/fileupload/upload_token/", this::uploadToken);
        routes.post("/s3/", this::s3Post);
        routes.post("/", this::qiniuPost);
        routes.get("/media/{key*}", this::media);
    }

    /**
     * POST /api/fileupload/s3-info/ {filename, app_name}: S3 form credentials for a new key.
     */
    private Reply s3Info(Call call) {
        return Reply.ok(s3Credentials(call, newKey(call)));
    }

    /**
     * POST /api/fileupload/upload_token/ {filename, app_name}: form credentials for a new key (its
     * caller, the Commbook mass-message uploader, posts the file to credential.action).
     */
    private Reply uploadToken(Call call) {
        return Reply.ok(s3Credentials(call, newKey(call)));
    }

    /**
     * POST /s3/: an S3 form post (the fields, then "file"); stores the file under "key".
     */
    private Reply s3Post(Call call) {
        String key = call.form().get("key");
        Call.FilePart file = call.files().get("file");
        if (key == null || file == null) {
            throw Reply.Failure.badRequest("key and file are required");
        }
        key = key.replace("${filename}", file.filename);
        store.putFile(key, file.content, file.contentType);
        return Reply.noContent();
    }

    /**
     * POST / with token, key and file: Qiniu's form upload. Answers {key, hash}.
     */
    private Reply qiniuPost(Call call) {
        String token = call.form().get("token");
        Call.FilePart file = call.files().get("file");
        // The token is accepted on its access-key prefix alone, and its signature, deadline and
        // scope are never checked. Qiniu verifies the token's signature and rejects expired
        // tokens.
        if (token == null || !token.startsWith(StandIn.QINIU_ACCESS_KEY + ":") || file == null) {
            throw new Reply.Failure(401, object("error", "bad token"));
        }
        String key = call.form().get("key");
        // The hash here is the plain hex SHA-1 of the content. Qiniu's hash is its etag, encoded
        // in URL-safe Base64, so neither this hash nor a key made from it matches what Qiniu would
        // return.
        String hash = sha1(file.content);
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        store.putFile(key, file.content, file.contentType);
        String returnBody = returnBody(token);
        // Only $(key), $(hash) and $(fname) are filled in here. Qiniu fills in more magic
        // variables in returnBody, such as $(fsize) and $(mimeType).
        if (returnBody != null) {
            // the token's policy says what to answer, as Qiniu's returnBody does
            return Reply.ok(JsonParser.parseString(returnBody.replace("$(key)", key).replace("$(hash)", hash)
                    .replace("$(fname)", file.filename)));
        }
        return Reply.ok(object("key", key, "hash", hash));
    }

    /**
     * GET /media/KEY: a stored file.
     */
    private Reply media(Call call) {
        Store.StoredFile file = store.file(call.pathParam("key"));
        if (file == null) {
            throw Reply.Failure.notFound();
        }
        return Reply.bytes(file.content, file.contentType);
    }

    // ---------------------------------------------------------------- for other parts

    /**
     * A fresh key for an upload: uploads/UUID/FILENAME (the "filename" param, if sent).
     */
    public static String newKey(Call call) {
        String name = call.param("filename", "file");
        return "uploads/" + UUID.randomUUID() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The upload-credential reply of the S3 kind (type "aws3", no token): key, url and the form
     * credentials, under both names the app reads (credential, credentials).
     */
    public static JsonObject s3Credentials(Call call, String key) {
        JsonArray fields = new JsonArray();
        fields.add(object("name", "key", "value", key));
        fields.add(object("name", "acl", "value", "public-read"));
        fields.add(object("name", "policy", "value", "stand-in"));
        fields.add(object("name", "x-amz-signature", "value", "stand-in"));
        JsonObject credential = object("action", call.baseUrl() + "/s3/", "fields", fields);
        return object("type", "aws3", "key", key, "url", mediaUrl(call, key),
                "credential", credential, "credentials", credential.deepCopy());
    }

    /**
     * The upload-credential reply of the Qiniu kind: the token under both names the app reads
     * (token, uptoken) and the key (key, qiniu_key).
     */
    public static JsonObject qiniuToken(Call call, String key) {
        return qiniuToken(call, key, null);
    }

    /**
     * The same, with the upload policy's returnBody: the JSON the upload is answered with ($(key),
     * $(hash) and $(fname) filled in), for callers that read more than {key, hash}.
     */
    public static JsonObject qiniuToken(Call call, String key, String returnBody) {
        JsonObject policy = object("scope", StandIn.QINIU_BUCKET + ":" + key,
                "deadline", System.currentTimeMillis() / 1000 + 3600);
        if (returnBody != null) {
            policy.addProperty("returnBody", returnBody);
        }
        String token = StandIn.QINIU_ACCESS_KEY + ":stand-in:" + Base64.getUrlEncoder()
                .encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return object("type", "qiniu", "token", token, "uptoken", token, "key", key, "qiniu_key", key,
                "url", mediaUrl(call, key));
    }

    /**
     * The returnBody of the upload policy inside a stand-in token (ACCESS_KEY:sign:policy), or null.
     */
    private static String returnBody(String token) {
        String[] parts = token.split(":");
        if (parts.length < 3) {
            return null;
        }
        try {
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return policy.has("returnBody") ? policy.get("returnBody").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String sha1(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
