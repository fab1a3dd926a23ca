package com.draralia.teacher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the Commbook part's endpoints keep, straight over HTTP: who may recall, approve or
 * manage what, what each refuses, and what each change leaves in the store.
 */
public class MessagePartTest {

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
    public void onlyTheSenderRecallsAChatMessageWithinFiveMinutesAndAPrincipalAlways() throws Exception {
        int sent = call("POST", ann, "/api/commbookv2/", "{\"student\":101,\"content\":\"See you\"}").json().get("id").getAsInt();
        assertEquals(403, call("PUT", lucy, "/api/commbookv2/" + sent + "/recall/", null).code);
        assertTrue(call("PUT", ann, "/api/commbookv2/" + sent + "/recall/", null).json().get("recalled").getAsBoolean());
        assertTrue(store.get("commbook_messages", sent).get("recalled").getAsBoolean());

        // Ann's message of March 2 is too old for her, not for the principal (the mass screen recalls with GET)
        assertEquals(403, call("PUT", ann, "/api/commbookv2/1/recall/", null).code);
        assertFalse(store.get("commbook_messages", 1).get("recalled").getAsBoolean());
        assertTrue(call("GET", grace, "/api/commbookv2/1/recall/", null).json().get("recalled").getAsBoolean());
        assertEquals(404, call("PUT", ann, "/api/commbookv2/999/recall/", null).code);
    }

    @Test
    public void aFileMessageShowsOnceItsFileIsStored() throws Exception {
        JsonObject token = call("POST", ann, "/api/commbookv2/qiniu_token_v2/", "{\"student\":102,\"content\":\"drawing.jpg\"}").json();
        String key = token.get("qiniu_key").getAsString();
        assertEquals(1, messagesOf(102).size());

        Answer stored = multipart("/", token.get("uptoken").getAsString(), key, "drawing.jpg", new byte[]{1, 2, 3});
        assertEquals(200, stored.code);
        JsonArray messages = messagesOf(102);
        assertEquals(2, messages.size());
        JsonObject photo = messages.get(1).getAsJsonObject();
        assertEquals("image", photo.get("content_type").getAsString());
        assertEquals(standIn.baseUrl() + "/media/" + key, photo.get("image_url").getAsString());
        // the conversation list shows the file's address, by which the app tells a photo
        JsonObject row = conversation(ann, 102);
        assertTrue(row.get("content").getAsString().endsWith("drawing.jpg"));
    }

    @Test
    public void readingAConversationOrMarkingItReadClearsOnlyTheParentsMessages() throws Exception {
        assertEquals(2, conversation(ann, 101).get("count").getAsInt());
        assertEquals(1, conversation(ann, 102).get("count").getAsInt());
        assertEquals(2, call("POST", ann, "/api/commbookv2/2/markasread/", "{\"students\":[101]}").json().get("marked").getAsInt());
        assertEquals(0, conversation(ann, 101).get("count").getAsInt());
        assertEquals(1, conversation(ann, 102).get("count").getAsInt());
        assertEquals(400, call("POST", ann, "/api/commbookv2/2/markasread/", "{}").code);

        messagesOf(102);
        assertEquals(0, conversation(ann, 102).get("count").getAsInt());
        // Lucy teaches K2 only
        assertNull(find(call("GET", lucy, "/api/teacher/3/commbook/", null).json().getAsJsonArray("commbook"), 101));
    }

    @Test
    public void happeningsMoveThroughTheirStatesOnlyByAManager() throws Exception {
        assertEquals(403, call("GET", ann, "/api/happenings/1/approve/", null).code);
        assertEquals(0, call("GET", grace, "/api/happenings/1/share/", null).json().get("success").getAsInt());
        assertEquals("approved", call("GET", grace, "/api/happenings/1/approve/", null).json().get("status").getAsString());
        assertEquals("shared", call("GET", grace, "/api/happenings/1/share/", null).json().get("status").getAsString());
        assertEquals("approved", call("GET", grace, "/api/happenings/1/unshare/", null).json().get("status").getAsString());
        assertEquals("to be revised", call("GET", grace, "/api/happenings/1/reject/", null).json().get("status").getAsString());
        assertEquals("to be revised", store.get("happenings", 1).get("status").getAsString());

        // weekly updates the same way
        assertEquals(403, call("GET", ann, "/api/weeklyupdates/1/approve/", null).code);
        assertEquals("approved", call("GET", grace, "/api/weeklyupdates/1/approve/", null).json().get("status").getAsString());

        // a teacher's list: her own and what is shared or sent; a search narrows it
        assertEquals(1, call("GET", ann, "/api/happeningsv2/?page=1&search=library", null).json().get("count").getAsInt());
        JsonArray anns = call("GET", ann, "/api/happeningsv2/?page=1", null).json().getAsJsonArray("results");
        assertNotNull(find(anns, 2));
        store.get("happenings", 2).addProperty("status", "submitted");
        anns = call("GET", ann, "/api/happeningsv2/?page=1", null).json().getAsJsonArray("results");
        assertNull(find(anns, 2));
    }

