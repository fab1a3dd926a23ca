// Stand-in for the app's REST backend (see StandIn): the home part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Home: the login chain (LoginActivity) and the calls HomeActivity makes when it opens.
 * Tables: centres, users (with plain passwords; "otp" = the one-time code a 2FA account must
 * send), classes (teachers = user ids), students, roles (grants per user type), devices,
 * activity_templates, medication_requests, surveys.
 */
public class HomePart extends Part {

    /**
     * util.DesCipher's scheme, mirrored: DES/CBC/PKCS5Padding with these 8-byte key and IV,
     * Base64 text.
     */
    static final String DES_KEY = "Dl7t#q2W";
    static final String DES_IV = "3xR9!kPz";

    @Override
    protected void routes(Routes routes) {
        routes.post("/jwt-token-auth/", this::login);
        routes.post("/jwt-token-refresh/", this::refresh);
        routes.get("/api/app/permissions/list/", this::permissions);
        routes.get("/api/app/permissions/{module}/{action}/", this::permission);
        routes.get("/api/teacher/", this::teacherProfile);
        routes.get("/api/photo/get_upload_version/", this::uploadVersion);
        routes.get("/api/diilightappmenu", this::appMenu);
        routes.get("/api/centers/info/", this::centreInfo);
        routes.get("/api/diilight_multiple_teacher", this::multipleTeacher);
        routes.post("/api/android/register/", this::registerDevice);
        routes.get("/api/teacher/{id}/commbook_klass_schedule_list/", this::commbookClasses);
        routes.get("/api/gallery/album/{id}/share_staff_list/", this::shareStaffList);
        routes.get("/api/infanttracking/custom/activity/template/view/", this::activityTemplate);
        routes.get("/api/medication/teacher_uncomplete_number/", this::medicationCount);
        routes.get("/api/survey/mandatory/", this::mandatorySurveys);
    }

    // ---------------------------------------------------------------- login chain

    /**
     * POST /jwt-token-auth/ {username, password, is_encrypted, otp?}: 200 {token, user}; 400 with
     * status -5 (code needed), -2 (wrong code) or -1 (2FA not set up) for a 2FA account; 400
     * non_field_errors for wrong credentials.
     */
    private Reply login(Call call) {
        String username = call.param("username", "");
        String password = call.param("password", "");
        if ("1".equals(call.param("is_encrypted"))) {
            username = decrypt(username);
            password = decrypt(password);
        }
        JsonObject user = username == null ? null : store.first("users", "username", username.trim());
        if (user == null || password == null || !password.equals(text(user, "password", null))) {
            throw new Reply.Failure(400, object("non_field_errors",
                    array(List.of(new com.google.gson.JsonPrimitive("Unable to log in with provided credentials.")))));
        }
        if (user.has("otp")) {
            String expected = text(user, "otp", "");
            String otp = call.param("otp");
            if (expected.isEmpty()) {
                throw new Reply.Failure(400, object("status", -1, "detail", "Two-factor login is not set up."));
            }
            if (otp == null || otp.isEmpty()) {
                throw new Reply.Failure(400, object("status", -5, "detail", "Enter the code sent to your phone."));
            }
            if (!expected.equals(otp)) {
                throw new Reply.Failure(400, object("status", -2, "detail", "The code is wrong."));
            }
        }
        return Reply.ok(tokenReply(user));
    }

    /**
     * POST /jwt-token-refresh/ {token, password}: a new token for a token the stand-in issued,
     * when the password (sent as typed) is the account's.
     */
    private Reply refresh(Call call) {
        JsonObject user = store.userForToken(call.param("token"));
        if (user == null) {
            throw new Reply.Failure(400, object("non_field_errors",
                    array(List.of(new com.google.gson.JsonPrimitive("Signature has expired.")))));
        }
        String password = call.param("password");
        if (password != null && !password.equals(text(user, "password", null))) {
            throw new Reply.Failure(400, object("non_field_errors",
                    array(List.of(new com.google.gson.JsonPrimitive("Unable to log in with provided credentials.")))));
        }
        return Reply.ok(tokenReply(user));
    }

    private JsonObject tokenReply(JsonObject user) {
        JsonObject info = object(
                "pk", number(user, "id", 0),
                "username", text(user, "username", ""),
                "fullname", fullName(user),
                "email", text(user, "email", ""),
                "avatar", text(user, "avatar", ""),
                "user_type", text(user, "type", "Teacher"),
                "active", flag(user, "active", true));
        return object("token", store.issueToken(user), "user", info);
    }

    /**
     * GET /api/app/permissions/list/: the grants of the user's type, module by module.
     */
    private Reply permissions(Call call) {
        return Reply.ok(grants(call.user()));
    }

    /**
     * GET /api/app/permissions/{module}/{action}/: {"status": 1} when granted, else 0.
     */
    private Reply permission(Call call) {
        JsonElement actions = grants(call.user()).get(call.pathParam("module"));
        boolean granted = false;
        if (actions != null && actions.isJsonArray()) {
            for (JsonElement action : actions.getAsJsonArray()) {
                granted |= action.getAsString().equals(call.pathParam("action"));
            }
        }
        return Reply.ok(object("status", granted ? 1 : 0));
    }

