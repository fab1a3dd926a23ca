package com.draralia.teacher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
 * The rules the infant part's endpoints keep, straight over HTTP: what a record needs, who may
 * change it, what the lists show, and how a medication request is given dose by dose or denied.
 */
public class InfantPartTest {

    private Store store;
    private String ann;
    private String grace;
    private String lucy;

    @Before
    public void setUp() {
        StandIn standIn = StandIn.shared();
        standIn.reset();
        store = standIn.store();
        ann = tokenOf("ann");
        grace = tokenOf("grace");
        lucy = tokenOf("lucy");
    }

    private String tokenOf(String username) {
        return store.issueToken(store.first("users", "username", username));
    }

    // ---------------------------------------------------------------- records

    @Test
    public void aRecordNeedsChildrenOfTheTeachersClasses() throws Exception {
        int before = store.all("infant_activities").size();
        // no child chosen: the harmless mistake the record screens leave to the server
        Answer none = post(ann, "/api/infanttracking/activity/", "{\"activity_type\":\"3\",\"students\":[],\"notes\":\"x\"}");
        assertEquals(400, none.code);
        assertTrue(none.json().has("students"));
        // Noah (103) is in K2, which Ann does not teach
        assertEquals(400, post(ann, "/api/infanttracking/activity/", "{\"activity_type\":\"3\",\"students\":[103]}").code);
        assertEquals(400, post(ann, "/api/infanttracking/activity/", "{\"activity_type\":\"9\",\"students\":[101]}").code);
        assertEquals(before, store.all("infant_activities").size());

        Answer made = post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"3\",\"students\":[101],\"active_time\":\"2026-3-5 9:7:0\",\"notes\":\"Cream\",\"photobatch\":-1}");
        assertEquals(1, made.json().get("status").getAsInt());
        JsonObject row = store.find("infant_activities", made.json().get("id").getAsInt());
        assertEquals("2026-03-05T09:07:00", row.get("active_time").getAsString());
        assertEquals(2, row.get("created_by").getAsInt());
    }

    @Test
    public void feedingNapAndToiletFieldsAreChecked() throws Exception {
        assertEquals(400, post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"0\",\"students\":[101],\"amount_type\":\"1\",\"bottle_amount\":\"lots\"}").code);
        Answer bottle = post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"0\",\"students\":[101],\"amount_type\":\"1\",\"bottle_amount\":\"120\",\"meal_type\":\"5\",\"meal_items\":[]}");
        assertEquals("120.00", store.find("infant_activities", bottle.json().get("id").getAsInt()).get("bottle_amount").getAsString());

        assertEquals(400, post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"1\",\"students\":[101],\"start_time\":\"2026-03-05 13:00:00\",\"end_time\":\"2026-03-05 12:00:00\"}").code);
        Answer nap = post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"1\",\"students\":[101],\"start_time\":\"2026-03-05 12:00:00\",\"end_time\":\"\"}");
        JsonObject napRow = store.find("infant_activities", nap.json().get("id").getAsInt());
        assertEquals("2026-03-05T12:00:00", napRow.get("active_time").getAsString());
        assertEquals(-1, napRow.get("tag").getAsInt());

        assertEquals(400, post(ann, "/api/infanttracking/activity/",
                "{\"activity_type\":\"2\",\"students\":[102],\"potty_type\":1,\"potty_type_sub\":[7]}").code);
    }

    @Test
    public void onlyTheTeacherWhoMadeARecordChangesIt() throws Exception {
        // record 2 is Grace's nap for Tom and Emma; Ann sees it but may not change it
        assertEquals(403, post(ann, "/api/infanttracking/activity/2/update/", "{\"notes\":\"x\"}").code);
        assertEquals(403, get(ann, "/api/infanttracking/activity/2/delete/").code);
        JsonObject napForAnn = find(list(ann, "{\"activity_type\":\"1\"}"), 2);
        assertEquals("0", napForAnn.get("can_update").getAsString());

        // record 4 is Lucy's, for a child of her class only: not Ann's to see
        assertEquals(404, post(ann, "/api/infanttracking/activity/4/update/", "{\"notes\":\"x\"}").code);

        assertEquals(1, post(ann, "/api/infanttracking/activity/1/update/",
                "{\"students\":[101,102],\"notes\":\"Ate it all\",\"food_amount\":\"0\",\"active_time\":null}").json().get("status").getAsInt());
        JsonObject food = store.find("infant_activities", 1);
        assertEquals("Ate it all", food.get("notes").getAsString());
        assertEquals(0, food.get("food_amount").getAsInt());
        assertEquals("2026-03-02T08:30:00", food.get("active_time").getAsString());

        assertEquals(200, get(grace, "/api/infanttracking/activity/1/delete/").code);
        assertNull(store.find("infant_activities", 1));
    }

    @Test
    public void theFeedFiltersByTypeAndChildAndPagesOn() throws Exception {
        JsonObject all = list(ann, "{\"page\":\"1\",\"page_size\":\"10\"}");
        assertEquals(3, all.get("count").getAsInt());
        assertTrue(all.get("next").isJsonNull());
        // newest first: the nap (12:10), the toilet visit (10:05), the breakfast (08:30)
        JsonArray results = all.getAsJsonArray("results");
        assertEquals(2, results.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, results.get(2).getAsJsonObject().get("id").getAsInt());
        JsonObject food = results.get(2).getAsJsonObject().getAsJsonObject("activity");
        assertEquals(2, food.getAsJsonArray("meal_items").size());
        assertEquals("Breakfast", food.get("meal_type_display").getAsString());

        assertEquals(1, list(ann, "{\"activity_type\":\"2\"}").get("count").getAsInt());
        assertEquals(2, list(ann, "{\"studentid\":[101]}").get("count").getAsInt());

        // the app sends the page in the query and the body alike, and the last id it has
        JsonObject first = post(ann, "/api/infanttracking/activity/listactivity/?page=1&page_size=2",
                "{\"page\":\"1\",\"page_size\":\"2\"}").json();
        assertFalse(first.get("next").isJsonNull());
        JsonObject rest = post(ann, "/api/infanttracking/activity/listactivity/?page=2&page_size=2",
                "{\"page\":\"2\",\"page_size\":\"2\",\"current_id\":\"3\"}").json();
        assertEquals(1, rest.getAsJsonArray("results").size());
        assertEquals(1, rest.getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsInt());
    }

    // ---------------------------------------------------------------- foods, batches, feed

    @Test
    public void teachersAddAndDeleteOnlyTheirOwnKindOfFoods() throws Exception {
        assertTrue(get(ann, "/api/infanttracking/meal_item_setting/").json().get("allow_teachers_to_add").getAsBoolean());
        assertEquals(400, post(ann, "/api/infanttracking/mealitem/", "{\"name\":\"  \"}").code);
        assertEquals(400, post(ann, "/api/infanttracking/mealitem/", "{\"name\":\"apple\"}").code);
        Answer added = post(ann, "/api/infanttracking/mealitem/", "{\"name\":\"Steamed egg\"}");
        int id = added.json().get("id").getAsInt();
        assertEquals(4, store.find("meal_items", id).get("group").getAsInt());

        // the centre's own foods stay
        assertEquals(1, post(ann, "/api/infanttracking/mealitem/delete_mealitems/", "{\"ids\":[3," + id + "]}")
                .json().get("deleted").getAsInt());
        assertTrue(store.find("meal_items", 3) != null);
        assertNull(store.find("meal_items", id));

        store.find("meal_item_settings", 1).addProperty("allow_teachers_to_add", false);
        assertEquals(403, post(ann, "/api/infanttracking/mealitem/", "{\"name\":\"Tofu\"}").code);
    }

    @Test
    public void cameraBatchesAreTheTeachersChildrensAndPageBackwards() throws Exception {
        // a batch shows once its photos' files have arrived
        assertEquals(0, cameraBatches(ann, "{}").size());
        store.putFile("moments/sandpit.jpg", new byte[]{1}, "image/jpeg");
        store.putFile("moments/garden-walk.mp4", new byte[]{2}, "video/mp4");

        JsonArray photos = cameraBatches(ann, "{\"studentid\":[],\"page\":\"1\",\"number\":\"10\"}");
        assertEquals(2, photos.size());
        assertEquals(302, photos.get(0).getAsJsonObject().get("batch_id").getAsInt());
        assertTrue(photos.get(0).getAsJsonObject().getAsJsonArray("uploaded_photos").get(0).getAsJsonObject()
                .get("photo").getAsString().endsWith("/media/moments/garden-walk.mp4"));
        assertTrue(photos.get(0).getAsJsonObject().has("center_tag"));

        JsonArray older = cameraBatches(ann, "{\"studentid\":[102],\"currentid\":\"302\",\"order\":\"-1\"}");
        assertEquals(1, older.size());
        assertEquals(301, older.get(0).getAsJsonObject().get("batch_id").getAsInt());
        // Lucy's class has none of these children
        assertEquals(0, post(lucy, "/api/infanttracking/photo/3/photo/", "{}").json().getAsJsonArray("photos").size());

        // photos of a record show with the record, not on their own
        post(ann, "/api/infanttracking/activity/", "{\"activity_type\":\"3\",\"students\":[101],\"photobatch\":302}");
        assertEquals(1, cameraBatches(ann, "{}").size());
        JsonObject record = list(ann, "{\"activity_type\":\"3\"}").getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(1, record.getAsJsonObject("photobatch").getAsJsonArray("uploaded_photos").size());
    }

    private JsonArray cameraBatches(String token, String body) throws Exception {
        return post(token, "/api/infanttracking/photo/2/photo/", body).json().getAsJsonArray("photos");
    }

    @Test
    public void listingNewInteractionsReadsThem() throws Exception {
        assertEquals(2, get(ann, "/api/gallery/unread_interactions_number/").json().get("data").getAsInt());
        JsonArray fresh = get(ann, "/api/gallery/interactions/").json().getAsJsonArray("data");
        assertEquals(2, fresh.size());
        assertEquals("Karen Goh", fresh.get(0).getAsJsonObject().get("operator").getAsString());
        assertEquals(0, get(ann, "/api/gallery/unread_interactions_number/").json().get("data").getAsInt());
        JsonObject history = get(ann, "/api/gallery/history/interactions/?page=1&page_size=2").json().getAsJsonObject("data");
        assertEquals(3, history.get("count").getAsInt());
        assertEquals(2, history.getAsJsonArray("results").size());
        assertFalse(history.get("next").isJsonNull());
        assertEquals(0, get(grace, "/api/gallery/unread_interactions_number/").json().get("data").getAsInt());
    }

    // ---------------------------------------------------------------- medication

    @Test
    public void aRequestIsDeniedWithAReasonBeforeAnyDose() throws Exception {
        assertEquals(2, openBatches(ann).size());
        assertEquals(400, post(ann, "/api/medication/medication_request/teahcer_deny_requests/",
                "{\"batch_id\":2,\"deny_reason\":\" \"}").code);
        // Noah's request is not Ann's class
        assertEquals(404, post(ann, "/api/medication/medication_request/teahcer_deny_requests/",
                "{\"batch_id\":3,\"deny_reason\":\"No\"}").code);
        assertEquals(1, post(ann, "/api/medication/medication_request/teahcer_deny_requests/",
                "{\"batch_id\":2,\"deny_reason\":\"Expired medicine\"}").json().get("status").getAsInt());
        assertEquals(1, store.find("medication_batches", 2).get("status").getAsInt());
        assertTrue(store.find("medication_requests", 12).get("completed").getAsBoolean());
        assertEquals(1, openBatches(ann).size());
        JsonArray history = get(ann, "/api/medication/medication_request/teacher_batch_show_history/?klass_id=11")
                .json().getAsJsonArray("klass_list");
        assertEquals("Expired medicine", history.get(0).getAsJsonObject().get("deny_reason").getAsString());
        assertEquals(400, post(ann, "/api/medication/medication_request/teahcer_deny_requests/",
                "{\"batch_id\":2,\"deny_reason\":\"Again\"}").code);
    }

    @Test
    public void aDoseNeedsAnotherTeacherAndBothSignatures() throws Exception {
        store.putFile("sig/ann.png", new byte[]{1}, "image/png");
        store.putFile("sig/grace.png", new byte[]{2}, "image/png");
        String self = "{\"verified_teacher_id\":2,\"record_time\":\"2026-03-02 12:31:00\",\"creator_signature\":\"sig/ann.png\",\"verified_teacher_signature\":\"sig/grace.png\"}";
        assertEquals(400, post(ann, "/api/medication/medication_record/11/teacher_add_record/", self).code);
        String unsigned = "{\"verified_teacher_id\":1,\"record_time\":\"2026-03-02 12:31:00\",\"creator_signature\":\"sig/ann.png\",\"verified_teacher_signature\":\"\"}";
        assertEquals(400, post(ann, "/api/medication/medication_record/11/teacher_add_record/", unsigned).code);
        assertEquals(0, store.where("medication_records", "request", 11).size());

        String good = "{\"verified_teacher_id\":1,\"record_time\":\"2026-03-02 12:31:00\",\"teacher_note\":\"After lunch\","
                + "\"creator_signature\":\"sig/ann.png\",\"verified_teacher_signature\":\"sig/grace.png\"}";
        assertEquals(1, post(ann, "/api/medication/medication_record/11/teacher_add_record/", good).json().get("status").getAsInt());
        // one of two doses: still open, and no longer deniable
        assertEquals(2, openBatches(ann).size());
        assertEquals(400, post(ann, "/api/medication/medication_request/teahcer_deny_requests/",
                "{\"batch_id\":1,\"deny_reason\":\"Too late\"}").code);
        JsonObject detail = get(ann, "/api/medication/medication_record/11/show_records/").json().getAsJsonObject("data_dict");
        assertEquals(1, detail.get("complete_times").getAsInt());
        JsonObject dose = detail.getAsJsonArray("record_list").get(0).getAsJsonObject();
        assertEquals("Grace Tan", dose.get("verified_medication_record").getAsString());
        assertTrue(dose.get("creator_signature").getAsString().endsWith("/media/sig/ann.png"));

        assertEquals(1, post(ann, "/api/medication/medication_record/11/teacher_add_record/", good).json().get("status").getAsInt());
        assertEquals(400, post(ann, "/api/medication/medication_record/11/teacher_add_record/", good).code);
        assertTrue(store.find("medication_requests", 11).get("completed").getAsBoolean());
        assertEquals(1, openBatches(ann).size());
        // the doses show on the moment tab, newest first
        JsonArray feed = get(ann, "/api/medication/medication_record/show_record_for_activity/?page=1&limit=10")
                .json().getAsJsonArray("data");
        assertEquals(3, feed.size());
        assertEquals("Tom Lim", feed.get(0).getAsJsonObject().get("child_name").getAsString());
        assertEquals("After lunch", feed.get(0).getAsJsonObject().get("teacher_note").getAsString());
    }

    @Test
    public void verifiersAreTheCentresOtherActiveStaff() throws Exception {
        JsonArray teachers = get(ann, "/api/medication/medication_record/get_administered_teachers/").json().getAsJsonArray("teacher_list");
        assertEquals(2, teachers.size());
        for (JsonElement teacher : teachers) {
            int id = teacher.getAsJsonObject().get("id").getAsInt();
            assertTrue(id == 1 || id == 3);
        }
    }

    private JsonArray openBatches(String token) throws Exception {
        JsonArray dates = post(token, "/api/medication/medication_request/teacher_batch_show_requests/", null,
                "klass_id=0&show_feature=1").json().getAsJsonArray("date_klass_list");
        JsonArray batches = new JsonArray();
        for (JsonElement date : dates) {
            batches.addAll(date.getAsJsonObject().getAsJsonArray("medication_requests"));
        }
        return batches;
    }

    private JsonObject list(String token, String body) throws Exception {
        return post(token, "/api/infanttracking/activity/listactivity/?page=1&page_size=10", body).json();
    }

    private static JsonObject find(JsonObject page, int id) {
        for (JsonElement row : page.getAsJsonArray("results")) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no record " + id);
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private Answer get(String token, String path) throws Exception {
        return call("GET", token, path, null, null);
    }

    private Answer post(String token, String path, String json) throws Exception {
        return call("POST", token, path, json, "application/json; charset=utf-8");
    }

    private Answer post(String token, String path, String json, String form) throws Exception {
        return call("POST", token, path, form, "application/x-www-form-urlencoded");
    }

    private Answer call(String method, String token, String path, String body, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIn.shared().baseUrl() + path).openConnection();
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        return new Answer(code, bytes.toString(StandardCharsets.UTF_8.name()));
    }
}
