package com.draralia.teacher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
 * The rules the home part's endpoints keep, straight over HTTP: who may call what, what each
 * refuses, and the state each change leaves in the store.
 */
public class HomePartTest {

    private StandIn standIn;
    private Store store;

    @Before
    public void setUp() {
        standIn = StandIn.shared();
        standIn.reset();
        store = standIn.store();
    }

    private String tokenOf(String username) {
        return store.issueToken(store.first("users", "username", username));
    }

    @Test
    public void onlyThePasswordResetRequestIsOpenBeforeLogin() throws Exception {
        Answer open = post(null, "/api/diilight-forgot-password/", "{\"username\":\"ann\",\"email\":\"ANN@sunflower.example\"}");
        assertEquals(200, open.code);
        assertEquals(1, open.json().get("status").getAsInt());
        assertEquals(1, store.all("sent_mails").size());

        Answer wrong = post(null, "/api/diilight-forgot-password/", "{\"username\":\"ann\",\"email\":\"grace@sunflower.example\"}");
        assertEquals(0, wrong.json().get("status").getAsInt());
        assertEquals(1, store.all("sent_mails").size());

        assertEquals(401, get(null, "/api/attendance/qrcode/").code);
    }

    @Test
    public void textedCodesResetAPasswordOrBindANumberOnce() throws Exception {
        Answer sent = post(null, "/api/shortmessage/send_short_message/",
                "{\"sms_type\":0,\"area_code\":\"0065\",\"phone_number\":\"90000002\"}");
        assertEquals(2, sent.json().get("user_id").getAsInt());
        String code = store.first("sms_codes", "user", 2).get("code").getAsString();
        assertEquals(0, post(null, "/api/shortmessage/check_code/", "{\"user_id\":2,\"verification\":\"1\"}")
                .json().get("status_code").getAsInt());
        String token = post(null, "/api/shortmessage/check_code/", "{\"user_id\":2,\"verification\":\"" + code + "\"}")
                .json().getAsJsonObject("response_data").get("token").getAsString();
        // the code works once
        assertEquals(0, post(null, "/api/shortmessage/check_code/", "{\"user_id\":2,\"verification\":\"" + code + "\"}")
                .json().get("status_code").getAsInt());
        assertEquals(1, post(token, "/api/shortmessage/rest_password/", "{\"password_one\":\"phone123\",\"password_two\":\"phone123\"}")
                .json().get("status_code").getAsInt());
        assertEquals("phone123", store.find("users", 2).get("password").getAsString());

        // an unknown number gets no code
        assertEquals(0, post(null, "/api/shortmessage/send_short_message/", "{\"sms_type\":0,\"phone_number\":\"11111111\"}")
                .json().get("status_code").getAsInt());

        // binding: the code texted to the new number
        String lucy = tokenOf("lucy");
        post(lucy, "/api/shortmessage/send_short_message/", "{\"sms_type\":1,\"area_code\":\"0065\",\"phone_number\":\"91234567\",\"username\":\"lucy\"}");
        String bindCode = store.first("sms_codes", "user", 3).get("code").getAsString();
        assertEquals(0, post(lucy, "/api/shortmessage/bind_phone/", "{\"phone_number\":\"99999999\",\"verification\":\"" + bindCode + "\"}")
                .json().get("status_code").getAsInt());
        assertEquals(1, post(lucy, "/api/shortmessage/bind_phone/", "{\"area_code\":\"0065\",\"phone_number\":\"91234567\",\"verification\":\"" + bindCode + "\"}")
                .json().get("status_code").getAsInt());
        assertEquals("+65 91234567", store.find("users", 3).get("mobile_number").getAsString());
    }

