package com.draralia.teacher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.time.LocalDate;

/**
 * The rules the attendance part's endpoints keep, straight over HTTP: records in the day's order,
 * whose classes a teacher may touch, verification, the health remark per day, punching inside the
 * centre's area, the monthly corrections, the check-ins and the household profile.
 */
public class AttendancePartTest {

    private StandIn standIn;
    private Store store;
    private String today;

    @Before
    public void setUp() {
        standIn = StandIn.shared();
        standIn.reset();
        store = standIn.store();
        today = LocalDate.now().toString();
    }

    private String tokenOf(String username) {
        return store.issueToken(store.first("users", "username", username));
    }

    private String record(int student, String date, int type, String time, String temperature) {
        return "{\"daily_overview\":\"" + date + "\",\"student\":" + student + ",\"recorded_on\":\"" + time
                + "\",\"attendance_type\":" + type + ",\"temperature\":\"" + temperature + "\",\"weight\":15,\"pick_up\":0}";
    }

    @Test
    public void recordsFollowTheDaysOrderAndTheTeachersClasses() throws Exception {
        String ann = tokenOf("ann");
        // sign-out needs a sign-in; a second sign-in is refused until a CCA record comes between
        assertEquals("Sign the child in first.", post(ann, "/api/attendance/", record(101, today, 1, "17:0", "")).json().get("detail").getAsString());
        Answer in = post(ann, "/api/attendance/", record(101, today, 0, "8:5", "36.6"));
        assertEquals(201, in.code);
        assertEquals("sign_in", in.json().getAsJsonArray("attendance_record").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(today + " 08:05:00", in.json().getAsJsonArray("attendance_record").get(0).getAsJsonObject().get("time").getAsString());
        assertEquals(400, post(ann, "/api/attendance/", record(101, today, 0, "8:6", "")).code);
        assertEquals(201, post(ann, "/api/attendance/", record(101, today, 3, "10:0", "36.5")).code);
        assertEquals(201, post(ann, "/api/attendance/", record(101, today, 0, "11:0", "36.5")).code);
        // temperatures outside 34-43 and days after today are refused; "0.0" means none taken
        assertEquals(400, post(ann, "/api/attendance/", record(102, today, 2, "9:0", "48.2")).code);
        assertEquals(400, post(ann, "/api/attendance/", record(102, LocalDate.now().plusDays(1).toString(), 0, "9:0", "")).code);
        assertEquals(201, post(ann, "/api/attendance/", record(102, today, 0, "9:0", "0.0")).code);
        assertEquals("", store.first("attendances", "student", 102).get("temperature").getAsString());
        // Noah is in K2, which Ann does not teach
        assertEquals(403, post(ann, "/api/attendance/", record(103, today, 0, "9:0", "")).code);
        assertTrue(store.where("attendances", "student", 103).isEmpty());

        // the list: Tom's latest sign-in is the one after CCA, and every record is in his day
        JsonObject list = get(ann, "/api/teacher/2/attendance/?date=" + today).json();
        JsonObject tom = list.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("attendances").get(0).getAsJsonObject();
        assertEquals(today + " 11:00:00", tom.getAsJsonArray("attendance_record").get(0).getAsJsonObject().get("time").getAsString());
        assertEquals(3, tom.getAsJsonObject("daily_overview").getAsJsonArray("studentattendance_set").size());
        assertEquals(2, list.getAsJsonArray("results").get(0).getAsJsonObject().get("sign_in_count").getAsInt());
    }

    @Test
    public void aVerifiedClassIsClosedAndOnlyThePrincipalReopensIt() throws Exception {
        String ann = tokenOf("ann");
        String grace = tokenOf("grace");
        int id = post(ann, "/api/attendance/", record(101, today, 0, "8:0", "")).json().getAsJsonArray("attendance_record")
                .get(0).getAsJsonObject().get("id").getAsInt();
        String klass = "{\"klass\":11,\"date\":\"" + today + "\"}";
        assertEquals("1", post(ann, "/api/verifyattendance/", klass).json().get("status").getAsString());
        assertEquals("0", post(ann, "/api/verifyattendance/", klass).json().get("status").getAsString());
        assertEquals(400, call("DELETE", ann, "/api/attendance/" + id + "/", null).code);
        assertEquals(400, post(ann, "/api/attendance/", record(102, today, 0, "8:0", "")).code);
        assertEquals(403, post(ann, "/api/unverify_attendance/", klass).code);
        assertEquals("1", post(grace, "/api/unverify_attendance/", klass).json().get("status").getAsString());
        // open again: deleting a sign-in answers 204 and takes its sign-out with it
        post(ann, "/api/attendance/", record(101, today, 1, "17:0", ""));
        assertEquals(204, call("DELETE", ann, "/api/attendance/" + id + "/", null).code);
        assertTrue(store.where("attendances", "student", 101).isEmpty());
    }

    @Test
    public void oneHealthRemarkPerChildAndDay() throws Exception {
        String ann = tokenOf("ann");
        String fields = "\"remarks\":\"Rash on the arm\",\"diseases\":\"Rashes\",\"others\":\"\",\"infectious_desease\":\"\",\"d_chicken_pox\":0,\"d_hand_foot_mouth\":0";
        Answer first = post(ann, "/api/student_remark/create_with_dailyremark/", "{\"student_id\":101,\"overview_date\":\"" + today + "\"," + fields + "}");
        assertEquals(201, first.code);
        int overview = first.json().get("daily_overview").getAsInt();
        Answer again = post(ann, "/api/student_remark/", "{\"daily_overview\":" + overview + "," + fields + "}");
        assertEquals(400, again.code);
        assertTrue(again.body.contains("Student remarks with this Daily overview already exists"));
        String tooLong = "{\"remarks\":\"" + "x".repeat(513) + "\"}";
        assertEquals(400, call("PUT", ann, "/api/student_remark/" + first.json().get("id").getAsInt() + "/", tooLong).code);
        assertEquals("Rash on the arm", store.find("student_remarks", first.json().get("id").getAsInt()).get("remarks").getAsString());
        JsonElement diseases = get(ann, "/api/student_remark/diseases/").element();
        assertTrue(diseases.getAsJsonArray().size() > 5);
    }

    @Test
    public void punchingNeedsTheCentresAreaAndARule() throws Exception {
        String ann = tokenOf("ann");
        String lucy = tokenOf("lucy");
        String far = "{\"date\":\"" + today + "\",\"recorded_on\":\"08:20:00\",\"attendance_type\":0,\"longitude\":103.9,\"latitude\":1.40}";
        assertEquals(0, post(ann, "/api/attendance/punch/", far).json().get("status").getAsInt());
        String near = far.replace("103.9", "103.8199").replace("1.40", "1.3522");
        assertEquals(0, post(lucy, "/api/attendance/punch/", near).json().get("status").getAsInt());   // Lucy has no rule
        assertTrue(store.where("punches", "date", today).isEmpty());
        assertEquals(1, post(ann, "/api/attendance/punch/", near).json().get("status").getAsInt());
        assertEquals(0, post(ann, "/api/attendance/punch/", near).json().get("status").getAsInt());   // once a day
        JsonObject overview = get(ann, "/api/attendance/punch_overview/?date=" + today + "&longitude=103.8199&latitude=1.3522").json().getAsJsonObject("data");
        assertEquals("08:20:00", overview.getAsJsonObject("sign_in").get("punch_time").getAsString());
        assertFalse(get(ann, "/api/attendance/punch_overview/?date=" + today + "&longitude=103.9&latitude=1.40").json()
                .getAsJsonObject("data").get("can_punch").getAsBoolean());
    }

    @Test
    public void threeCorrectionsAMonthAndOnlyWaitingOnesAreWithdrawn() throws Exception {
        String ann = tokenOf("ann");
        int first = 0;
        for (int i = 0; i < 3; i++) {
            String card = "{\"error_state\":0,\"error_date\":\"" + today + "\",\"error_time\":\"08:30\",\"supplement_time\":\"08:2" + i
                    + "\",\"reason\":\"forgot\",\"attendance_type\":" + (i % 2) + "}";
            Answer answer = post(ann, "/api/app/teacher_attendance/supply_attendance/", card);
            if (i < 2) {
                assertEquals(1, answer.json().get("status").getAsInt());
                first = first == 0 ? answer.json().get("id").getAsInt() : first;
            } else {
                assertEquals(0, answer.json().get("status").getAsInt());   // that punch already waits
            }
        }
        assertEquals(1, get(ann, "/api/attendance/staff/reattendance/count/?date=" + today).json().get("remaining_times").getAsInt());
        assertEquals(404, get(tokenOf("grace"), "/api/app/teacher_attendance/supply_attendance_detail/?id=" + first).code);
        assertEquals(1, post(ann, "/api/app/teacher_attendance/review_application/", "{\"id\":" + first + ",\"action_type\":\"cancel\"}").json().get("status").getAsInt());
        assertEquals(0, post(ann, "/api/app/teacher_attendance/review_application/", "{\"id\":" + first + ",\"action_type\":\"cancel\"}").json().get("status").getAsInt());
        // a withdrawn request gives its correction back
        assertEquals(2, get(ann, "/api/attendance/staff/reattendance/count/?date=" + today).json().get("remaining_times").getAsInt());
    }

    @Test
    public void checkInsAreTheManagersAndRemindersNeedSomeone() throws Exception {
        String ann = tokenOf("ann");
        String grace = tokenOf("grace");
        assertEquals(403, post(ann, "/api/healthupdate/app/manager/", "{\"date\":\"" + today + "\"}").code);
        assertEquals(1, post(grace, "/api/healthupdate/app/submit_center_report/", "{\"date\":\"" + today + "\"}").json().get("status").getAsInt());
        assertEquals(0, post(grace, "/api/healthupdate/app/submit_center_report/", "{\"date\":\"" + today + "\"}").json().get("status").getAsInt());
        assertEquals(0, post(ann, "/api/healthupdate/app/remind_guardians/", "{\"id_list\":[]}").json().get("status").getAsInt());
        assertEquals(403, get(ann, "/api/healthupdate/app/klass_info/?date=" + today + "&klass_id=12").code);
        assertTrue(store.all("health_reminders").isEmpty());
    }

    @Test
    public void theHouseholdProfileIsRegisteredOnceAndEveryAnswerIsNeeded() throws Exception {
        String ann = tokenOf("ann");
        assertTrue(get(ann, "/api/healthupdate/app/is_first_register/").json().get("is_first").getAsBoolean());
        String me = "{\"teacher_id\":2,\"name\":\"Ann Lee\",\"phone\":\"1\",\"address\":\"a\",\"has_been_highrisk\":false,"
                + "\"has_touch\":false,\"vaccinated\":false,\"not_vaccinated_reason\":\"\",\"has_been_hospital\":1}";
        assertEquals(400, post(ann, "/api/healthupdate/app/register_info/", "{\"teacher\":[" + me + "],\"teacher_family\":[]}").code);
        String ok = me.replace("\"not_vaccinated_reason\":\"\"", "\"not_vaccinated_reason\":\"allergy\"");
        assertEquals(200, post(ann, "/api/healthupdate/app/register_info/", "{\"teacher\":[" + ok + "],\"teacher_family\":[]}").code);
        assertEquals(400, post(ann, "/api/healthupdate/app/register_info/", "{\"teacher\":[" + ok + "],\"teacher_family\":[]}").code);
        assertFalse(get(ann, "/api/healthupdate/app/is_first_register/").json().get("is_first").getAsBoolean());
        // today's temperature needs every answer
        String noLocation = "{\"teacher\":[{\"person_id\":0,\"temperature\":36.5,\"location\":\"\",\"has_symptom\":false}],\"teacher_family\":[]}";
        assertEquals(400, post(ann, "/api/healthupdate/app/submit_temperature/", noLocation).code);
        assertTrue(store.where("staff_health_records", "user", 2).isEmpty());
    }

    @Test
    public void aSignInPhotoGoesUpAndComesBackWithItsRecord() throws Exception {
        String ann = tokenOf("ann");
        int id = post(ann, "/api/attendance/v2023/", record(101, today, 0, "8:15", "36.4")).json()
                .getAsJsonArray("attendance_record").get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals("", get(ann, "/api/attendance/photo_from_student_attendance/" + id + "/").json().get("data").getAsString());
        // where the photo goes: an S3 form with the key
        JsonObject credential = post(ann, "/localapp/get_upload_token/", "{\"qiniu_key\":\"media_1.png\"}").json();
        String key = credential.get("key").getAsString();
        String action = credential.getAsJsonObject("credential").get("action").getAsString();
        String boundary = "----attendance";
        String form = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"media_1.png\"\r\n"
                + "Content-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n";
        HttpURLConnection upload = (HttpURLConnection) new URL(action).openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.ISO_8859_1));
        }
        assertEquals(204, upload.getResponseCode());
        // a key nothing was uploaded under is refused; the real one binds to the sign-in
        assertEquals(400, post(ann, "/localapp/bind_student_attendance_phone/", "{\"student_id\":101,\"date\":\"" + today + " 8:15:00\",\"key\":\"nothing\"}").code);
        assertEquals(1, post(ann, "/localapp/bind_student_attendance_phone/", "{\"student_id\":101,\"date\":\"" + today + " 8:15:00\",\"key\":\"" + key + "\"}").json().get("status").getAsInt());
        String url = get(ann, "/api/attendance/photo_from_student_attendance/" + id + "/").json().get("data").getAsString();
        assertTrue(url, url.startsWith(standIn.baseUrl() + "/media/" + key));
        assertEquals("PNG", get(null, "/media/" + key).body);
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
