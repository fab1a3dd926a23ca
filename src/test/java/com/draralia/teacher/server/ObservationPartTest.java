package com.draralia.teacher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The rules the observation part's endpoints keep, straight over HTTP: places, frames, photo
 * batches and uploads, and who may see, change, delete and approve an observation.
 */
public class ObservationPartTest {

    private StandIn standIn;
    private Store store;
    private String ann;
    private String grace;
    private String lucy;

    @Before
    public void setUp() {
        standIn = StandIn.shared();
        standIn.reset();
        store = standIn.store();
        ann = store.issueToken(store.first("users", "username", "ann"));
        grace = store.issueToken(store.first("users", "username", "grace"));
        lucy = store.issueToken(store.first("users", "username", "lucy"));
    }

    @Test
    public void aPlaceNeedsANameTheCentreDoesNotHaveYet() throws Exception {
        assertEquals(0, post(ann, "/api/learning_journey/address/", "{\"name\":\"  \"}").json().get("status").getAsInt());
        assertEquals(0, post(ann, "/api/learning_journey/address/", "{\"name\":\"playground\"}").json().get("status").getAsInt());
        assertEquals(3, store.all("observation_addresses").size());

        assertEquals(1, post(ann, "/api/learning_journey/address/", "{\"name\":\"Music room\"}").json().get("status").getAsInt());
        JsonArray places = get(ann, "/api/learning_journey/address/").json().getAsJsonArray("data");
        assertEquals(4, places.size());
        assertEquals("Music room", places.get(3).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void framesServeTheClassesTheyListForItsTeachers() throws Exception {
        assertEquals(2, get(ann, "/api/learning_journey/frame_list/?klass_id=11").json().getAsJsonArray("data").size());
        // the app also asks with a form post
        JsonObject k2 = post(grace, "/api/learning_journey/frame_list/", "klass_id=12", "application/x-www-form-urlencoded").json();
        assertEquals(1, k2.get("status").getAsInt());
        assertEquals(1, k2.getAsJsonArray("data").size());
        assertEquals("Early Years Learning Framework", k2.getAsJsonArray("data").get(0).getAsJsonObject().get("frame").getAsString());
        // ann does not teach K2, and interest classes get every frame of the centre
        assertEquals(0, get(ann, "/api/learning_journey/frame_list/?klass_id=12").json().get("status").getAsInt());
        assertEquals(2, get(ann, "/api/learning_journey/frame_list/?klass_id=31").json().getAsJsonArray("data").size());
        JsonArray interest = get(ann, "/api/accounts/teacher/klass_schedule/?is_app=1").json().getAsJsonArray("data");
        assertEquals("Art Club", interest.get(0).getAsJsonObject().get("class_name").getAsString());
        assertEquals(0, get(lucy, "/api/accounts/teacher/klass_schedule/?is_app=1").json().getAsJsonArray("data").size());
    }

    @Test
    public void aTeachersObservationWaitsForAPrincipal() throws Exception {
        int batch = post(ann, "/api/photobatch/", "{\"version\":8,\"expected_no_of_photo\":1,\"shared\":true}").json().get("id").getAsInt();
        // a batch of someone else's, and a record without children, are refused
        assertEquals(400, post(lucy, "/api/observe_evaluate/observation_record/", record(batch, 11, "[101]")).code);
        assertEquals(400, post(ann, "/api/observe_evaluate/observation_record/", record(batch, 11, "[]")).code);

        Answer created = post(ann, "/api/observe_evaluate/observation_record/", record(batch, 11, "[101]"));
        assertEquals(201, created.code);
        assertFalse("no top-level id: the app would take it for a new batch id", created.json().has("id"));
        JsonObject row = store.get("observation_records", created.json().get("record_id").getAsInt());
        assertEquals(ObservationPart.PENDING, row.get("status").getAsInt());
        assertEquals("observation", store.first("notifications", "user", 1).get("type").getAsString());

        // the principal sees it waiting; the teacher sees only her own in the list
        assertEquals(2, get(grace, "/api/observe_evaluate/observation_record/pending_list/?page=1&page_size=10").json().get("count").getAsInt());
        assertEquals(0, get(ann, "/api/observe_evaluate/observation_record/pending_list/").json().get("count").getAsInt());
        assertEquals(0, get(lucy, "/api/observe_evaluate/observation_record/").json().get("count").getAsInt());

        // only a principal approves, once
        String approve = "/api/observe_evaluate/observation_record/" + row.get("id").getAsInt() + "/audit_operation/";
        assertEquals(403, post(ann, approve, "{}").code);
        assertEquals(1, post(grace, approve, "{}").json().get("status").getAsInt());
        assertEquals(0, post(grace, approve, "{}").json().get("status").getAsInt());
        assertEquals(ObservationPart.APPROVED, row.get("status").getAsInt());
        assertEquals(1, get(lucy, "/api/observe_evaluate/observation_record/").json().get("count").getAsInt());

        // a principal's own observation needs no approval
        int own = post(grace, "/api/photobatch/", "{\"version\":8}").json().get("id").getAsInt();
        int id = post(grace, "/api/observe_evaluate/observation_record/", record(own, 12, "[103]")).json().get("record_id").getAsInt();
        assertEquals(ObservationPart.APPROVED, store.get("observation_records", id).get("status").getAsInt());
    }

    @Test
    public void theDetailNamesTheChosenAnalysis() throws Exception {
        JsonObject detail = get(ann, "/api/observe_evaluate/observation_record/601/?version=2").json();
        assertEquals("Playground", detail.get("address").getAsString());
        JsonObject info = detail.getAsJsonArray("student_infos").get(0).getAsJsonObject();
        assertEquals("Tom Lim", info.get("student_name").getAsString());
        assertTrue(info.get("student_comment").getAsString().startsWith("Tom built"));
        JsonObject group = detail.getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonArray("student_infos")
                .get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject();
        assertEquals("Numbers", group.get("target_name").getAsString());
        assertEquals("Counts objects to 10", group.getAsJsonArray("options").get(0).getAsJsonObject().get("option_name").getAsString());
        assertEquals(404, get(ann, "/api/observe_evaluate/observation_record/999/").code);
    }

    @Test
    public void onlyTheAuthorEditsAndTheAuthorOrAPrincipalDeletes() throws Exception {
        String path = "/api/observe_evaluate/observation_record/601/";
        String change = "{\"version\":2,\"photo_batch_id\":501,\"klass_id\":11,\"address_id\":1,\"record_time\":\"2026-03-11 10:00\","
                + "\"type\":1,\"share_to_guardians\":false,\"record_students\":[101,102],\"photos\":[],\"delete_photos\":[],"
                + "\"student_infos\":[{\"student_id\":102,\"comment\":\"Emma joined in.\"}],\"answers\":[]}";
        assertEquals(403, put(lucy, path, change).code);
        assertEquals(1, put(ann, path, change).json().get("status").getAsInt());
        JsonObject row = store.get("observation_records", 601);
        assertEquals("2026-03-11 10:00", row.get("record_time").getAsString());
        assertEquals(2, row.getAsJsonArray("record_students").size());
        assertFalse(row.get("share_to_guardians").getAsBoolean());

        assertEquals(403, delete(lucy, path).code);
        assertEquals(1, delete(grace, path).json().get("status").getAsInt());
        assertEquals(null, store.find("observation_records", 601));
    }

    @Test
    public void aPhotoCountsOnceItsFileHasArrived() throws Exception {
        int batch = post(ann, "/api/photobatch/", "{\"version\":8}").json().get("id").getAsInt();
        JsonObject token = post(ann, "/api/photo/image_upload_v2/", "{\"upload_flag\":" + batch
                + ",\"qiniu_key\":\"media_tower.jpg\",\"upload_type\":\"observationrecord\",\"students\":[\"101\"]}").json();
        assertEquals("qiniu", token.get("type").getAsString());
        String key = token.get("qiniu_key").getAsString();
        assertEquals(400, post(ann, "/api/photo/image_upload_v2/", "{\"upload_flag\":" + batch + "}").code);
        assertEquals(400, post(lucy, "/api/photo/image_upload_v2/", "{\"upload_flag\":" + batch + ",\"qiniu_key\":\"x.jpg\"}").code);

        int id = post(ann, "/api/observe_evaluate/observation_record/", record(batch, 11, "[101]")).json().get("record_id").getAsInt();
        String detailPath = "/api/observe_evaluate/observation_record/" + id + "/";
        assertEquals(0, get(ann, detailPath).json().getAsJsonArray("photos").size());
        store.putFile(key, new byte[]{1, 2, 3}, "image/jpeg");
        JsonArray photos = get(ann, detailPath).json().getAsJsonArray("photos");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getAsJsonObject().get("url").getAsString().endsWith("/media/" + key));

        // with S3 storage the app confirms the upload at the callback, after the file is there
        store.setValue("upload_storage", new com.google.gson.JsonPrimitive("aws3"));
        JsonObject s3 = post(ann, "/api/photo/image_upload_v2/", "{\"upload_flag\":" + batch + ",\"qiniu_key\":\"b.jpg\"}").json();
        assertEquals("aws3", s3.get("type").getAsString());
        String callback = "{\"data\":\"" + s3.get("callback_url_data").getAsString() + "\"}";
        assertEquals(400, post(ann, s3.get("callback_url").getAsString(), callback).code);
        store.putFile(s3.get("key").getAsString(), new byte[]{4}, "image/jpeg");
        assertEquals(200, post(ann, s3.get("callback_url").getAsString(), callback).code);
    }

    @Test
    public void themesCountTheirUploadedPhotos() throws Exception {
        JsonObject related = get(ann, "/api/photo/get_upload_related_objects/").json();
        assertEquals("K1 Sunflower", related.getAsJsonArray("classes").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, related.getAsJsonArray("assessment_subjects").size());
        assertEquals(1, get(lucy, "/api/assessmentsv2/subjects/my_current_assessment_subjects/").json()
                .getAsJsonArray("assessment_subjects").size());

        int batch = post(ann, "/api/photobatch/", "{\"version\":2,\"students\":[101,102]}").json().get("id").getAsInt();
        JsonObject token = post(ann, "/api/photo/qiniu_img/", "{\"upload_flag\":" + batch
                + ",\"qiniu_key\":\"media_1.jpg\",\"upload_type\":\"galleryv2\",\"assessment_subject_id\":41}").json();
        assertNotNull(token.get("uptoken"));
        store.putFile(token.get("qiniu_key").getAsString(), new byte[]{9}, "image/jpeg");
        JsonObject family = get(ann, "/api/assessmentsv2/subjects/my_current_assessment_subjects/").json()
                .getAsJsonArray("assessment_subjects").get(0).getAsJsonObject();
        assertEquals(1, family.get("no_of_photo").getAsInt());
        assertTrue(family.getAsJsonObject("cover").get("photo").getAsString().contains("/media/photos/"));
    }

    private static String record(int batch, int klass, String students) {
        return "{\"version\":2,\"photo_batch_id\":" + batch + ",\"klass_id\":" + klass + ",\"address_id\":1,"
                + "\"record_time\":\"2026-03-12 10:15\",\"type\":2,\"share_to_guardians\":true,\"record_students\":" + students
                + ",\"student_infos\":[{\"student_id\":101,\"comment\":\"Sorted the shells by size.\"}],\"answers\":[]}";
    }

    // ---------------------------------------------------------------- HTTP

    private Answer get(String token, String path) throws Exception {
        return send("GET", token, path, null, null);
    }

    private Answer post(String token, String path, String json) throws Exception {
        return send("POST", token, path, json, "application/json");
    }

    private Answer post(String token, String path, String body, String type) throws Exception {
        return send("POST", token, path, body, type);
    }

    private Answer put(String token, String path, String json) throws Exception {
        return send("PUT", token, path, json, "application/json");
    }

    private Answer delete(String token, String path) throws Exception {
        return send("DELETE", token, path, null, null);
    }

    private Answer send(String method, String token, String path, String body, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "jwt " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return new Answer(code, new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        JsonObject json() {
            JsonElement element = JsonParser.parseString(body);
            return element.getAsJsonObject();
        }
    }
}