    @Test
    public void aGroupIsForItsMembersAndManagedByItsCreator() throws Exception {
        assertEquals(403, call("GET", lucy, "/api/group_messages/?group_info_id=1&version=2", null).code);
        assertEquals(403, call("POST", lucy, "/api/group_messages/", "{\"group_info_id\":1,\"content\":\"hi\"}").code);
        assertEquals(0, call("GET", lucy, "/api/groupchat/", null).element().getAsJsonArray().size());
        assertEquals(400, call("POST", ann, "/api/groupchat/", "{\"teachers\":[],\"students\":[]}").code);

        // Grace is in the group but did not make it
        assertEquals(403, call("DELETE", grace, "/api/groupchat/1/", null).code);
        assertEquals(200, call("PUT", ann, "/api/groupchat/1/", "{\"type\":6,\"privates\":[101]}").code);
        assertEquals("[101]", store.get("group_chats", 1).get("privates").toString());
        JsonArray members = call("GET", ann, "/api/groupchat/1/", null).json().getAsJsonArray("privates");
        assertEquals(101, members.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(204, call("DELETE", ann, "/api/groupchat/1/", null).code);
        assertNull(store.find("group_chats", 1));
        assertTrue(store.where("group_messages", "group", 1).isEmpty());
    }

    @Test
    public void aMassMessageNeedsChildrenAndAnUploadedFile() throws Exception {
        assertEquals(400, call("POST", ann, "/api/commbookv2/batch_send_message/", "{\"content\":\"hi\",\"students\":[]}").code);
        assertEquals(404, call("POST", ann, "/api/commbookv2/batch_send_message/", "{\"content\":\"hi\",\"students\":[{\"id\":999}]}").code);
        assertEquals(400, call("POST", ann, "/api/commbookv2/batch_save_upload_key/",
                "{\"key\":\"nothing-here\",\"filename\":\"a.jpg\",\"students\":[{\"id\":101}]}").code);
        JsonObject sent = call("POST", ann, "/api/commbookv2/batch_send_message/",
                "{\"content\":\"Trip tomorrow\",\"students\":[{\"id\":101},{\"id\":103}]}").json();
        assertEquals(2, sent.get("count").getAsInt());
        assertEquals("Trip tomorrow", conversation(grace, 103).get("content").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray messagesOf(int student) throws Exception {
        return call("GET", ann, "/api/student/" + student + "/commbookv2/?version=2", null).json().getAsJsonArray("results");
    }

    private JsonObject conversation(String token, int student) throws Exception {
        int user = store.userForToken(token).get("id").getAsInt();
        return find(call("GET", token, "/api/teacher/" + user + "/commbook/", null).json().getAsJsonArray("commbook"), student);
    }

    private static JsonObject find(JsonArray rows, int id) {
        for (JsonElement row : rows) {
            JsonObject object = row.getAsJsonObject();
            int rowId = object.has("student_id") ? object.get("student_id").getAsInt() : object.get("id").getAsInt();
            if (rowId == id) {
                return object;
            }
        }
        return null;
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

    private Answer call(String method, String token, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "jwt " + token);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return answer(connection);
    }

    /**
     * A Qiniu form upload, as the app's direct post or SDK sends it.
     */
    private Answer multipart(String path, String token, String key, String filename, byte[] content) throws Exception {
        String boundary = "standin" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] field : new String[][]{{"token", token}, {"key", key}}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
                    + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename
                + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return answer(connection);
    }

    private static Answer answer(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = "";
        if (in != null) {
            try (InputStream stream = in) {
                body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new Answer(code, body);
    }
}