    @Test
    public void accountChangesAreTheCallersOwn() throws Exception {
        String ann = tokenOf("ann");
        assertEquals(403, post(ann, "/api/account/1/", "{\"first_name\":\"Eve\"}").code);
        assertEquals("Grace", store.find("users", 1).get("first_name").getAsString());

        Answer changed = post(ann, "/api/account/2/", "{\"last_name\":\"Lim\"}");
        assertEquals("Ann Lim", changed.json().get("fullname").getAsString());

        // a new e-mail needs confirming again; text that is no address is refused
        assertEquals(400, post(ann, "/api/accounts/email/verify/", "{\"email\":\"ann.example\"}").code);
        assertEquals(1, post(ann, "/api/accounts/email/verify/", "{\"email\":\"ann@new.example\"}").json().get("status").getAsInt());
        assertEquals("ann@new.example", store.find("users", 2).get("email").getAsString());
        assertFalse(store.find("users", 2).get("email_is_confirmed").getAsBoolean());
        assertEquals("email_verification", store.first("sent_mails", "to", "ann@new.example").get("kind").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndSixCharacters() throws Exception {
        String ann = tokenOf("ann");
        String wrongOld = "{\"old_password\":\"" + HomePart.encrypt("nope") + "\",\"new_password\":\""
                + HomePart.encrypt("newpass1") + "\",\"is_encrypted\":1}";
        assertEquals(0, post(ann, "/api/staff_reset_password/", wrongOld).json().get("status").getAsInt());
        String tooShort = "{\"old_password\":\"" + HomePart.encrypt("ann12345") + "\",\"new_password\":\""
                + HomePart.encrypt("abc") + "\",\"is_encrypted\":1}";
        assertEquals(0, post(ann, "/api/staff_reset_password/", tooShort).json().get("status").getAsInt());
        assertEquals("ann12345", store.find("users", 2).get("password").getAsString());

        String good = "{\"old_password\":\"" + HomePart.encrypt("ann12345") + "\",\"new_password\":\""
                + HomePart.encrypt("newpass1") + "\",\"is_encrypted\":1}";
        assertEquals(1, post(ann, "/api/staff_reset_password/", good).json().get("status").getAsInt());
        // the next login takes the new password only
        assertEquals(400, post(null, "/jwt-token-auth/", "{\"username\":\"ann\",\"password\":\"ann12345\"}").code);
        assertEquals(200, post(null, "/jwt-token-auth/", "{\"username\":\"ann\",\"password\":\"newpass1\"}").code);
    }

    @Test
    public void logoutEndsTheTokenAndUnregisterForgetsTheDevice() throws Exception {
        String ann = tokenOf("ann");
        post(ann, "/api/android/register/", "{\"device_id\":\"fcm-1\",\"app_name\":\"teacher\"}");
        assertEquals(1, store.where("devices", "device_id", "fcm-1").size());
        assertEquals(1, post(ann, "/api/android/unregister/", "{\"device_id\":\"fcm-1\"}").json().get("removed").getAsInt());
        assertTrue(store.where("devices", "device_id", "fcm-1").isEmpty());

        assertEquals(200, post(ann, "/api/app/logout/", "{}").code);
        assertEquals(401, get(ann, "/api/attendance/qrcode/").code);
    }

    @Test
    public void linkedAccountsNeedTheirPasswordAndOnlyLinkedOnesCanBeEntered() throws Exception {
        String grace = tokenOf("grace");
        assertEquals(403, post(grace, "/api/multi_account/login/", "{\"is_app\":1,\"user_id\":2}").code);
        assertEquals(0, post(grace, "/api/multi_account/link_other_account/", "{\"username\":\"ann\",\"password\":\"x\"}")
                .json().get("status").getAsInt());
        assertEquals(1, post(grace, "/api/multi_account/link_other_account/", "{\"username\":\"ann\",\"password\":\"ann12345\"}")
                .json().get("status").getAsInt());
        assertEquals(5, post(grace, "/api/multi_account/link_other_account/", "{\"username\":\"ann\",\"password\":\"ann12345\"}")
                .json().get("status").getAsInt());
        assertEquals(3, get(grace, "/api/multi_account/account_list/").json().getAsJsonArray("account_list").size());

        Answer entered = post(grace, "/api/multi_account/login/", "{\"is_app\":1,\"user_id\":2}");
        String annToken = entered.json().get("token").getAsString();
        assertEquals(2, store.userForToken(annToken).get("id").getAsInt());
    }

    @Test
    public void applicationsAndPickupsAreDecidedOnceByStaffWhoMayAudit() throws Exception {
        String ann = tokenOf("ann");
        String grace = tokenOf("grace");
        assertEquals(0, get(ann, "/api/guardians/permission/").json().get("student_permission").getAsInt());
        assertEquals(403, get(ann, "/api/guardians/application/student/list/").code);
        assertEquals(1, get(grace, "/api/guardians/permission/").json().get("pickup_permission").getAsInt());

        int students = store.all("students").size();
        assertEquals(1, post(grace, "/api/guardians/applications/audit/", "{\"application_id\":1,\"status\":1}")
                .json().get("status").getAsInt());
        assertEquals(400, post(grace, "/api/guardians/applications/audit/", "{\"application_id\":1,\"status\":0}").code);
        assertEquals(students + 1, store.all("students").size());
        assertNotNull(store.first("students", "fullname", "Lily Chen"));
        assertEquals(0, get(grace, "/api/guardians/application/student/list/").json().get("count").getAsInt());

        post(grace, "/api/guardians/applications/audit/", "{\"application_id\":2,\"status\":0}");
        assertEquals("rejected", store.find("guardian_applications", 2).get("status").getAsString());

        post(grace, "/api/guardians/pickup/accept/", "{\"pickup_id\":1,\"status\":0,\"deny_reason\":\"Not on the list\"}");
        JsonObject pickup = store.find("pickups", 1);
        assertEquals("denied", pickup.get("status").getAsString());
        assertEquals("Not on the list", pickup.get("deny_reason").getAsString());
        assertEquals(0, get(grace, "/api/guardians/pickup/guardian/list/").json().get("count").getAsInt());
    }

    @Test
    public void studentDetailsAreForTheirTeachersOnly() throws Exception {
        String ann = tokenOf("ann");
        Answer tom = get(ann, "/api/infanttracking/child/retrieve/?studentid=101");
        assertEquals("Peanuts", tom.json().get("food_allergies").getAsString());
        assertEquals(2, tom.json().getAsJsonArray("guardians").size());
        // Noah is in K2, which Ann does not teach
        assertEquals(404, get(ann, "/api/infanttracking/child/retrieve/?studentid=103").code);
    }

    @Test
    public void feedbackAndMailStayWithTheirOwnersAndCloseForGood() throws Exception {
        String ann = tokenOf("ann");
        String grace = tokenOf("grace");
        assertEquals(400, post(ann, "/api/feedback/submit_feedback/", "{\"content\":\"  \"}").code);
        int id = post(ann, "/api/feedback/submit_feedback/", "{\"content\":\"Crash on start\",\"images\":[\"uploads/a.jpg\"]}")
                .json().get("id").getAsInt();
        assertEquals(2, get(ann, "/api/feedback/feedback_list/?page=1").json().getAsJsonObject("data").get("count").getAsInt());
        assertEquals(404, get(grace, "/api/feedback/feedback/" + id + "/").code);
        JsonObject detail = get(ann, "/api/feedback/feedback/" + id + "/").json().getAsJsonObject("data");
        assertTrue(detail.getAsJsonArray("images").get(0).getAsString().endsWith("/media/uploads/a.jpg"));

        post(ann, "/api/feedback/resolved_feedback/", "{\"feedback_id\":" + id + "}");
        assertEquals(3, store.find("feedbacks", id).get("status").getAsInt());
        assertEquals(400, post(ann, "/api/feedback/replay_feedback/", "{\"feedback_id\":" + id + ",\"content\":\"more\"}").code);

        // the mailbox is the principal's
        assertEquals(403, get(ann, "/api/feedback/mail_box/").code);
        assertEquals(400, post(grace, "/api/feedback/reply/", "{\"mail_box_id\":1,\"content\":\"\",\"images\":[]}").code);
        post(grace, "/api/feedback/reply/", "{\"mail_box_id\":1,\"content\":\"We will look into it.\",\"images\":[]}");
        assertEquals(2, store.find("mailbox", 1).get("status").getAsInt());
        assertEquals(2, get(grace, "/api/feedback/mail_box/?status=2").json().getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void notificationsAnnouncementsAndBadges() throws Exception {
        String ann = tokenOf("ann");
        String grace = tokenOf("grace");
        JsonObject notices = get(grace, "/api/calendarevent/newnotificationplus/?page=1&page_siz=10").json();
        assertEquals(4, notices.get("total").getAsInt());
        // marking another user's notification does nothing
        post(ann, "/api/calendarevent/notificationplus/is_read/", "{\"eventhubs\":[1]}");
        post(grace, "/api/calendarevent/notificationplus/is_read/", "{\"eventhubs\":[1,2]}");
        assertEquals(2, get(grace, "/api/calendarevent/newnotificationplus/").json().get("total").getAsInt());

        // only a happenings manager sends or recalls, and only from the other state
        assertEquals(403, get(ann, "/api/announcements/51/recall/").code);
        assertEquals(0, get(grace, "/api/announcements/51/send/").json().get("success").getAsInt());
        assertEquals("Recall", get(grace, "/api/announcements/51/recall/").json().get("status").getAsString());
        assertEquals("0", store.find("announcements", 51).get("status").getAsString());
        assertEquals("Send", get(grace, "/api/announcements/51/send/").json().get("status").getAsString());
        assertEquals("1", store.find("announcements", 51).get("status").getAsString());

        // the badge counts guardians' messages the staff have not read
        for (JsonObject message : store.all("commbook_messages")) {
            message.addProperty("is_read", 1);
        }
        assertEquals(0, get(ann, "/api/commbookv2/unread_count/").element().getAsJsonArray().size());
        store.insert("commbook_messages", JsonParser.parseString(
                "{\"student\":101,\"is_read\":0,\"sender_type\":\"guardian\"}").getAsJsonObject());
        assertEquals(1, get(ann, "/api/commbookv2/unread_count/").element().getAsJsonArray().size());
        assertEquals(0, get(ann, "/api/groupchat/total_unread/").json().get("unread_count").getAsInt());
    }

    // ---------------------------------------------------------------- HTTP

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
        return call("GET", token, path, null);
    }

    private Answer post(String token, String path, String json) throws Exception {
        return call("POST", token, path, json);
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
        int code = connection.getResponseCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return new Answer(code, new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
