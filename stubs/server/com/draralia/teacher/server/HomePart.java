// Stand-in for the app's REST backend (see StandIn): the home part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
 * Home: the login chain (LoginActivity) and the calls HomeActivity makes when it opens; the
 * profile, password and linked-account screens; student lookup, guardian applications and
 * pickups; app feedback and the principal's mailbox; the notification centre, comments and
 * announcements.
 * Tables: centres, users (with plain passwords; "otp" = the one-time code a 2FA account must
 * send), classes (teachers = user ids), students, roles (grants per user type), devices,
 * activity_templates, medication_requests, surveys; from seed-home.json: student_details,
 * guardian_applications, pickups, linked_accounts, feedbacks, mailbox, notifications, events,
 * area_codes (announcements, group_chats and group_messages: MessagePart's); sent_mails,
 * reset_codes, sms_codes (made here).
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
        accountRoutes(routes);
        studentRoutes(routes);
        feedbackRoutes(routes);
        noticeRoutes(routes);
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

    // ---------------------------------------------------------------- accounts (profile, password, linked accounts)

    private void accountRoutes(Routes routes) {
        routes.open("POST", "/api/diilight-forgot-password/", this::forgotPassword);
        routes.open("POST", "/api/guardian_password/forgot/", this::mailResetCode);
        routes.open("POST", "/api/guardian_password/reset/", this::resetWithCode);
        routes.open("GET", "/api/shortmessage/area_code/", this::areaCodes);
        routes.open("POST", "/api/shortmessage/send_short_message/", this::sendSmsCode);
        routes.open("POST", "/api/shortmessage/check_code/", this::checkSmsCode);
        routes.post("/api/shortmessage/rest_password/", this::setPasswordAfterCode);
        routes.post("/api/shortmessage/bind_phone/", this::bindPhone);
        routes.get("/api/attendance/qrcode/", this::attendanceQrCode);
        routes.post("/api/account/{id}/", this::updateAccount);
        routes.post("/api/account/{id}/update_avatar/", this::updateAvatar);
        routes.post("/api/staff_reset_password/", this::changePassword);
        routes.post("/api/accounts/email/verify/", this::verifyEmail);
        routes.post("/api/app/logout/", this::logout);
        // Open: the app sends it right after /api/app/logout/, when its token no longer works.
        routes.open("POST", "/api/android/unregister/", this::unregisterDevice);
        routes.get("/api/multi_account/account_list/", this::linkedAccounts);
        routes.post("/api/multi_account/login/", this::linkedLogin);
        routes.post("/api/multi_account/link_other_account/", this::linkAccount);
    }

    /**
     * POST /api/diilight-forgot-password/ {username, email} (no login): when both name one account,
     * a reset mail is queued in sent_mails; status 1 with a message, else status 0 with
     * error_message.
     */
    private Reply forgotPassword(Call call) {
        String username = call.param("username", "").trim();
        String email = call.param("email", "").trim();
        JsonObject user = store.first("users", "username", username);
        if (user == null || email.isEmpty() || !email.equalsIgnoreCase(text(user, "email", ""))) {
            return Reply.ok(object("status", 0, "error_message", "The username and e-mail address do not match."));
        }
        store.insert("sent_mails", object("to", email, "user", number(user, "id", 0), "kind", "password_reset",
                "sent_time", now()));
        return Reply.ok(object("status", 1, "message", "We have sent a password reset link to " + email + "."));
    }

    /**
     * POST /api/guardian_password/forgot/ {username, email} (no login): mails a six-digit reset
     * code to the account's address (reset_codes, sent_mails); {success: 1}, or 0 when the two do
     * not name one account.
     */
    private Reply mailResetCode(Call call) {
        JsonObject user = store.first("users", "username", call.param("username", "").trim());
        String email = call.param("email", "").trim();
        if (user == null || email.isEmpty() || !email.equalsIgnoreCase(text(user, "email", ""))) {
            return Reply.ok(object("success", 0, "message", "The username and e-mail address do not match."));
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        store.insert("reset_codes", object("user", number(user, "id", 0), "code", code, "used", false));
        store.insert("sent_mails", object("to", email, "user", number(user, "id", 0), "kind", "password_reset_code",
                "code", code, "sent_time", now()));
        return Reply.ok(object("success", 1));
    }

    /**
     * POST /api/guardian_password/reset/ {verification, password_one, password_two} (no login): a
     * mailed code, once, sets the account's password when both copies match and have at least six
     * characters; {success: 1 or 0}.
     */
    private Reply resetWithCode(Call call) {
        JsonObject reset = null;
        for (JsonObject row : store.where("reset_codes", "code", call.param("verification", "").trim())) {
            if (!flag(row, "used", false)) {
                reset = row;
            }
        }
        String password = call.param("password_one", "");
        if (reset == null || password.length() < 6 || !password.equals(call.param("password_two", ""))) {
            return Reply.ok(object("success", 0));
        }
        reset.addProperty("used", true);
        store.get("users", number(reset, "user", 0)).addProperty("password", password);
        return Reply.ok(object("success", 1));
    }

    /**
     * GET /api/shortmessage/area_code/ (no login): the phone area codes the SMS screens offer.
     */
    private Reply areaCodes(Call call) {
        JsonArray codes = new JsonArray();
        for (JsonObject code : store.all("area_codes")) {
            codes.add(object("country_cn", text(code, "country_cn", ""), "area_code", text(code, "area_code", "")));
        }
        return Reply.ok(object("status", 1, "areacode_list", codes));
    }

    /**
     * POST /api/shortmessage/send_short_message/ {sms_type, area_code, phone_number, username?}:
     * texts a six-digit code (kept in sms_codes). Type 0 (password reset) needs the number to be
     * an account's and answers its user_id; type 1 (binding a number) names the account by
     * username. status_code 1 sent, 0 refused.
     */
    private Reply sendSmsCode(Call call) {
        int type = call.intParam("sms_type", 0);
        String phone = digits(call.param("phone_number", ""));
        JsonObject user = null;
        if (type == 0) {
            for (JsonObject row : store.all("users")) {
                if (!phone.isEmpty() && digits(text(row, "mobile_number", "")).endsWith(phone)) {
                    user = row;
                }
            }
        } else {
            user = store.first("users", "username", call.param("username", ""));
        }
        if (user == null || phone.length() < 6) {
            return Reply.ok(object("status_code", 0, "message", "This phone number is not registered.",
                    "message_cn", "This phone number is not registered."));
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        store.insert("sms_codes", object("user", number(user, "id", 0), "phone", phone,
                "area_code", call.param("area_code", ""), "code", code, "type", type, "used", false));
        return Reply.ok(object("status_code", 1, "user_id", number(user, "id", 0), "message", "The code has been sent."));
    }

    /**
     * POST /api/shortmessage/check_code/ {user_id, verification} (no login): a right code logs the
     * account in: {response_data: {token, user, ...}}; a wrong one answers status_code 0.
     */
    private Reply checkSmsCode(Call call) {
        JsonObject code = smsCode(call.intParam("user_id", 0), call.param("verification", ""), 0);
        if (code == null) {
            return Reply.ok(object("status_code", 0, "message", "The code is wrong."));
        }
        code.addProperty("used", true);
        JsonObject user = store.get("users", number(code, "user", 0));
        JsonObject data = tokenReply(user);
        data.getAsJsonObject("user").addProperty("username", text(user, "username", ""));
        return Reply.ok(object("status_code", 1, "response_data", data));
    }

    /**
     * POST /api/shortmessage/rest_password/ {user_id, password_one, password_two}: the logged-in
     * account (the token from check_code, or the session) sets a new password.
     */
    private Reply setPasswordAfterCode(Call call) {
        String password = call.param("password_one", "");
        if (password.length() < 6 || !password.equals(call.param("password_two", ""))) {
            return Reply.ok(object("status_code", 0, "message", "The passwords do not match or are too short."));
        }
        call.user().addProperty("password", password);
        return Reply.ok(object("status_code", 1));
    }

    /**
     * POST /api/shortmessage/bind_phone/ {user_id, area_code, phone_number, verification}: a right
     * code texted to the number makes it the account's.
     */
    private Reply bindPhone(Call call) {
        JsonObject code = smsCode(call.userId(), call.param("verification", ""), 1);
        String phone = digits(call.param("phone_number", ""));
        if (code == null || !phone.equals(text(code, "phone", ""))) {
            return Reply.ok(object("status_code", 0, "message", "The code is wrong.", "message_cn", "The code is wrong."));
        }
        code.addProperty("used", true);
        String area = call.param("area_code", "");
        call.user().addProperty("mobile_number", (area.startsWith("00") ? "+" + area.substring(2) + " " : "") + phone);
        return Reply.ok(object("status_code", 1, "message", "Phone number bound."));
    }

    private JsonObject smsCode(int userId, String verification, int type) {
        for (JsonObject row : store.where("sms_codes", "user", userId)) {
            if (!flag(row, "used", false) && number(row, "type", -1) == type
                    && text(row, "code", "").equals(verification.trim())) {
                return row;
            }
        }
        return null;
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * GET /api/attendance/qrcode/: the text of the user's attendance QR code.
     */
    private Reply attendanceQrCode(Call call) {
        JsonObject user = call.user();
        return Reply.ok(object("status", 1,
                "qrcode", "attendance:" + number(user, "centre", 0) + ":" + number(user, "id", 0)));
    }

    /**
     * POST /api/account/{id}/ with one of {email}, {first_name}, {last_name}, {teacher: {nickname}}:
     * changes the user's own account and answers the account's names and e-mail.
     */
    private Reply updateAccount(Call call) {
        JsonObject user = ownAccount(call);
        JsonObject body = call.json();
        if (body.has("email")) {
            user.addProperty("email", body.get("email").getAsString().trim());
            user.addProperty("email_is_confirmed", false);
        }
        if (body.has("first_name")) {
            user.addProperty("first_name", body.get("first_name").getAsString().trim());
        }
        if (body.has("last_name")) {
            user.addProperty("last_name", body.get("last_name").getAsString().trim());
        }
        if (body.has("teacher") && body.get("teacher").isJsonObject() && body.getAsJsonObject("teacher").has("nickname")) {
            user.addProperty("nickname", body.getAsJsonObject("teacher").get("nickname").getAsString().trim());
        }
        return Reply.ok(object("email", text(user, "email", ""), "first_name", text(user, "first_name", ""),
                "last_name", text(user, "last_name", ""), "fullname", fullName(user),
                "nickname", text(user, "nickname", "")));
    }

    /**
     * POST /api/account/{id}/update_avatar/ (multipart "avatar"): stores the picture and makes it
     * the user's avatar.
     */
    private Reply updateAvatar(Call call) {
        JsonObject user = ownAccount(call);
        String url = storeUpload(call, "avatar", "avatars/user-" + number(user, "id", 0));
        user.addProperty("avatar", url);
        return Reply.ok(object("status", 1, "avatar_url", absolute(call, url)));
    }

    /**
     * POST /api/staff_reset_password/ {old_password, new_password, is_encrypted}: status 1 when
     * the old password is the account's, else status 0 with error_message.
     */
    private Reply changePassword(Call call) {
        JsonObject user = call.user();
        String oldPassword = call.param("old_password", "");
        String newPassword = call.param("new_password", "");
        if ("1".equals(call.param("is_encrypted"))) {
            oldPassword = decrypt(oldPassword);
            newPassword = decrypt(newPassword);
        }
        if (oldPassword == null || !oldPassword.equals(text(user, "password", null))) {
            return Reply.ok(object("status", 0, "msg", "", "error_message", "The old password is not correct."));
        }
        if (newPassword == null || newPassword.length() < 6) {
            return Reply.ok(object("status", 0, "msg", "", "error_message", "The new password must have at least 6 characters."));
        }
        user.addProperty("password", newPassword);
        return Reply.ok(object("status", 1, "msg", "Your password has been changed.", "error_message", ""));
    }

    /**
     * POST /api/accounts/email/verify/ {email}: queues a verification mail to the address and
     * keeps it as the account's unconfirmed e-mail; 400 for text that is no e-mail address.
     */
    private Reply verifyEmail(Call call) {
        String email = call.param("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Reply.Failure(400, object("email", array(List.of(new JsonPrimitive("Enter a valid email address.")))));
        }
        JsonObject user = call.user();
        if (!email.equalsIgnoreCase(text(user, "email", ""))) {
            user.addProperty("email", email);
            user.addProperty("email_is_confirmed", false);
        }
        store.insert("sent_mails", object("to", email, "user", call.userId(), "kind", "email_verification",
                "sent_time", now()));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/app/logout/: the JWT of the call stops working.
     */
    private Reply logout(Call call) {
        store.revokeToken(call.token);
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/android/unregister/ {device_id}: forgets the push token (for this user when the
     * call still has a session).
     */
    private Reply unregisterDevice(Call call) {
        String deviceId = call.require("device_id");
        int removed = 0;
        for (JsonObject device : new ArrayList<>(store.where("devices", "device_id", deviceId))) {
            if (call.user() == null || number(device, "user", 0) == call.userId()) {
                store.delete("devices", number(device, "id", 0));
                removed++;
            }
        }
        return Reply.ok(object("status", 1, "removed", removed));
    }

    /**
     * GET /api/multi_account/account_list/: the user's own account and the accounts linked to it.
     */
    private Reply linkedAccounts(Call call) {
        JsonArray accounts = new JsonArray();
        for (JsonObject user : linkedTo(call.user())) {
            JsonObject centre = centreOf(user);
            accounts.add(object("user_id", number(user, "id", 0),
                    "center_name", text(centre, "name", ""),
                    "role_name", text(user, "type", "Teacher") + " (" + text(user, "username", "") + ")",
                    "avatar_url", absolute(call, text(user, "avatar", ""))));
        }
        return Reply.ok(object("status", 1, "account_list", accounts));
    }

    /**
     * POST /api/multi_account/login/ {user_id}: a token for an account linked to the caller's.
     */
    private Reply linkedLogin(Call call) {
        int userId = call.intParam("user_id", 0);
        for (JsonObject user : linkedTo(call.user())) {
            if (number(user, "id", 0) == userId) {
                return Reply.ok(tokenReply(user));
            }
        }
        throw new Reply.Failure(403, object("detail", "This account is not linked to yours."));
    }

    /**
     * POST /api/multi_account/link_other_account/ {username, password}: links that account to the
     * caller's. Status 1 linked, 5 already linked (or the caller's own), 0 wrong credentials.
     */
    private Reply linkAccount(Call call) {
        JsonObject other = store.first("users", "username", call.param("username", "").trim());
        if (other == null || !call.param("password", "").equals(text(other, "password", null))) {
            return Reply.ok(object("status", 0, "message", "Incorrect username or password."));
        }
        for (JsonObject user : linkedTo(call.user())) {
            if (number(user, "id", 0) == number(other, "id", 0)) {
                return Reply.ok(object("status", 5, "message", "This account is already linked."));
            }
        }
        store.insert("linked_accounts", object("user", call.userId(), "other", number(other, "id", 0)));
        return Reply.ok(object("status", 1, "message", "Account linked."));
    }

    /**
     * The user first, then every account a linked_accounts row joins to it (either way round).
     */
    private List<JsonObject> linkedTo(JsonObject user) {
        List<JsonObject> accounts = new ArrayList<>();
        accounts.add(user);
        int id = number(user, "id", 0);
        for (JsonObject link : store.all("linked_accounts")) {
            int other = number(link, "user", 0) == id ? number(link, "other", 0)
                    : number(link, "other", 0) == id ? number(link, "user", 0) : 0;
            JsonObject account = other == 0 ? null : store.find("users", other);
            if (account != null && !accounts.contains(account)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    private JsonObject ownAccount(Call call) {
        if (call.pathInt("id") != call.userId()) {
            throw new Reply.Failure(403, object("detail", "You can only change your own account."));
        }
        return call.user();
    }

    // ---------------------------------------------------------------- students, guardian applications, pickups

    private void studentRoutes(Routes routes) {
        routes.get("/api/infanttracking/child/retrieve/", this::studentInfo);
        routes.post("/api/teacher/{id}/update_student_avatar/", this::updateStudentAvatar);
        routes.get("/api/guardians/permission/", this::guardianPermission);
        routes.get("/api/guardians/application/student/list/", call -> applicationList(call, "student"));
        routes.get("/api/guardians/application/guardian/list/", call -> applicationList(call, "guardian"));
        routes.get("/api/guardians/application/{id}/", this::applicationDetail);
        routes.post("/api/guardians/applications/audit/", this::auditApplication);
        routes.get("/api/guardians/pickup/guardian/list/", this::pickupList);
        routes.get("/api/guardians/pickup/{id}/guardian/detail/", this::pickupDetail);
        routes.post("/api/guardians/pickup/accept/", this::acceptPickup);
    }

    /**
     * GET /api/infanttracking/child/retrieve/?studentid=: the health and contact details of a
     * student the user teaches, with the guardians.
     */
    private Reply studentInfo(Call call) {
        JsonObject student = taughtStudent(call, call.intParam("studentid", 0));
        JsonObject details = store.first("student_details", "student", number(student, "id", 0));
        if (details == null) {
            details = new JsonObject();
        }
        JsonArray guardians = new JsonArray();
        for (JsonObject guardian : guardiansOf(student)) {
            guardians.add(object("name", text(guardian, "name", ""), "relation", text(guardian, "relation", ""),
                    "contact_no", text(guardian, "phone", ""), "account", text(guardian, "account", ""),
                    "avatar", absolute(call, text(guardian, "avatar", ""))));
        }
        return Reply.ok(object("date_of_birth", text(student, "date_of_birth", ""),
                "medical_record", text(details, "medical_record", ""),
                "special_needs", text(details, "special_needs", ""),
                "food_allergies", text(details, "food_allergies", ""),
                "emergency_contact", text(details, "emergency_contact", ""),
                "emergency_contact_no", text(details, "emergency_contact_no", ""),
                "allow_update", 0,
                "guardians", guardians));
    }

    /**
     * POST /api/teacher/{id}/update_student_avatar/ (multipart "avatar"), {id} a student the
     * user teaches: the student's new photo.
     */
    private Reply updateStudentAvatar(Call call) {
        JsonObject student = taughtStudent(call, call.pathInt("id"));
        String url = storeUpload(call, "avatar", "avatars/student-" + number(student, "id", 0));
        student.addProperty("avatar", url);
        return Reply.ok(object("status", 1, "avatar_url", absolute(call, url)));
    }

    /**
     * GET /api/guardians/permission/: 1 for each kind of application the user may decide, which
     * takes the "audit" grant of "students".
     */
    private Reply guardianPermission(Call call) {
        int audit = mayAudit(call.user()) ? 1 : 0;
        return Reply.ok(object("status", 1, "student_permission", audit, "guardian_permission", audit,
                "pickup_permission", audit));
    }

    /**
     * GET the pending applications of one kind for the user's centre, a page at a time
     * (page, page_size): {count, next, results}.
     */
    private Reply applicationList(Call call, String kind) {
        requireAudit(call);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject application : store.where("guardian_applications", "kind", kind)) {
            if ("pending".equals(text(application, "status", "")) && number(application, "centre", 0) == number(call.user(), "centre", 0)) {
                rows.add(applicationJson(call, application));
            }
        }
        return Reply.ok(page(call, rows, 10));
    }

    /**
     * GET /api/guardians/application/{id}/: {data: the application}.
     */
    private Reply applicationDetail(Call call) {
        requireAudit(call);
        return Reply.ok(object("status", 1, "data", applicationJson(call, store.get("guardian_applications", call.pathInt("id")))));
    }

    /**
     * POST /api/guardians/applications/audit/ {application_id, status 1 approve / 0 reject}. An
     * approved student application adds the student and the guardian; an approved guardian
     * application adds the guardian to the student.
     */
    private Reply auditApplication(Call call) {
        requireAudit(call);
        JsonObject application = store.get("guardian_applications", call.intParam("application_id", 0));
        if (!"pending".equals(text(application, "status", ""))) {
            throw Reply.Failure.badRequest("This application has already been decided.");
        }
        boolean approve = call.intParam("status", -1) == 1;
        application.addProperty("status", approve ? "approved" : "rejected");
        application.addProperty("decided_by", call.userId());
        if (approve) {
            JsonObject applicant = application.getAsJsonObject("guardian");
            int studentId;
            if ("student".equals(text(application, "kind", ""))) {
                JsonObject child = application.getAsJsonObject("student");
                JsonObject student = store.insert("students", object("fullname", text(child, "fullname", ""),
                        "class", number(child, "class", 0), "gender", number(child, "gender", 0),
                        "date_of_birth", text(child, "date_of_birth", ""), "enter_date", now().substring(0, 10),
                        "leave_date", null, "avatar", "", "guardians", new JsonArray(),
                        "portfolio_status", "", "portfolio_title", ""));
                studentId = number(student, "id", 0);
            } else {
                studentId = number(application.getAsJsonObject("student"), "id", 0);
            }
            JsonObject guardian = store.insert("guardians", object("name", text(applicant, "name", ""),
                    "relation", text(application, "relation", ""), "phone", text(applicant, "phone", ""),
                    "avatar", "", "students", array(List.of(new JsonPrimitive(studentId)))));
            JsonObject student = store.find("students", studentId);
            if (student != null) {
                if (!student.has("guardians") || !student.get("guardians").isJsonArray()) {
                    student.add("guardians", new JsonArray());
                }
                student.getAsJsonArray("guardians").add(number(guardian, "id", 0));
            }
        }
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/guardians/pickup/guardian/list/: pending requests to let another person pick a
     * child up, a page at a time.
     */
    private Reply pickupList(Call call) {
        requireAudit(call);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject pickup : store.all("pickups")) {
            JsonObject student = store.find("students", number(pickup, "student", 0));
            if ("pending".equals(text(pickup, "status", "")) && student != null && sameCentre(call.user(), student)) {
                rows.add(pickupJson(call, pickup));
            }
        }
        return Reply.ok(page(call, rows, 10));
    }

    /**
     * GET /api/guardians/pickup/{id}/guardian/detail/: the request itself at the top level.
     */
    private Reply pickupDetail(Call call) {
        requireAudit(call);
        return Reply.ok(pickupJson(call, store.get("pickups", call.pathInt("id"))));
    }

    /**
     * POST /api/guardians/pickup/accept/ {pickup_id, status 1 accept / 0 deny, deny_reason}.
     */
    private Reply acceptPickup(Call call) {
        requireAudit(call);
        JsonObject pickup = store.get("pickups", call.intParam("pickup_id", 0));
        if (!"pending".equals(text(pickup, "status", ""))) {
            throw Reply.Failure.badRequest("This request has already been decided.");
        }
        boolean accept = call.intParam("status", -1) == 1;
        pickup.addProperty("status", accept ? "accepted" : "denied");
        pickup.addProperty("deny_reason", accept ? "" : call.param("deny_reason", ""));
        pickup.addProperty("decided_by", call.userId());
        return Reply.ok(object("status", 1));
    }

    private JsonObject applicationJson(Call call, JsonObject application) {
        JsonObject child = application.getAsJsonObject("student");
        JsonObject student = child;
        if (child.has("id")) {
            JsonObject row = store.find("students", number(child, "id", 0));
            student = row != null ? row : child;
        }
        JsonObject klass = store.find("classes", number(student, "class", 0));
        JsonObject applicant = application.getAsJsonObject("guardian");
        return object("id", number(application, "id", 0), "relation", text(application, "relation", ""),
                "student", object("fullname", text(student, "fullname", ""), "klass_name", text(klass == null ? child : klass, klass == null ? "klass_name" : "name", ""),
                        "gender", number(student, "gender", 0), "date_of_birth", text(student, "date_of_birth", ""),
                        "birth", text(student, "date_of_birth", ""),
                        "avatar_thumbnail_url", absolute(call, text(student, "avatar", ""))),
                "guardian", object("name", text(applicant, "name", ""), "phone", text(applicant, "phone", ""),
                        "gender", number(applicant, "gender", 0), "relation", text(application, "relation", ""),
                        "avatar", absolute(call, text(applicant, "avatar", "")),
                        "avatar_thumbnail_url", absolute(call, text(applicant, "avatar", ""))));
    }

    private JsonObject pickupJson(Call call, JsonObject pickup) {
        JsonObject student = store.get("students", number(pickup, "student", 0));
        JsonObject klass = store.find("classes", number(student, "class", 0));
        JsonObject requester = store.find("guardians", number(pickup, "requested_by", 0));
        if (requester == null) {
            requester = new JsonObject();
        }
        JsonArray attachments = new JsonArray();
        JsonElement files = pickup.get("attachments");
        if (files != null && files.isJsonArray()) {
            for (JsonElement file : files.getAsJsonArray()) {
                JsonObject row = file.getAsJsonObject();
                attachments.add(object("file_name", text(row, "file_name", ""),
                        "file_url", absolute(call, text(row, "file_url", ""))));
            }
        }
        return object("id", number(pickup, "id", 0), "name", text(pickup, "name", ""),
                "gender", number(pickup, "gender", 0), "phone", text(pickup, "phone", ""), "ic", text(pickup, "ic", ""),
                "relationship", text(pickup, "relationship", ""), "avatar", absolute(call, text(pickup, "avatar", "")),
                "student_name", text(student, "fullname", ""), "status", text(pickup, "status", ""),
                "student", object("fullname", text(student, "fullname", ""), "klass_name", klass == null ? "" : text(klass, "name", ""),
                        "gender", number(student, "gender", 0), "birth", text(student, "date_of_birth", ""),
                        "date_of_birth", text(student, "date_of_birth", ""),
                        "avatar_thumbnail_url", absolute(call, text(student, "avatar", ""))),
                "guardian", object("name", text(requester, "name", ""), "relation", text(requester, "relation", ""),
                        "avatar", absolute(call, text(requester, "avatar", ""))),
                "attachments", attachments);
    }

    /**
     * A student in one of the user's classes, else 404.
     */
    private JsonObject taughtStudent(Call call, int studentId) {
        JsonObject student = store.find("students", studentId);
        if (student != null) {
            for (JsonObject klass : classesOf(call.user())) {
                if (number(klass, "id", 0) == number(student, "class", -1)) {
                    return student;
                }
            }
        }
        throw Reply.Failure.notFound();
    }

    private List<JsonObject> guardiansOf(JsonObject student) {
        List<JsonObject> guardians = new ArrayList<>();
        JsonElement ids = student.get("guardians");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject guardian = store.find("guardians", id.getAsInt());
                if (guardian != null) {
                    guardians.add(guardian);
                }
            }
        }
        return guardians;
    }

    private boolean sameCentre(JsonObject user, JsonObject student) {
        JsonObject klass = store.find("classes", number(student, "class", 0));
        return klass != null && number(klass, "centre", 0) == number(user, "centre", -1);
    }

    private boolean mayAudit(JsonObject user) {
        JsonElement actions = grants(user).get("students");
        if (actions != null && actions.isJsonArray()) {
            for (JsonElement action : actions.getAsJsonArray()) {
                if ("audit".equals(action.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void requireAudit(Call call) {
        if (!mayAudit(call.user())) {
            throw new Reply.Failure(403, object("detail", "You do not have permission to perform this action."));
        }
    }

    // ---------------------------------------------------------------- app feedback and the principal's mailbox

    private void feedbackRoutes(Routes routes) {
        routes.post("/api/feedback/submit_feedback/", this::submitFeedback);
        routes.get("/api/feedback/feedback_list/", this::feedbackList);
        routes.get("/api/feedback/feedback/{id}/", this::feedbackDetail);
        routes.post("/api/feedback/replay_feedback/", this::replyFeedback);
        routes.post("/api/feedback/resolved_feedback/", this::resolveFeedback);
        routes.get("/api/feedback/mail_box/", this::mailList);
        routes.get("/api/feedback/mail_box/{id}/", this::mailDetail);
        routes.post("/api/feedback/reply/", this::replyMail);
        routes.post("/api/feedback/reply/resolved/", this::resolveMail);
    }

    /**
     * POST /api/feedback/submit_feedback/ {content, contact_no, images (uploaded keys), app and
     * device fields}: a new feedback of the user, status 1 (pending).
     */
    private Reply submitFeedback(Call call) {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Reply.Failure(400, object("content", array(List.of(new JsonPrimitive("This field may not be blank.")))));
        }
        JsonObject body = call.json();
        JsonObject feedback = store.insert("feedbacks", object("user", call.userId(), "content", content,
                "contact_no", call.param("contact_no", ""), "app_name", call.intParam("app_name", 1),
                "app_version", call.param("app_version", ""), "app_custom_name", call.param("app_custom_name", ""),
                "device_version", call.param("device_version", ""), "os_version", call.param("os_version", ""),
                "images", body.has("images") ? body.get("images") : new JsonArray(),
                "status", 1, "create_time", now(), "read", true, "replies", new JsonArray()));
        return Reply.created(object("status", 1, "id", number(feedback, "id", 0)));
    }

    /**
     * GET /api/feedback/feedback_list/?page&status: the user's own feedback, newest first.
     */
    private Reply feedbackList(Call call) {
        int status = call.intParam("status", 0);
        List<JsonElement> rows = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>(store.where("feedbacks", "user", call.userId()));
        java.util.Collections.reverse(mine);
        for (JsonObject feedback : mine) {
            if (status == 0 || number(feedback, "status", 1) == status) {
                rows.add(object("id", number(feedback, "id", 0), "content", text(feedback, "content", ""),
                        "contact_no", text(feedback, "contact_no", ""), "app_name", number(feedback, "app_name", 1),
                        "app_name_str", "Teacher", "app_version", text(feedback, "app_version", ""),
                        "app_custom_name", text(feedback, "app_custom_name", ""),
                        "device_version", text(feedback, "device_version", ""), "os_version", text(feedback, "os_version", ""),
                        "create_time", text(feedback, "create_time", ""), "created_by", fullName(call.user()),
                        "status", number(feedback, "status", 1), "status_str", statusText(number(feedback, "status", 1)),
                        "read_or_not", flag(feedback, "read", true)));
            }
        }
        return Reply.ok(object("status", 1, "data", page(call, rows, 10)));
    }

    /**
     * GET /api/feedback/feedback/{id}/: one of the user's feedbacks with its replies; reading it
     * clears its unread mark.
     */
    private Reply feedbackDetail(Call call) {
        JsonObject feedback = ownFeedback(call, call.pathInt("id"));
        feedback.addProperty("read", true);
        JsonArray replies = new JsonArray();
        for (JsonElement element : feedback.getAsJsonArray("replies")) {
            JsonObject reply = element.getAsJsonObject();
            replies.add(object("id", number(reply, "id", 0), "content", text(reply, "content", ""),
                    "creator_name", text(reply, "creator_name", ""), "avatar", absolute(call, text(reply, "avatar", "")),
                    "created_time", text(reply, "created_time", ""), "images", mediaUrls(call, reply.get("images"))));
        }
        JsonObject centre = centreOf(call.user());
        return Reply.ok(object("status", 1, "data", object("id", number(feedback, "id", 0),
                "content", text(feedback, "content", ""), "contact_no", text(feedback, "contact_no", ""),
                "app_name", number(feedback, "app_name", 1), "app_name_str", "Teacher",
                "app_version", text(feedback, "app_version", ""), "app_custom_name", text(feedback, "app_custom_name", ""),
                "device_version", text(feedback, "device_version", ""), "os_version", text(feedback, "os_version", ""),
                "create_time", text(feedback, "create_time", ""), "created_by", fullName(call.user()),
                "avatar", absolute(call, text(call.user(), "avatar", "")), "center", text(centre, "name", ""),
                "status", number(feedback, "status", 1), "status_str", statusText(number(feedback, "status", 1)),
                "images", mediaUrls(call, feedback.get("images")), "replies", replies)));
    }

    /**
     * POST /api/feedback/replay_feedback/ {feedback_id, content, images}: the user adds to the
     * conversation of an open feedback.
     */
    private Reply replyFeedback(Call call) {
        JsonObject feedback = ownFeedback(call, call.intParam("feedback_id", 0));
        if (number(feedback, "status", 1) == 3) {
            throw Reply.Failure.badRequest("This feedback is resolved.");
        }
        JsonArray replies = addReply(call, feedback, "");
        return Reply.ok(object("status", 1, "count", replies.size(), "average", 0));
    }

    /**
     * POST /api/feedback/resolved_feedback/ {feedback_id}: status 3 (resolved).
     */
    private Reply resolveFeedback(Call call) {
        JsonObject feedback = ownFeedback(call, call.intParam("feedback_id", 0));
        feedback.addProperty("status", 3);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/feedback/mail_box/?page&status: the mails parents sent to the user's centre,
     * newest first; only for a user who manages the mailbox.
     */
    private Reply mailList(Call call) {
        requireMailbox(call);
        int status = call.intParam("status", 0);
        List<JsonElement> rows = new ArrayList<>();
        List<JsonObject> mails = new ArrayList<>(store.where("mailbox", "centre", number(call.user(), "centre", 0)));
        java.util.Collections.reverse(mails);
        for (JsonObject mail : mails) {
            if (status == 0 || number(mail, "status", 1) == status) {
                rows.add(object("id", number(mail, "id", 0), "created_time", text(mail, "created_time", ""),
                        "type", number(mail, "type", 1), "type_str", text(mail, "type_str", ""),
                        "kind", number(mail, "kind", 1), "kind_str", text(mail, "kind_str", ""),
                        "status", number(mail, "status", 1), "status_str", statusText(number(mail, "status", 1)),
                        "content", text(mail, "content", ""), "last_reply_time", text(mail, "last_reply_time", ""),
                        "creator_name", text(mail, "creator_name", "")));
            }
        }
        return Reply.ok(object("status", 1, "data", page(call, rows, 10)));
    }

    /**
     * GET /api/feedback/mail_box/{id}/: one mail at the top level, with its replies.
     */
    private Reply mailDetail(Call call) {
        JsonObject mail = centreMail(call, call.pathInt("id"));
        JsonArray replies = new JsonArray();
        for (JsonElement element : mail.getAsJsonArray("replies")) {
            JsonObject reply = element.getAsJsonObject();
            replies.add(object("content", text(reply, "content", ""), "creator_name", text(reply, "creator_name", ""),
                    "relation", text(reply, "relation", ""), "avatar", absolute(call, text(reply, "avatar", "")),
                    "created_time", text(reply, "created_time", ""), "images", mediaUrls(call, reply.get("images"))));
        }
        return Reply.ok(object("id", number(mail, "id", 0), "status", number(mail, "status", 1),
                "status_str", statusText(number(mail, "status", 1)), "creator_name", text(mail, "creator_name", ""),
                "relation", text(mail, "relation", ""), "avatar", absolute(call, text(mail, "avatar", "")),
                "created_time", text(mail, "created_time", ""), "type_str", text(mail, "type_str", ""),
                "content", text(mail, "content", ""), "images", mediaUrls(call, mail.get("images")), "replies", replies));
    }

    /**
     * POST /api/feedback/reply/ {mail_box_id, content, images}: the principal answers; the mail
     * becomes status 2 (replied).
     */
    private Reply replyMail(Call call) {
        JsonObject mail = centreMail(call, call.intParam("mail_box_id", 0));
        if (number(mail, "status", 1) == 3) {
            throw Reply.Failure.badRequest("This mail is resolved.");
        }
        JsonArray replies = addReply(call, mail, text(call.user(), "type", "Principal"));
        mail.addProperty("status", 2);
        mail.addProperty("last_reply_time", now());
        return Reply.ok(object("status", 1, "count", replies.size(), "average", 0));
    }

    /**
     * POST /api/feedback/reply/resolved/ {mail_box_id}: status 3 (resolved).
     */
    private Reply resolveMail(Call call) {
        JsonObject mail = centreMail(call, call.intParam("mail_box_id", 0));
        mail.addProperty("status", 3);
        return Reply.ok(object("status", 1));
    }

    /**
     * Adds the caller's reply (content, images) to the row's "replies"; empty text with no images
     * is refused.
     */
    private JsonArray addReply(Call call, JsonObject row, String relation) {
        String content = call.param("content", "").trim();
        JsonObject body = call.json();
        JsonArray images = body.has("images") && body.get("images").isJsonArray() ? body.getAsJsonArray("images") : new JsonArray();
        if (content.isEmpty() && images.size() == 0) {
            throw new Reply.Failure(400, object("content", array(List.of(new JsonPrimitive("This field may not be blank.")))));
        }
        if (!row.has("replies") || !row.get("replies").isJsonArray()) {
            row.add("replies", new JsonArray());
        }
        JsonArray replies = row.getAsJsonArray("replies");
        replies.add(object("id", replies.size() + 1, "user", call.userId(), "creator_name", fullName(call.user()),
                "relation", relation, "avatar", text(call.user(), "avatar", ""), "content", content,
                "images", images, "created_time", now()));
        return replies;
    }

    private JsonObject ownFeedback(Call call, int id) {
        JsonObject feedback = store.get("feedbacks", id);
        if (number(feedback, "user", 0) != call.userId()) {
            throw Reply.Failure.notFound();
        }
        if (!feedback.has("replies") || !feedback.get("replies").isJsonArray()) {
            feedback.add("replies", new JsonArray());
        }
        return feedback;
    }

    private JsonObject centreMail(Call call, int id) {
        requireMailbox(call);
        JsonObject mail = store.get("mailbox", id);
        if (number(mail, "centre", 0) != number(call.user(), "centre", -1)) {
            throw Reply.Failure.notFound();
        }
        if (!mail.has("replies") || !mail.get("replies").isJsonArray()) {
            mail.add("replies", new JsonArray());
        }
        return mail;
    }

    private void requireMailbox(Call call) {
        if (!flag(call.user(), "can_manage_mailbox", false)) {
            throw new Reply.Failure(403, object("detail", "You do not have permission to perform this action."));
        }
    }

    private static String statusText(int status) {
        return status == 3 ? "Resolved" : status == 2 ? "Replied" : "Pending";
    }

    // ---------------------------------------------------------------- notification centre, comments, announcements, home badges

    private void noticeRoutes(Routes routes) {
        routes.get("/api/calendarevent/newnotificationplus/", this::notifications);
        routes.post("/api/calendarevent/notificationplus/is_read/", this::markNotificationsRead);
        routes.get("/api/events/", this::events);
        routes.get("/api/announcements/{id}/send/", call -> changeAnnouncement(call, "1", "Send"));
        routes.get("/api/announcements/{id}/recall/", call -> changeAnnouncement(call, "0", "Recall"));
        routes.get("/api/commbookv2/unread_count/", this::commbookUnread);
        routes.get("/api/groupchat/total_unread/", this::groupChatUnread);
    }

    /**
     * GET /api/calendarevent/newnotificationplus/: the user's unread notifications by type,
     * {TYPE: {content: [texts], pks: [ids]}, ..., total}.
     */
    private Reply notifications(Call call) {
        JsonObject reply = new JsonObject();
        int total = 0;
        for (JsonObject notice : store.where("notifications", "user", call.userId())) {
            if (flag(notice, "is_read", false)) {
                continue;
            }
            String type = text(notice, "type", "happening");
            JsonObject group = reply.getAsJsonObject(type);
            if (group == null) {
                group = object("content", new JsonArray(), "pks", new JsonArray());
                reply.add(type, group);
            }
            group.getAsJsonArray("content").add(text(notice, "content", ""));
            group.getAsJsonArray("pks").add(number(notice, "id", 0));
            total++;
        }
        reply.addProperty("total", total);
        return Reply.ok(reply);
    }

    /**
     * POST /api/calendarevent/notificationplus/is_read/ {eventhubs: [ids]}: marks the user's
     * notifications read, named by their own id or by the event ("event") they tell of.
     */
    private Reply markNotificationsRead(Call call) {
        int marked = 0;
        JsonElement ids = call.json().get("eventhubs");
        if (ids != null && ids.isJsonArray()) {
            for (JsonObject notice : store.where("notifications", "user", call.userId())) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (!flag(notice, "is_read", false) && (id.getAsInt() == number(notice, "id", 0)
                            || id.getAsInt() == number(notice, "event", 0))) {
                        notice.addProperty("is_read", true);
                        marked++;
                    }
                }
            }
        }
        return Reply.ok(object("status", 1, "count", marked));
    }

    /**
     * GET /api/events/?page&eventtype: the user's events, newest first, 20 a page; eventtype 6
     * is the comments on the user's moments.
     */
    private Reply events(Call call) {
        int type = call.intParam("eventtype", 0);
        List<JsonElement> rows = new ArrayList<>();
        List<JsonObject> events = new ArrayList<>(store.where("events", "user", call.userId()));
        java.util.Collections.reverse(events);
        for (JsonObject event : events) {
            if (type == 0 || number(event, "event_type", 0) == type) {
                JsonObject row = event.deepCopy();
                row.remove("user");
                row.addProperty("avatar", absolute(call, text(event, "avatar", "")));
                rows.add(row);
            }
        }
        return Reply.ok(page(call, rows, 20));
    }


    /**
     * GET /api/announcements/{id}/send/ and .../recall/ (the announcement screen's GET form of
     * MessagePart's POST): a happenings manager sends a draft (status "1") or recalls a sent
     * announcement (status "0"); {success, status}, success 0 when it is already so.
     */
    private Reply changeAnnouncement(Call call, String newStatus, String word) {
        JsonObject announcement = store.get("announcements", call.pathInt("id"));
        JsonElement actions = grants(call.user()).get("happenings");
        if (actions == null || !actions.toString().contains("\"manage\"")) {
            throw new Reply.Failure(403, object("detail", "You do not have permission to perform this action."));
        }
        if (newStatus.equals(text(announcement, "status", "0"))) {
            return Reply.ok(object("success", 0, "status", word, "message", "Nothing to change."));
        }
        announcement.addProperty("status", newStatus);
        announcement.addProperty("last_update", java.time.Instant.now().toString());
        return Reply.ok(object("success", 1, "status", word));
    }

    /**
     * GET /api/commbookv2/unread_count/: per student of the user's classes, the guardian
     * messages the staff have not read (commbook_messages is_read 0); students without any are
     * left out.
     */
    private Reply commbookUnread(Call call) {
        JsonArray unread = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                int count = 0;
                for (JsonObject message : store.where("commbook_messages", "student", number(student, "id", 0))) {
                    count += number(message, "is_read", 1) == 0 && "guardian".equals(text(message, "sender_type", "")) ? 1 : 0;
                }
                if (count > 0) {
                    unread.add(object("student_id", number(student, "id", 0), "unread_count", count));
                }
            }
        }
        return Reply.ok(unread);
    }

    /**
     * GET /api/groupchat/total_unread/: messages in the user's group chats (MessagePart's
     * group_chats and group_messages) others sent and the user has not read.
     */
    private Reply groupChatUnread(Call call) {
        int count = 0;
        for (JsonObject message : store.all("group_messages")) {
            JsonObject group = store.find("group_chats", number(message, "group", 0));
            if (group == null || !listField(group, "teachers").contains(new JsonPrimitive(call.userId()))
                    || number(message, "created_by", 0) == call.userId()) {
                continue;
            }
            count += listField(message, "read_by").contains(new JsonPrimitive(call.userId())) ? 0 : 1;
        }
        return Reply.ok(object("status", 1, "unread_count", count));
    }


    // ---------------------------------------------------------------- small shared pieces of the home part

    /**
     * The row's array field, created empty when missing.
     */
    private static JsonArray listField(JsonObject row, String field) {
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        return row.getAsJsonArray(field);
    }

    /**
     * Stored upload keys (or full URLs) as URLs of the stand-in.
     */
    private static JsonArray mediaUrls(Call call, JsonElement keys) {
        JsonArray urls = new JsonArray();
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement key : keys.getAsJsonArray()) {
                String value = key.getAsString();
                urls.add(value.startsWith("http") ? value : value.startsWith("/") ? call.baseUrl() + value : mediaUrl(call, value));
            }
        }
        return urls;
    }

    /**
     * Stores the multipart file field under PREFIX/FILENAME and answers its /media/ path.
     */
    private String storeUpload(Call call, String field, String prefix) {
        Call.FilePart file = call.files().get(field);
        if (file == null || file.content.length == 0) {
            throw new Reply.Failure(400, object(field, array(List.of(new JsonPrimitive("No file was submitted.")))));
        }
        String name = file.filename == null || file.filename.isEmpty() ? "photo.jpg" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = prefix + "/" + System.currentTimeMillis() + "-" + name;
        store.putFile(key, file.content, file.contentType);
        return "/media/" + key;
    }

    /**
     * One page of rows (page, page_size params, 1-based): {count, next, previous, results}; next
     * is null on the last page.
     */
    private static JsonObject page(Call call, List<JsonElement> rows, int defaultSize) {
        int size = Math.max(1, call.intParam("page_size", defaultSize));
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JsonArray results = new JsonArray();
        for (JsonElement row : rows.subList(from, to)) {
            results.add(row);
        }
        String base = call.baseUrl() + call.path + "?page=";
        return object("count", rows.size(), "next", to < rows.size() ? base + (page + 1) : null,
                "previous", page > 1 ? base + (page - 1) : null, "results", results);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date());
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