    private JsonObject grants(JsonObject user) {
        JsonObject role = store.first("roles", "name", text(user, "type", "Teacher"));
        JsonObject grants = role != null && role.has("grants") ? role.getAsJsonObject("grants").deepCopy() : new JsonObject();
        if (user.has("grants")) {
            for (Map.Entry<String, JsonElement> entry : user.getAsJsonObject("grants").entrySet()) {
                grants.add(entry.getKey(), entry.getValue());
            }
        }
        return grants;
    }

    /**
     * GET /api/teacher/: the user, the centre's flags and the user's classes with their students.
     */
    private Reply teacherProfile(Call call) {
        JsonObject user = call.user();
        JsonObject centre = centreOf(user);
        JsonObject profile = object(
                "id", number(user, "id", 0),
                "username", text(user, "username", ""),
                "name", fullName(user),
                "first_name", text(user, "first_name", ""),
                "last_name", text(user, "last_name", ""),
                "nickname", text(user, "nickname", ""),
                "avatar", absolute(call, text(user, "avatar", "")),
                "type", text(user, "type", "Teacher"),
                "email", text(user, "email", ""),
                "email_is_confirmed", flag(user, "email_is_confirmed", false),
                "mobile_number", text(user, "mobile_number", ""),
                "ngportfolio", flag(user, "ngportfolio", false),
                "center_name", text(centre, "name", ""),
                "center_city", text(centre, "city", ""),
                "center_type", number(centre, "center_type", 1),
                "commbook_type", number(centre, "commbook_type", 0));
        JsonArray classList = new JsonArray();
        for (JsonObject klass : classesOf(user)) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                students.add(object(
                        "id", number(student, "id", 0),
                        "fullname", text(student, "fullname", ""),
                        "avatar", absolute(call, text(student, "avatar", "")),
                        "thumb", absolute(call, text(student, "avatar", "")),
                        "gender", number(student, "gender", 0),
                        "date_of_birth", text(student, "date_of_birth", ""),
                        "enter_date", text(student, "enter_date", ""),
                        "leave_date", text(student, "leave_date", null),
                        "lastest_ngportfolio_status", object(
                                "status", text(student, "portfolio_status", ""),
                                "title", text(student, "portfolio_title", ""))));
            }
            classList.add(object(
                    "class_id", number(klass, "id", 0),
                    "name", text(klass, "name", ""),
                    "academic_year", text(klass, "academic_year", ""),
                    "students", students));
        }
        return Reply.ok(object(
                "user", profile,
                "class_list", classList,
                "can_punch", flag(user, "can_punch", false),
                "can_manage_healthupdate", flag(user, "can_manage_healthupdate", false),
                "can_manage_mailbox", flag(user, "can_manage_mailbox", false)));
    }

    /**
     * GET /api/photo/get_upload_version/: the centre's upload type and medication type.
     */
    private Reply uploadVersion(Call call) {
        JsonObject centre = centreOf(call.user());
        return Reply.ok(object("type", number(centre, "upload_type", 1),
                "medication_type", number(centre, "medication_type", 1)));
    }

    /**
     * GET /api/diilightappmenu: the menu entries the centre hides.
     */
    private Reply appMenu(Call call) {
        JsonObject centre = centreOf(call.user());
        JsonArray menu = new JsonArray();
        JsonElement hidden = centre.get("hidden_menus");
        if (hidden != null && hidden.isJsonArray()) {
            int id = 1;
            for (JsonElement name : hidden.getAsJsonArray()) {
                menu.add(object("id", id++, "name", name.getAsString()));
            }
        }
        return Reply.ok(object("centerid", number(centre, "id", 0), "menu", menu));
    }

    // ---------------------------------------------------------------- HomeActivity on start

    /**
     * GET /api/centers/info/.
     */
    private Reply centreInfo(Call call) {
        JsonObject centre = centreOf(call.user());
        return Reply.ok(object(
                "center_id", number(centre, "id", 0),
                "center_name", text(centre, "name", ""),
                "center_logo", absolute(call, text(centre, "logo", "")),
                "enable_translation_for_app", flag(centre, "enable_translation_for_app", false),
                "enable_attendance_face_recognition", flag(centre, "enable_attendance_face_recognition", false),
                "enable_mk_handover_on_diibot", flag(centre, "enable_mk_handover_on_diibot", false)));
    }

    /**
     * GET /api/diilight_multiple_teacher: the accounts sharing this user's email, one per centre.
     */
    private Reply multipleTeacher(Call call) {
        JsonArray accounts = new JsonArray();
        String email = text(call.user(), "email", "");
        for (JsonObject user : store.all("users")) {
            boolean current = number(user, "id", 0) == call.userId();
            if (current || !email.isEmpty() && email.equals(text(user, "email", null))) {
                JsonObject centre = centreOf(user);
                accounts.add(object(
                        "teacher_id", number(user, "id", 0),
                        "center_name", text(centre, "name", ""),
                        "center_logo", absolute(call, text(centre, "logo", "")),
                        "current_account", current));
            }
        }
        return Reply.ok(accounts);
    }

    /**
     * POST /api/android/register/ {device_id, app_name, ...}: remembers the push token, once per
     * user and device.
     */
    private Reply registerDevice(Call call) {
        String deviceId = call.require("device_id");
        for (JsonObject device : store.where("devices", "device_id", deviceId)) {
            if (number(device, "user", 0) == call.userId()) {
                return Reply.ok(object("status", 1, "id", number(device, "id", 0)));
            }
        }
        JsonObject device = call.json().deepCopy();
        device.addProperty("user", call.userId());
        device.remove("id");
        store.insert("devices", device);
        return Reply.created(object("status", 1, "id", number(device, "id", 0)));
    }

    /**
     * GET /api/teacher/{id}/commbook_klass_schedule_list/: the teacher's classes, each flagged
     * when a row of commbook_messages for one of its students is unread (is_read 0, sent by a
     * guardian).
     */
    private Reply commbookClasses(Call call) {
        JsonObject teacher = store.get("users", call.pathInt("id"));
        JsonArray classes = new JsonArray();
        for (JsonObject klass : classesOf(teacher)) {
            boolean unread = false;
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                for (JsonObject message : store.where("commbook_messages", "student", number(student, "id", 0))) {
                    unread |= number(message, "is_read", 1) == 0 && "guardian".equals(text(message, "sender_type", ""));
                }
            }
            classes.add(object("id", number(klass, "id", 0), "name", text(klass, "name", ""), "has_unread", unread));
        }
        return Reply.ok(object("class_list", classes));
    }

    /**
     * GET /api/gallery/album/{id}/share_staff_list/: the other staff of the user's centre.
     */
    private Reply shareStaffList(Call call) {
        JsonArray teachers = new JsonArray();
        int centre = number(call.user(), "centre", 0);
        for (JsonObject user : store.where("users", "centre", centre)) {
            if (number(user, "id", 0) != call.userId() && flag(user, "active", true)) {
                teachers.add(object("id", number(user, "id", 0), "name", fullName(user),
                        "avatar", absolute(call, text(user, "avatar", ""))));
            }
        }
        return Reply.ok(object("status", 1, "teachers", teachers));
    }

    /**
     * GET /api/infanttracking/custom/activity/template/view/: the centre's custom activity
     * template, status 0 when it has none.
     */
    private Reply activityTemplate(Call call) {
        JsonObject template = store.first("activity_templates", "centre", number(call.user(), "centre", 0));
        if (template == null) {
            return Reply.ok(object("status", 0));
        }
        JsonElement fields = template.get("fields");
        return Reply.ok(object("status", 1, "result", object(
                "title", text(template, "title", ""),
                "custom_template_id", number(template, "id", 0),
                "field_list", fields != null ? fields : new JsonArray())));
    }

    /**
     * GET /api/medication/teacher_uncomplete_number/: medication requests of the teacher's
     * students not yet completed.
     */
    private Reply medicationCount(Call call) {
        int count = 0;
        for (JsonObject klass : classesOf(call.user())) {
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                for (JsonObject request : store.where("medication_requests", "student", number(student, "id", 0))) {
                    if (!flag(request, "completed", false)) {
                        count++;
                    }
                }
            }
        }
        return Reply.ok(object("status", 1, "uncomplete_number", count));
    }

    /**
     * GET /api/survey/mandatory/: mandatory surveys this teacher has not answered, grouped by
     * student ({student_id, survey_data}).
     */
    private Reply mandatorySurveys(Call call) {
        JsonArray surveys = new JsonArray();
        for (JsonObject survey : store.all("surveys")) {
            if (!flag(survey, "mandatory", false)) {
                continue;
            }
            JsonElement answeredBy = survey.get("answered_by");
            boolean answered = false;
            if (answeredBy != null && answeredBy.isJsonArray()) {
                for (JsonElement id : answeredBy.getAsJsonArray()) {
                    answered |= id.getAsInt() == call.userId();
                }
            }
            if (!answered) {
                JsonArray data = new JsonArray();
                data.add(survey);
                surveys.add(object("student_id", number(survey, "student", 0), "survey_data", data));
            }
        }
        return Reply.ok(object("surveys", surveys));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject centreOf(JsonObject user) {
        JsonObject centre = store.find("centres", number(user, "centre", 0));
        return centre != null ? centre : new JsonObject();
    }

    /**
     * The classes the user teaches; a principal has every class of the centre.
     */
    private List<JsonObject> classesOf(JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    static String fullName(JsonObject user) {
        return (text(user, "first_name", "") + " " + text(user, "last_name", "")).trim();
    }

    /**
     * A stored path such as "/media/x.png" as a full URL of the stand-in.
     */
    static String absolute(Call call, String url) {
        return url != null && url.startsWith("/") ? call.baseUrl() + url : url;
    }

    /**
     * Reverses util.DesCipher.encrypt; null for text that is not its output.
     */
    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * What util.DesCipher.encrypt makes of the text (tests and the start use it to check the
     * login the way the app sends it).
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
