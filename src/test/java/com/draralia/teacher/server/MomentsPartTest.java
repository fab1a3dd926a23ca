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
 * The rules the moments part's endpoints keep, straight over HTTP: who sees and changes albums,
 * who approves photos, who may answer and delete comments, what the counts count, and the AI
 * caption tickets.
 */
public class MomentsPartTest {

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
    public void albumsAreSeenByTheirOwnerTheTeachersTheyAreSharedWithAndThePrincipal() throws Exception {
        assertEquals("[Unsorted, Untagged, Art Corner, Sports Day]", names(ann, "/api/gallery/album/?page=0&number=9"));
        // the principal also sees Lucy's album and the photo waiting for approval
        assertEquals("[Unsorted, Pending approval, Untagged, Zoo Trip, Art Corner, Sports Day]",
                names(grace, "/api/gallery/album/?page=0&number=9"));
        assertEquals("[Sports Day]", names(ann, "/api/gallery/album/?page=0&number=9&album_name=sport"));
        assertEquals("[Unsorted, Pending approval, Untagged, Zoo Trip, Sports Day]", names(lucy, "/api/gallery/album/?page=0&number=9"));

        JsonObject sports = album(ann, 901);
        assertTrue(sports.get("editable").getAsBoolean());
        assertEquals(2, sports.get("photo_number").getAsInt());
        assertEquals("Lucy Ng", sports.getAsJsonArray("shared_teachers").get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(album(ann, 902).get("editable").getAsBoolean());
        // another teacher's album is not even found
        assertEquals(404, get(ann, "/api/gallery/album/903/").code);
    }

    @Test
    public void onlyTheOwnerOrThePrincipalChangesOrDeletesAnAlbumAndANameIsNeeded() throws Exception {
        assertEquals(400, post(ann, "/api/teacher/2/createalbum/", "{\"name\":\"  \",\"shared_teachers\":[]}").code);
        assertEquals(403, post(ann, "/api/teacher/3/createalbum/", "{\"name\":\"Mine\",\"shared_teachers\":[]}").code);
        Answer created = post(ann, "/api/teacher/2/createalbum/", "{\"name\":\"Garden\",\"description\":\"Planting\",\"shared_teachers\":[3,4,99]}");
        assertEquals(201, created.code);
        int id = created.json().get("id").getAsInt();
        JsonObject row = store.find("albums", id);
        assertEquals("Garden", row.get("name").getAsString());
        // only staff of the centre are kept (99 is nobody); a teacher who left is still staff
        assertEquals("[3,4]", row.get("shared_teachers").toString());

        assertEquals(403, post(lucy, "/api/teacher/3/updatealbum/", "{\"id\":" + id + ",\"name\":\"Lucy's\"}").code);
        assertEquals(200, post(ann, "/api/teacher/2/updatealbum/", "{\"id\":" + id + ",\"name\":\"Garden club\",\"shared_teachers\":[]}").code);
        assertEquals("Garden club", store.find("albums", id).get("name").getAsString());

        assertEquals(403, delete(ann, "/api/gallery/album/902/").code);
        assertEquals(200, delete(grace, "/api/gallery/album/901/").code);
        assertNull(store.find("albums", 901));
        // the album's photos stay, now unsorted
        assertEquals("[]", store.find("photos", 811).get("albums").toString());
    }

    @Test
    public void aWaitingPhotoShowsInAnAlbumOnlyOnceSomeoneWithTheGrantApprovesIt() throws Exception {
        JsonArray pending = get(lucy, "/api/photo/?approval=0&page=1&page_size=9").json().getAsJsonArray("results");
        assertEquals(1, pending.size());
        assertEquals(0, get(ann, "/api/photo/?approval=0&page=1&page_size=9").json().getAsJsonArray("results").size());

        // a teacher has no grant to approve
        assertEquals(403, post(lucy, "/api/teacher/3/approve/", "{\"photos_id\":[814]}").code);
        assertEquals(0, store.find("photos", 814).get("approval").getAsInt());
        assertEquals(1, get(grace, "/api/app/permissions/gallery/photoapprove/").json().get("status").getAsInt());
        JsonObject approved = post(grace, "/api/teacher/1/approve/", "{\"photos_id\":[814, 811]}").json();
        assertEquals(1, approved.get("numbers").getAsInt());
        assertEquals(1, store.find("photos", 814).get("approval").getAsInt());
        assertEquals(0, get(grace, "/api/photo/?approval=0&page=1&page_size=9").json().getAsJsonArray("results").size());
        // in no album yet: it is among the unsorted photos now
        JsonArray unsorted = get(grace, "/api/gallery/album/0/?page=0&number=9").json()
                .getAsJsonObject("album").getAsJsonArray("photos");
        assertEquals(814, unsorted.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void photosAreDeletedOnlyByWhoUploadedThemOrThePrincipal() throws Exception {
        assertEquals(0, post(ann, "/api/gallery/album/-1/deletephotos/", "{\"photos_id\":[814]}").json().get("numbers").getAsInt());
        assertEquals(1, post(lucy, "/api/gallery/album/-1/deletephotos/", "{\"photos_id\":[814]}").json().get("numbers").getAsInt());
        assertNull(store.find("photos", 814));
        assertEquals(400, post(ann, "/api/gallery/album/901/editphotos/", "{\"photos_id\":[]}").code);
    }

    @Test
    public void aReplyNeedsTextAndOnlyOwnCommentsAreDeleted() throws Exception {
        assertEquals(400, post(ann, "/api/photocomment/951/reply_comment/", "{\"comment_text\":\" \"}").code);
        Answer reply = post(ann, "/api/photocomment/952/reply_comment/", "{\"comment_text\":\"You are welcome\"}");
        assertEquals(201, reply.code);
        JsonObject comment = reply.json().getAsJsonObject("comment");
        assertEquals(952, comment.get("be_comment_from").getAsInt());
        assertEquals("Karen Goh", comment.get("reply_to").getAsString());

        JsonObject moment = get(ann, "/api/photobatch/shortcut/801/").json();
        assertEquals(4, moment.getAsJsonArray("comments").size());
        assertEquals(3, moment.getAsJsonArray("uploaded_photos").size());
        JsonObject guardian = moment.getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("Father", guardian.getAsJsonObject("relationship").get("relation").getAsString());

        // a family's comment, and another teacher's, are not the teacher's to delete
        assertEquals(403, delete(ann, "/api/photocomment/951/").code);
        assertEquals(403, delete(lucy, "/api/photocomment/953/").code);
        assertEquals(204, delete(ann, "/api/photocomment/953/").code);
        assertEquals(204, delete(grace, "/api/photocomment/951/").code);

        JsonArray notes = get(ann, "/api/photobatch/801/student_descriptions/").element().getAsJsonArray();
        assertEquals("Tom Lim", notes.get(0).getAsJsonObject().get("student_name").getAsString());
    }

    @Test
    public void countsAreTheApprovedPhotosOfEachChildInThePeriod() throws Exception {
        JsonArray klass = get(ann, "/api/teacher/2/count_by_period/?start_day=2026-03-01&end_day=2026-03-31").json().getAsJsonArray("klass");
        assertEquals(1, klass.size());
        JsonObject tom = klass.get(0).getAsJsonObject().getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals("Tom Lim", tom.get("student_name").getAsString());
        // 811, 812 and Grace's drawing; two families' comments on Sports Day
        assertEquals(3, tom.get("photo_count_period").getAsInt());
        assertEquals(2, tom.get("praise_count").getAsInt());
        assertEquals(0, get(ann, "/api/teacher/2/count_by_period/?start_day=2026-04-01&end_day=2026-04-30").json()
                .getAsJsonArray("klass").get(0).getAsJsonObject().getAsJsonArray("students").get(0).getAsJsonObject()
                .get("photo_count_period").getAsInt());

        JsonObject days = get(ann, "/api/teacher/2/count_by_period_student/?studentid=101&start_day=2026-03-02&end_day=2026-03-08").json()
                .getAsJsonObject("data");
        assertEquals(7, days.size());
        assertEquals(2, days.get("2026-03-02").getAsInt());
        assertEquals(1, days.get("2026-03-04").getAsInt());
        assertEquals(400, get(ann, "/api/teacher/2/count_by_period/?start_day=2026-03-31&end_day=2026-03-01").code);
        assertEquals(403, get(ann, "/api/teacher/3/count_by_period/?start_day=2026-03-01&end_day=2026-03-31").code);
    }

    @Test
    public void anAiTicketIsGoodForOneAnswer() throws Exception {
        JsonObject ticket = post(ann, "/api/gen-ai/custom-prompt", "{\"prompt\":\"we  went to the park . i saw ducks\",\"action\":\"Fix / improve Spelling & Grammar\"}").json();
        Answer answer = raw("POST", ticket.get("post_url").getAsString(), ticket.get("authorization").getAsString(),
                "{\"payload\": \"" + ticket.get("payload").getAsString() + "\"}", "text/plain");
        JsonObject inner = JsonParser.parseString(answer.json().get("output").getAsString()).getAsJsonObject();
        assertEquals("We went to the park. I saw ducks.", inner.get("text").getAsString());
        // the same ticket again, or a made-up one, is refused
        assertEquals(401, raw("POST", ticket.get("post_url").getAsString(), ticket.get("authorization").getAsString(),
                "{\"payload\": \"" + ticket.get("payload").getAsString() + "\"}", "text/plain").code);
        assertEquals(400, post(ann, "/api/gen-ai/prepare-prompt", "{\"prompt\":\"\",\"rules\":[]}").code);

        JsonObject moment = post(ann, "/api/gen-ai/prepare-prompt", "{\"app\":\"MOMENTS\",\"prompt\":\"we painted\",\"raw_prompt\":0,"
                + "\"rules\":[{\"id\":1,\"value\":\"warm\"},{\"id\":2,\"value\":\"1\"}]}").json();
        String caption = raw("POST", moment.get("post_url").getAsString(), moment.get("authorization").getAsString(),
                "{\"payload\": \"" + moment.get("payload").getAsString() + "\"}", "text/plain").json().get("output").getAsString();
        assertEquals("We painted. What a lovely day together! Thank you, families!", caption);
    }

    // ---------------------------------------------------------------- HTTP

    private String names(String token, String path) throws Exception {
        StringBuilder out = new StringBuilder("[");
        for (JsonElement album : get(token, path).json().getAsJsonArray("albums")) {
            out.append(out.length() > 1 ? ", " : "").append(album.getAsJsonObject().get("name").getAsString());
        }
        return out.append("]").toString();
    }

    private JsonObject album(String token, int id) throws Exception {
        for (JsonElement album : get(token, "/api/gallery/album/?page=0&number=9").json().getAsJsonArray("albums")) {
            if (album.getAsJsonObject().get("id").getAsInt() == id) {
                return album.getAsJsonObject();
            }
        }
        throw new AssertionError("no album " + id);
    }

    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        JsonElement element() {
            return JsonParser.parseString(body);
        }

        JsonObject json() {
            return element().getAsJsonObject();
        }
    }

    private Answer get(String token, String path) throws Exception {
        return raw("GET", standIn.baseUrl() + path, "jwt " + token, null, null);
    }

    private Answer delete(String token, String path) throws Exception {
        return raw("DELETE", standIn.baseUrl() + path, "jwt " + token, null, null);
    }

    private Answer post(String token, String path, String json) throws Exception {
        return raw("POST", standIn.baseUrl() + path, "jwt " + token, json, "application/json");
    }

    private Answer raw(String method, String url, String authorization, String body, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return new Answer(code, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
