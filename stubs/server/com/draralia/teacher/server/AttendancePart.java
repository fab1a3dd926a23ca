// Stand-in for the app's REST backend (see StandIn): the attendance part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Attendance: class attendance (sign in and out, temperatures, bulk sign-in, verification, the
 * sign-in photo), children's daily health remarks, leave marked from the attendance list,
 * interest-centre and enrichment-class attendance, staff punch-in by location with its monthly
 * statistics and time-card corrections, and the daily health check-ins (children's, staff's, the
 * teacher's own family temperatures and household profile).
 * <p>
 * Tables it keeps: attendances (one row per sign-in, sign-out, temperature or CCA record: student,
 * klass, date, recorded_on "yyyy-MM-dd HH:mm:ss", attendance_type 0 in / 1 out / 2 temperature /
 * 3 CCA), daily_overviews, student_remarks, attendance_verifications, attendance_photos,
 * student_leaves (from_date, to_date, leave_type, status), enrichment_classes,
 * enrichment_students (the sk_id rows), enrichment_days, enrichment_attendances, punches,
 * supply_applications, health_reports (parents' daily reports), health_class_reports,
 * health_centre_reports, health_reminders, staff_health_records, household_profiles,
 * household_members. Seed rows of punches, health_reports and staff_health_records may give
 * days_ago instead of a date. Tables it reads: punch_areas, work_schedules, time_card_approvers
 * (per centre). Settings: attendance_diseases {diseases, infectious}, time_card_allow_count.
 */
public class AttendancePart extends Part {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    @Override
    protected void routes(Routes routes) {
        // class attendance
        routes.get("/api/teacher/{id}/attendance/", this::classAttendance);
        routes.post("/api/attendance/", this::addRecord);
        routes.post("/api/attendance/v2023/", this::addRecord);
        routes.post("/api/attendance/class/batch_create/", this::batchCreate);
        routes.post("/api/attendance/add/student_leave_remarks/", this::markLeave);
        routes.post("/api/attendance/punch/", this::punch);
        routes.get("/api/attendance/punch_overview/", this::punchOverview);
        routes.get("/api/attendance/staff/reattendance/count/", this::timeCardCount);
        routes.get("/api/attendance/photo_from_student_attendance/{id}/", this::recordPhoto);
        routes.post("/api/attendance/klass_schedule/batch_create/", this::enrichmentBatchSignIn);
        routes.delete("/api/attendance/{id}/", this::deleteRecord);
        routes.post("/api/verifyattendance/", call -> verifyClass(call, true));
        routes.post("/api/unverify_attendance/", call -> verifyClass(call, false));
        routes.post("/api/teacher/{id}/update_temp_attendance/", this::updateTemperature);
        routes.post("/localapp/get_upload_token/", this::photoUploadToken);
        routes.post("/localapp/bind_student_attendance_phone/", this::bindPhoto);
        // health remarks
        routes.get("/api/student_remark/diseases/", call -> Reply.ok(setting("attendance_diseases").getAsJsonObject().get("diseases")));
        routes.get("/api/student_remark/infectious/", call -> Reply.ok(setting("attendance_diseases").getAsJsonObject().get("infectious")));
        routes.post("/api/student_remark/create_with_dailyremark/", this::createRemarkWithOverview);
        routes.post("/api/student_remark/", this::createRemark);
        routes.get("/api/student_remark/{id}/", this::remark);
        routes.put("/api/student_remark/{id}/", this::updateRemark);
        // interest-centre and enrichment classes
        routes.post("/api/enrichment/app/attendance/klass_list/", this::enrichmentClassList);
        routes.get("/api/enrichment/app/attendance2/klass_list/", this::enrichmentClassList);
        routes.post("/api/enrichment/app/attendance/update_sign_in/", this::enrichmentSignIn);
        routes.post("/api/enrichment/class_schedule/update_sign_in/", this::enrichmentSignIn);
        routes.post("/api/enrichment/app/attendance/verify/", this::enrichmentVerifyByClass);
        routes.post("/api/enrichment/attendance/verify/", call -> enrichmentVerifyByDay(call, true));
        routes.post("/api/enrichment/attendance/cancel_verify/", call -> enrichmentVerifyByDay(call, false));
        // staff punch-in, statistics, time cards
        routes.get("/api/app/teacher_attendance/attendance_calendar/", this::abnormalDays);
        routes.get("/api/app/teacher_attendance/teacher_attendance_statistics/", this::monthStatistics);
        routes.post("/api/app/teacher_attendance/supply_attendance/", this::applyTimeCard);
        routes.get("/api/app/teacher_attendance/supply_attendance_history/", this::timeCardHistory);
        routes.get("/api/app/teacher_attendance/supply_attendance_detail/", this::timeCardDetail);
        routes.post("/api/app/teacher_attendance/review_application/", this::reviewTimeCard);
        routes.get("/api/vehiclevenue/seal_application/nodes_detail/", this::timeCardNodes);
        routes.get("/api/workflow/form_approve/form_approve_detail/", this::timeCardApproval);
        // daily health check-ins
        routes.post("/api/healthupdate/app/manager/", this::healthManager);
        routes.post("/api/healthupdate/app/submit_center_report/", this::submitCentreReport);
        routes.get("/api/healthupdate/app/teachers_info/", this::healthTeachers);
        routes.post("/api/healthupdate/app/remind_teachers/", call -> remind(call, "teacher"));
        routes.get("/api/healthupdate/app/klass_info/", this::healthClass);
        routes.post("/api/healthupdate/app/submit_klass_report/", this::submitClassReport);
        routes.post("/api/healthupdate/app/remind_guardians/", call -> remind(call, "guardian"));
        routes.get("/api/healthupdate/app/is_first_register/", this::isFirstRegister);
        routes.get("/api/healthupdate/app/temperature_info/", this::temperatureInfo);
        routes.post("/api/healthupdate/app/submit_temperature/", this::submitTemperature);
        routes.get("/api/healthupdate/app/source_info/", this::sourceInfo);
        routes.get("/api/healthupdate/app/show_info/", this::showInfo);
        routes.post("/api/healthupdate/app/register_info/", call -> saveProfile(call, true));
        routes.post("/api/healthupdate/app/edit_info/", call -> saveProfile(call, false));
        routes.post("/api/healthupdate/app/delete_member/", this::deleteMember);
    }

    // ================================================================ class attendance

    /**
     * GET /api/teacher/{id}/attendance/?date: the user's classes on that day, each child with
     * their latest sign-in and sign-out, guardians, leave and daily overview (every record of the
     * day, and the remarks id).
     */
    private Reply classAttendance(Call call) {
        String date = day(call.param("date"), "date");
        JsonArray results = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            int klassId = number(klass, "id", 0);
            JsonArray children = new JsonArray();
            int signedIn = 0;
            List<JsonObject> students = store.where("students", "class", klassId);
            for (JsonObject student : students) {
                int id = number(student, "id", 0);
                List<JsonObject> records = recordsOf(id, date);
                JsonArray signs = signRecords(call, records);
                for (JsonElement sign : signs) {
                    if ("sign_in".equals(text(sign.getAsJsonObject(), "type", ""))) {
                        signedIn++;
                    }
                }
                JsonArray guardians = new JsonArray();
                for (JsonObject guardian : store.where("guardians", "students", id)) {
                    guardians.add(object("guardian_id", number(guardian, "id", 0),
                            "guardian_name", text(guardian, "name", ""),
                            "guardian_avatar", HomePart.absolute(call, text(guardian, "avatar", ""))));
                }
                JsonObject leave = leaveOn(id, date);
                children.add(object(
                        "student_id", id,
                        "fullname", text(student, "fullname", ""),
                        "avatar", HomePart.absolute(call, text(student, "avatar", "")),
                        "leave_type", leave == null ? -1 : isSickLeave(leave) ? 0 : 1,
                        "attendance_record", signs,
                        "guardians", guardians,
                        "daily_overview", overviewJson(id, klassId, date, records)));
            }
            results.add(object(
                    "class_id", klassId,
                    "class_name", text(klass, "name", ""),
                    "verify", isVerified(klassId, date),
                    "sign_in_count", signedIn,
                    "students_count", students.size(),
                    "attendances", children));
        }
        boolean principal = isPrincipal(call.user());
        return Reply.ok(object("date", date, "enable_verify", true, "enable_unverify", principal, "results", results));
    }

    /**
     * POST /api/attendance/ and /api/attendance/v2023/ {daily_overview: date, student,
     * recorded_on "H:m", temperature, weight, attendance_type, pick_up, pick_up_name}: adds one
     * record. A sign-out needs a sign-in first and a second sign-in is refused; nothing is
     * recorded for a day after today, in a verified class or outside 34-43 ℃ ("0.0" or no
     * temperature records none).
     */
    private Reply addRecord(Call call) {
        JsonObject student = ownStudent(call, call.intParam("student", 0));
        String date = day(call.require("daily_overview"), "daily_overview");
        int type = call.intParam("attendance_type", 0);
        if (type < 0 || type > 3) {
            throw badField("attendance_type", "Unknown attendance type.");
        }
        if (LocalDate.parse(date, DAY).isAfter(LocalDate.now())) {
            throw badField("daily_overview", "Attendance cannot be taken for a day after today.");
        }
        int id = number(student, "id", 0);
        int klass = number(student, "class", 0);
        if (isVerified(klass, date)) {
            throw Reply.Failure.badRequest("The attendance of this class is verified.");
        }
        List<JsonObject> today = recordsOf(id, date);
        JsonObject signIn = latest(today, 0);
        // Back from CCA is a second sign-in, allowed after the CCA record.
        if (type == 0 && signIn != null && !isAfter(latest(today, 3), signIn)) {
            throw Reply.Failure.badRequest("The child is already signed in.");
        }
        if (type == 1 && signIn == null) {
            throw Reply.Failure.badRequest("Sign the child in first.");
        }
        String temperature = temperature(call.param("temperature"));
        if (type == 2 && temperature.isEmpty()) {
            throw badField("temperature", "Enter a temperature.");
        }
        String pickUpName = call.param("pick_up_name", "");
        int pickUp = call.intParam("pick_up", 0);
        if (pickUp > 0 && pickUpName.isEmpty()) {
            JsonObject guardian = store.find("guardians", pickUp);
            pickUpName = guardian == null ? "" : text(guardian, "name", "");
        }
        overview(id, klass, date);
        store.insert("attendances", object(
                "student", id, "klass", klass, "date", date,
                "recorded_on", date + " " + clock(call.require("recorded_on")),
                "attendance_type", type, "temperature", temperature,
                "weight", call.param("weight", ""), "pick_up", pickUp, "pick_up_name", pickUpName,
                "recorded_by", call.userId()));
        return Reply.created(addRecordReply(call, student, date));
    }

    /**
     * POST /api/attendance/class/batch_create/ {students[], attendance_type 0 in / 1 out,
     * recorded_on, temperature, daily_overview}: signs each ticked child in (or out); children
     * already in that state are skipped. status "1" when anyone was changed.
     */
    private Reply batchCreate(Call call) {
        String date = day(call.require("daily_overview"), "daily_overview");
        int type = call.intParam("attendance_type", 0) == 0 ? 0 : 1;
        String time = clock(call.require("recorded_on"));
        String temperature = temperature(call.param("temperature"));
        JsonElement ids = call.json().get("students");
        int changed = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement element : ids.getAsJsonArray()) {
                JsonObject student = ownStudent(call, element.getAsInt());
                int id = number(student, "id", 0);
                int klass = number(student, "class", 0);
                if (isVerified(klass, date)) {
                    continue;
                }
                JsonObject signIn = latest(recordsOf(id, date), 0);
                JsonObject signOut = latest(recordsOf(id, date), 1);
                if (type == 0 ? signIn != null : signIn == null || signOut != null) {
                    continue;
                }
                overview(id, klass, date);
                store.insert("attendances", object("student", id, "klass", klass, "date", date,
                        "recorded_on", date + " " + time, "attendance_type", type, "temperature", temperature,
                        "weight", "", "pick_up", 0, "pick_up_name", "", "recorded_by", call.userId()));
                changed++;
            }
        }
        return Reply.ok(object("status", changed > 0 ? "1" : "0", "success", changed > 0 ? "1" : "0", "count", changed));
    }

    /**
     * DELETE /api/attendance/{id}/: removes a record of the user's class that is not verified;
     * answers 204 with no body.
     */
    private Reply deleteRecord(Call call) {
        JsonObject record = store.get("attendances", call.pathInt("id"));
        ownStudent(call, number(record, "student", 0));
        if (isVerified(number(record, "klass", 0), text(record, "date", ""))) {
            throw Reply.Failure.badRequest("The attendance of this class is verified.");
        }
        // Deleting a sign-in also drops the sign-out that followed it.
        if (number(record, "attendance_type", 0) == 0) {
            JsonObject signOut = latest(recordsOf(number(record, "student", 0), text(record, "date", "")), 1);
            if (signOut != null) {
                store.delete("attendances", number(signOut, "id", 0));
            }
        }
        store.delete("attendances", number(record, "id", 0));
        return Reply.noContent();
    }

    /**
     * POST /api/verifyattendance/ and /api/unverify_attendance/ {klass, date}: status "1" when the
     * class's day changed; undoing a verification is the principal's.
     */
    private Reply verifyClass(Call call, boolean verify) {
        JsonObject klass = ownClass(call, call.intParam("klass", 0));
        String date = day(call.require("date"), "date");
        int klassId = number(klass, "id", 0);
        if (!verify && !isPrincipal(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "Only the principal may undo a verification."));
        }
        JsonObject existing = verification(klassId, date);
        if (verify == (existing != null)) {
            return Reply.ok(object("status", "0", "success", "0"));
        }
        if (verify) {
            store.insert("attendance_verifications", object("klass", klassId, "date", date, "verified_by", call.userId()));
        } else {
            store.delete("attendance_verifications", number(existing, "id", 0));
        }
        return Reply.ok(object("status", "1", "success", "1"));
    }

    /**
     * POST /api/teacher/{id}/update_temp_attendance/ {att_id, temperature, recorded_on}: changes a
     * temperature record.
     */
    private Reply updateTemperature(Call call) {
        JsonObject record = store.get("attendances", call.intParam("att_id", 0));
        ownStudent(call, number(record, "student", 0));
        String temperature = temperature(call.param("temperature"));
        if (temperature.isEmpty()) {
            throw badField("temperature", "Enter a temperature.");
        }
        record.addProperty("temperature", temperature);
        record.addProperty("recorded_on", text(record, "date", "") + " " + clock(call.require("recorded_on")));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/attendance/add/student_leave_remarks/ {student_id, start_date, end_date, remarks,
     * others: "Sick Leave" or "Personal Leave"}: the child is on leave on those days.
     */
    private Reply markLeave(Call call) {
        JsonObject student = ownStudent(call, call.intParam("student_id", 0));
        String from = day(call.require("start_date"), "start_date");
        String to = day(call.require("end_date"), "end_date");
        if (to.compareTo(from) < 0) {
            throw badField("end_date", "The leave ends before it starts.");
        }
        String type = call.require("others");
        store.insert("student_leaves", object("student", number(student, "id", 0), "from_date", from, "to_date", to,
                "leave_type", type, "reason", call.param("remarks", ""), "status", "approved", "source", "teacher",
                "created_by", call.userId(), "created_time", now()));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /localapp/get_upload_token/ {qiniu_key}: where the sign-in photo goes (an S3 form whose
     * key is attendance/ plus the name the app chose).
     */
    private Reply photoUploadToken(Call call) {
        String name = call.param("qiniu_key", "photo.jpg").replaceAll("[^A-Za-z0-9._-]", "_");
        return Reply.ok(UploadPart.s3Credentials(call, "attendance/" + call.userId() + "/" + name));
    }

    /**
     * POST /localapp/bind_student_attendance_phone/ {student_id, date "yyyy-MM-dd H:m:00", key}:
     * the uploaded photo belongs to that sign-in.
     */
    private Reply bindPhoto(Call call) {
        JsonObject student = ownStudent(call, call.intParam("student_id", 0));
        String key = call.require("key");
        if (store.file(key) == null) {
            throw badField("key", "No file was uploaded under this key.");
        }
        String when = call.require("date");
        String[] parts = when.trim().split(" ");
        String date = day(parts[0], "date");
        store.insert("attendance_photos", object("student", number(student, "id", 0), "date", date,
                "time", parts.length > 1 ? clock(parts[1]) : "", "key", key));
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/attendance/photo_from_student_attendance/{id}/: {"data": the URL of the photo taken
     * with that record, or ""}.
     */
    private Reply recordPhoto(Call call) {
        JsonObject record = store.find("attendances", call.pathInt("id"));
        String url = "";
        if (record != null) {
            JsonObject best = null;
            String time = text(record, "recorded_on", "").length() >= 19 ? text(record, "recorded_on", "").substring(11, 16) : "";
            for (JsonObject photo : store.where("attendance_photos", "student", number(record, "student", 0))) {
                if (text(photo, "date", "").equals(text(record, "date", ""))) {
                    if (best == null || text(photo, "time", "").startsWith(time)) {
                        best = photo;
                    }
                }
            }
            if (best != null) {
                url = mediaUrl(call, text(best, "key", ""));
            }
        }
        return Reply.ok(object("data", url));
    }

    // ---------------------------------------------------------------- health remarks

    /**
     * POST /api/student_remark/ {daily_overview, remarks, diseases, others, infectious_desease,
     * d_chicken_pox, d_hand_foot_mouth}: one remark per daily overview.
     */
    private Reply createRemark(Call call) {
        JsonObject overview = store.get("daily_overviews", call.intParam("daily_overview", 0));
        ownStudent(call, number(overview, "student", 0));
        if (number(overview, "daily_remarks", 0) != 0) {
            throw new Reply.Failure(400, object("non_field_errors",
                    array(List.of(new JsonPrimitive("Student remarks with this Daily overview already exists.")))));
        }
        JsonObject remark = store.insert("student_remarks", remarkFields(call, new JsonObject()));
        remark.addProperty("daily_overview", number(overview, "id", 0));
        overview.addProperty("daily_remarks", number(remark, "id", 0));
        return Reply.created(remarkJson(remark));
    }

    /**
     * POST /api/student_remark/create_with_dailyremark/ {student_id, overview_date, ...the remark
     * fields}: the day's overview (made when missing) and its remark.
     */
    private Reply createRemarkWithOverview(Call call) {
        JsonObject student = ownStudent(call, call.intParam("student_id", 0));
        String date = day(call.require("overview_date"), "overview_date");
        JsonObject overview = overview(number(student, "id", 0), number(student, "class", 0), date);
        if (number(overview, "daily_remarks", 0) != 0) {
            throw new Reply.Failure(400, object("non_field_errors",
                    array(List.of(new JsonPrimitive("Student remarks with this Daily overview already exists.")))));
        }
        JsonObject remark = store.insert("student_remarks", remarkFields(call, new JsonObject()));
        remark.addProperty("daily_overview", number(overview, "id", 0));
        overview.addProperty("daily_remarks", number(remark, "id", 0));
        return Reply.created(remarkJson(remark));
    }

    private Reply remark(Call call) {
        JsonObject remark = store.get("student_remarks", call.pathInt("id"));
        ownStudent(call, number(store.get("daily_overviews", number(remark, "daily_overview", 0)), "student", 0));
        return Reply.ok(remarkJson(remark));
    }

    private Reply updateRemark(Call call) {
        JsonObject remark = store.get("student_remarks", call.pathInt("id"));
        ownStudent(call, number(store.get("daily_overviews", number(remark, "daily_overview", 0)), "student", 0));
        remarkFields(call, remark);
        return Reply.ok(remarkJson(remark));
    }

    private JsonObject remarkFields(Call call, JsonObject remark) {
        String remarks = call.param("remarks", "");
        if (remarks.length() > 512) {
            throw badField("remarks", "Ensure this field has no more than 512 characters.");
        }
        int pox = call.intParam("d_chicken_pox", 0);
        int hfmd = call.intParam("d_hand_foot_mouth", 0);
        if (pox < 0 || pox > 3 || hfmd < 0 || hfmd > 3) {
            throw Reply.Failure.badRequest("Disease status must be 0 to 3.");
        }
        remark.addProperty("remarks", remarks);
        remark.addProperty("diseases", call.param("diseases", ""));
        remark.addProperty("infectious_desease", call.param("infectious_desease", ""));
        remark.addProperty("others", call.param("others", ""));
        remark.addProperty("d_chicken_pox", pox);
        remark.addProperty("d_hand_foot_mouth", hfmd);
        return remark;
    }

    private static JsonObject remarkJson(JsonObject remark) {
        return object("id", number(remark, "id", 0), "daily_overview", number(remark, "daily_overview", 0),
                "remarks", text(remark, "remarks", ""), "diseases", text(remark, "diseases", ""),
                "infectious_desease", text(remark, "infectious_desease", ""), "others", text(remark, "others", ""),
                "d_chicken_pox", number(remark, "d_chicken_pox", 0), "d_hand_foot_mouth", number(remark, "d_hand_foot_mouth", 0),
                "end_of_leave", null);
    }

    // ================================================================ interest-centre and enrichment classes

    /**
     * POST /api/enrichment/app/attendance/klass_list/ and GET .../attendance2/klass_list/ {date}:
     * the user's enrichment classes meeting that weekday, each with its children (sk_id rows) and
     * who signed in that day.
     */
    private Reply enrichmentClassList(Call call) {
        String date = day(call.param("date"), "date");
        int weekday = LocalDate.parse(date, DAY).getDayOfWeek().getValue();
        JsonArray classes = new JsonArray();
        for (JsonObject klass : store.where("enrichment_classes", "centre", number(call.user(), "centre", 0))) {
            if (!teaches(call.user(), klass) || !meetsOn(klass, weekday)) {
                continue;
            }
            JsonObject scheduleDay = scheduleDay(number(klass, "id", 0), date);
            JsonArray children = new JsonArray();
            int present = 0;
            List<JsonObject> members = store.where("enrichment_students", "enrichment_class", number(klass, "id", 0));
            for (JsonObject member : members) {
                JsonObject student = store.find("students", number(member, "student", 0));
                JsonObject signIn = enrichmentSignInOn(number(member, "id", 0), date);
                if (signIn != null) {
                    present++;
                }
                children.add(object(
                        "sk_id", number(member, "id", 0),
                        "student_id", number(member, "student", 0),
                        "student_name", student == null ? "" : text(student, "fullname", ""),
                        "student_avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", "")),
                        "sign_in", signIn == null ? "" : "1",
                        "recorded_on", signIn == null ? "" : text(signIn, "recorded_on", ""),
                        "temperature", signIn == null ? "" : text(signIn, "temperature", ""),
                        "remarks", "", "additional_remarks", "", "child_id", null,
                        "is_try_class", flag(member, "is_try_class", false), "reschedule_type", 0));
            }
            classes.add(object(
                    "klass_id", number(klass, "id", 0),
                    "klass_schedule_day_id", number(scheduleDay, "id", 0),
                    "klass_name", text(klass, "name", ""),
                    "klass_time", text(klass, "klass_time", ""),
                    "is_verified", flag(scheduleDay, "verified", false),
                    "present_num", present,
                    "total_num", members.size(),
                    "student_klass_list", children));
        }
        return Reply.ok(object("can_verify", true, "klass_list", classes));
    }

    /**
     * POST /api/enrichment/app/attendance/update_sign_in/ {student_klass, recorded_on, status,
     * temperature} and /api/enrichment/class_schedule/update_sign_in/ {sk_id, recorded_on,
     * sign_in, temperature}: signs the child in to today's session (or changes the time and
     * temperature of the sign-in).
     */
    private Reply enrichmentSignIn(Call call) {
        String skId = call.param("sk_id") != null ? call.param("sk_id") : call.param("student_klass");
        JsonObject member = enrichmentMember(call, skId == null ? 0 : Integer.parseInt(skId.trim()));
        String date = LocalDate.now().format(DAY);
        if (flag(scheduleDay(number(member, "enrichment_class", 0), date), "verified", false)) {
            throw Reply.Failure.badRequest("The attendance of this class is verified.");
        }
        String temperature = temperature(call.param("temperature"));
        String time = clock(call.require("recorded_on")).substring(0, 5);
        JsonObject signIn = enrichmentSignInOn(number(member, "id", 0), date);
        if (signIn == null) {
            signIn = store.insert("enrichment_attendances", object("sk_id", number(member, "id", 0), "date", date,
                    "sign_in", "1", "recorded_by", call.userId()));
        }
        signIn.addProperty("recorded_on", time);
        signIn.addProperty("temperature", temperature);
        return Reply.ok(object("status", 1, "student_id", number(member, "student", 0), "attendance_record", new JsonArray()));
    }

    /**
     * POST /api/attendance/klass_schedule/batch_create/ {sk_ids[]}: signs every listed child in to
     * today's session now; status "1" when anyone was signed in.
     */
    private Reply enrichmentBatchSignIn(Call call) {
        String date = LocalDate.now().format(DAY);
        String time = LocalTime.now().format(CLOCK).substring(0, 5);
        JsonElement ids = call.json().get("sk_ids");
        int changed = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject member = enrichmentMember(call, id.getAsInt());
                if (flag(scheduleDay(number(member, "enrichment_class", 0), date), "verified", false)
                        || enrichmentSignInOn(number(member, "id", 0), date) != null) {
                    continue;
                }
                store.insert("enrichment_attendances", object("sk_id", number(member, "id", 0), "date", date,
                        "sign_in", "1", "recorded_on", time, "temperature", "", "recorded_by", call.userId()));
                changed++;
            }
        }
        return Reply.ok(object("status", changed > 0 ? "1" : "0", "success", changed > 0 ? "1" : "0", "count", changed));
    }

    /**
     * POST /api/enrichment/app/attendance/verify/ {klass, date}: verifies that class's session.
     */
    private Reply enrichmentVerifyByClass(Call call) {
        JsonObject klass = store.get("enrichment_classes", call.intParam("klass", 0));
        if (!teaches(call.user(), klass)) {
            throw new Reply.Failure(403, Reply.message("detail", "Not your class."));
        }
        JsonObject scheduleDay = scheduleDay(number(klass, "id", 0), day(call.require("date"), "date"));
        if (flag(scheduleDay, "verified", false)) {
            return Reply.ok(object("status", "0", "success", "0"));
        }
        scheduleDay.addProperty("verified", true);
        return Reply.ok(object("status", "1", "success", "1"));
    }

    /**
     * POST /api/enrichment/attendance/verify/ and cancel_verify/ {klass_schedule_day_id}.
     */
    private Reply enrichmentVerifyByDay(Call call, boolean verify) {
        JsonObject scheduleDay = store.get("enrichment_days", call.intParam("klass_schedule_day_id", 0));
        JsonObject klass = store.get("enrichment_classes", number(scheduleDay, "enrichment_class", 0));
        if (!teaches(call.user(), klass)) {
            throw new Reply.Failure(403, Reply.message("detail", "Not your class."));
        }
        if (flag(scheduleDay, "verified", false) == verify) {
            return Reply.ok(object("status", "0", "success", "0"));
        }
        scheduleDay.addProperty("verified", verify);
        return Reply.ok(object("status", "1", "success", "1"));
    }

    private JsonObject enrichmentMember(Call call, int skId) {
        JsonObject member = store.get("enrichment_students", skId);
        if (!teaches(call.user(), store.get("enrichment_classes", number(member, "enrichment_class", 0)))) {
            throw new Reply.Failure(403, Reply.message("detail", "Not your class."));
        }
        return member;
    }

    private JsonObject scheduleDay(int klass, String date) {
        for (JsonObject scheduleDay : store.where("enrichment_days", "enrichment_class", klass)) {
            if (date.equals(text(scheduleDay, "date", ""))) {
                return scheduleDay;
            }
        }
        return store.insert("enrichment_days", object("enrichment_class", klass, "date", date, "verified", false));
    }

    private JsonObject enrichmentSignInOn(int skId, String date) {
        for (JsonObject row : store.where("enrichment_attendances", "sk_id", skId)) {
            if (date.equals(text(row, "date", ""))) {
                return row;
            }
        }
        return null;
    }

    private static boolean meetsOn(JsonObject klass, int weekday) {
        JsonElement days = klass.get("weekdays");
        if (days == null || !days.isJsonArray()) {
            return true;
        }
        for (JsonElement day : days.getAsJsonArray()) {
            if (day.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    // ================================================================ staff punch-in

    /**
     * GET /api/attendance/punch_overview/ {date, longitude?, latitude?}: the day's scheduled and
     * punched times; can_punch when the user may punch, the day is today and the position given is
     * inside the centre's area (dis: metres from it).
     */
    private Reply punchOverview(Call call) {
        JsonObject user = call.user();
        String date = day(call.param("date"), "date");
        JsonObject schedule = workSchedule(user);
        JsonObject data = new JsonObject();
        boolean workday = schedule != null && isWorkday(schedule, LocalDate.parse(date, DAY));
        JsonObject signIn = punchOn(user, date, 0);
        JsonObject signOut = punchOn(user, date, 1);
        data.add("sign_in", object("schedule_time", workday ? text(schedule, "sign_in", "") : "",
                "punch_time", signIn == null ? "" : text(signIn, "recorded_on", ""),
                "upload_type", signIn == null ? "" : text(signIn, "upload_type", "")));
        data.add("sign_out", object("schedule_time", workday ? text(schedule, "sign_out", "") : "",
                "punch_time", signOut == null ? "" : text(signOut, "recorded_on", ""),
                "upload_type", signOut == null ? "" : text(signOut, "upload_type", "")));
        double distance = distance(user, call.param("latitude"), call.param("longitude"));
        data.addProperty("dis", distance < 0 ? 0 : Math.round(distance));
        JsonObject area = punchArea(user);
        data.addProperty("can_punch", flag(user, "can_punch", false) && date.equals(LocalDate.now().format(DAY))
                && area != null && distance >= 0 && distance <= number(area, "radius_m", 0));
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * POST /api/attendance/punch/ {date, recorded_on, attendance_type 0 start / 1 end, longitude,
     * latitude}: records the punch when the user may punch and is inside the centre's area;
     * status 0 with msg otherwise. A later end-of-work punch replaces the earlier one.
     */
    private Reply punch(Call call) {
        JsonObject user = call.user();
        String today = LocalDate.now().format(DAY);
        if (!flag(user, "can_punch", false)) {
            return Reply.ok(object("status", 0, "msg", "You have no punch-in rule."));
        }
        JsonElement body = call.jsonElement();
        if (body != null && body.isJsonArray()) {
            return scannedPunches(call, body.getAsJsonArray());
        }
        if (!today.equals(day(call.require("date"), "date"))) {
            return Reply.ok(object("status", 0, "msg", "Punch in on the day itself."));
        }
        JsonObject area = punchArea(user);
        double distance = distance(user, call.param("latitude"), call.param("longitude"));
        if (area == null || distance < 0 || distance > number(area, "radius_m", 0)) {
            return Reply.ok(object("status", 0, "msg", "You are outside the attendance area."));
        }
        return keepPunch(user, call.intParam("attendance_type", -1), object("recorded_on", clock(call.require("recorded_on")),
                "longitude", Double.parseDouble(call.require("longitude")), "latitude", Double.parseDouble(call.require("latitude")),
                "upload_type", "Location"));
    }

    /**
     * POST /api/attendance/punch/ [{staffid, date "yyyy-MM-dd HH:mm:ss", type 0 start / 1 end,
     * temperature, ...}], as the staff attendance QR scanner sends it: the scanned code stands for
     * the position; each record is the user's own punch of today, under the rules above.
     */
    private Reply scannedPunches(Call call, JsonArray records) {
        Reply reply = Reply.ok(object("status", 1));
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            String[] stamp = text(record, "date", "").trim().split(" ");
            if (number(record, "staffid", 0) != call.userId() || stamp.length != 2
                    || !LocalDate.now().format(DAY).equals(day(stamp[0], "date"))) {
                return Reply.ok(object("status", 0, "msg", "Punch in on the day itself."));
            }
            reply = keepPunch(call.user(), number(record, "type", -1), object("recorded_on", clock(stamp[1]),
                    "temperature", text(record, "temperature", ""), "upload_type", "QR code"));
        }
        return reply;
    }

    /**
     * Stores today's punch of that type: one start of work a day; a later end of work replaces
     * the earlier one. {status 1}, or status 0 with msg.
     */
    private Reply keepPunch(JsonObject user, int type, JsonObject punch) {
        String today = LocalDate.now().format(DAY);
        if (type != 0 && type != 1) {
            return Reply.ok(object("status", 0, "msg", "Unknown punch type."));
        }
        if (type == 0 && punchOn(user, today, 0) != null) {
            return Reply.ok(object("status", 0, "msg", "You have already punched in today."));
        }
        JsonObject existing = type == 1 ? punchOn(user, today, 1) : null;
        if (existing != null) {
            store.delete("punches", number(existing, "id", 0));
        }
        punch.addProperty("user", number(user, "id", 0));
        punch.addProperty("date", today);
        punch.addProperty("attendance_type", type);
        store.insert("punches", punch);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/app/teacher_attendance/attendance_calendar/?month=MM-yyyy: {abnormal_list}, the
     * working days before today with a late, early or missing punch.
     */
    private Reply abnormalDays(Call call) {
        YearMonth month = month(call.require("month"));
        JsonArray days = new JsonArray();
        for (DayResult result : monthResults(call.user(), month)) {
            if (result.late || result.early || result.missed) {
                days.add(result.date);
            }
        }
        return Reply.ok(object("abnormal_list", days));
    }

    /**
     * GET /api/app/teacher_attendance/teacher_attendance_statistics/?month=MM-yyyy: days
     * attended of those due, with the late, early, missed and leave days listed.
     */
    private Reply monthStatistics(Call call) {
        YearMonth month = month(call.require("month"));
        if (month.isAfter(YearMonth.now())) {
            return Reply.ok(object("status", 0, "msg", "That month has not begun."));
        }
        JsonArray late = new JsonArray();
        JsonArray early = new JsonArray();
        JsonArray missed = new JsonArray();
        JsonArray leave = new JsonArray();
        int due = 0;
        int attended = 0;
        for (DayResult result : monthResults(call.user(), month)) {
            due++;
            if (result.onLeave) {
                leave.add(result.date);
                continue;
            }
            if (result.punched) {
                attended++;
            }
            if (result.late) {
                late.add(result.date + " " + result.signIn.substring(0, 5));
            }
            if (result.early) {
                early.add(result.date + " " + result.signOut.substring(0, 5));
            }
            if (result.missed) {
                missed.add(result.date);
            }
        }
        JsonObject data = object("late", late, "leave_early", early, "no_attendance", missed, "leave", leave);
        return Reply.ok(object("status", 1, "msg", "", "attendance_days", attended, "should_attendance", due,
                "total_late", late.size(), "total_leave_early", early.size(), "total_no_attendance", missed.size(),
                "total_leave", (double) leave.size(), "total_overtime_claim", 0.0, "total_overtime", 0.0, "data", data));
    }

    /**
     * How one working day of a month went for the user, up to today (today counts only for what
     * has been punched already).
     */
    private static final class DayResult {
        String date;
        String signIn = "";
        String signOut = "";
        boolean punched;
        boolean late;
        boolean early;
        boolean missed;
        boolean onLeave;
    }

    private List<DayResult> monthResults(JsonObject user, YearMonth month) {
        List<DayResult> results = new ArrayList<>();
        JsonObject schedule = workSchedule(user);
        if (schedule == null) {
            return results;
        }
        LocalDate today = LocalDate.now();
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()) && !date.isAfter(today); date = date.plusDays(1)) {
            if (!isWorkday(schedule, date)) {
                continue;
            }
            DayResult result = new DayResult();
            result.date = date.format(DAY);
            result.signIn = correctedPunch(user, result.date, 0);
            result.signOut = correctedPunch(user, result.date, 1);
            result.punched = !result.signIn.isEmpty() || !result.signOut.isEmpty();
            result.onLeave = teacherOnLeave(user, result.date);
            boolean past = date.isBefore(today);
            result.late = !result.signIn.isEmpty() && result.signIn.compareTo(text(schedule, "sign_in", "") + ":59") > 0;
            result.early = !result.signOut.isEmpty() && result.signOut.compareTo(text(schedule, "sign_out", "") + ":00") < 0;
            result.missed = past && !result.onLeave && (result.signIn.isEmpty() || result.signOut.isEmpty());
            if (result.onLeave) {
                result.late = result.early = false;
            }
            results.add(result);
        }
        return results;
    }

    /**
     * The punch time of that kind, or the corrected time of an approved time card for it.
     */
    private String correctedPunch(JsonObject user, String date, int type) {
        for (JsonObject card : store.where("supply_applications", "user", number(user, "id", 0))) {
            if (date.equals(text(card, "error_date", "")) && number(card, "attendance_type", -1) == type
                    && number(card, "status", 0) == 1) {
                return clock(text(card, "supplement_time", ""));
            }
        }
        JsonObject punch = punchOn(user, date, type);
        return punch == null ? "" : text(punch, "recorded_on", "");
    }

    private JsonObject punchOn(JsonObject user, String date, int type) {
        JsonObject found = null;
        for (JsonObject punch : store.where("punches", "user", number(user, "id", 0))) {
            if (date.equals(rowDate(punch)) && number(punch, "attendance_type", -1) == type) {
                found = punch;
            }
        }
        return found;
    }

    /**
     * An approved teacher leave (the leave part's teacher_leaves rows) that covers the day.
     */
    private boolean teacherOnLeave(JsonObject user, String date) {
        for (JsonObject leave : store.where("teacher_leaves", "teacher", number(user, "id", 0))) {
            if (!"approved".equals(text(leave, "status", ""))) {
                continue;
            }
            if (text(leave, "from_date", "9").compareTo(date) <= 0 && text(leave, "to_date", "").compareTo(date) >= 0) {
                return true;
            }
        }
        return false;
    }

    private JsonObject workSchedule(JsonObject user) {
        return store.first("work_schedules", "centre", number(user, "centre", 0));
    }

    private JsonObject punchArea(JsonObject user) {
        return store.first("punch_areas", "centre", number(user, "centre", 0));
    }

    private static boolean isWorkday(JsonObject schedule, LocalDate date) {
        JsonElement days = schedule.get("weekdays");
        if (days == null || !days.isJsonArray()) {
            return date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY;
        }
        for (JsonElement day : days.getAsJsonArray()) {
            if (day.getAsInt() == date.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Metres between the position and the centre's punch area, or -1 when either is unknown.
     */
    private double distance(JsonObject user, String latitude, String longitude) {
        JsonObject area = punchArea(user);
        if (area == null || latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) {
            return -1;
        }
        double lat1 = Math.toRadians(Double.parseDouble(latitude));
        double lat2 = Math.toRadians(area.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(area.get("longitude").getAsDouble() - Double.parseDouble(longitude));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---------------------------------------------------------------- time cards

    /**
     * GET /api/attendance/staff/reattendance/count/?date: corrections applied for in that month
     * (withdrawn ones not counted) and how many are left.
     */
    private Reply timeCardCount(Call call) {
        String month = day(call.require("date"), "date").substring(0, 7);
        int allowed = setting("time_card_allow_count").getAsInt();
        int existed = 0;
        for (JsonObject card : store.where("supply_applications", "user", call.userId())) {
            if (text(card, "error_date", "").startsWith(month) && number(card, "status", 0) != 3) {
                existed++;
            }
        }
        return Reply.ok(object("allow_count", allowed, "existed_count", existed, "remaining_times", Math.max(0, allowed - existed)));
    }

    /**
     * POST /api/app/teacher_attendance/supply_attendance/ {error_state 0 missed / 1 late / 2
     * early, error_date, error_time, supplement_time "HH:mm", reason, attendance_type}: a pending
     * correction request; status 0 with msg when the month's corrections are used up or the
     * request is incomplete.
     */
    private Reply applyTimeCard(Call call) {
        int state = call.intParam("error_state", -1);
        int type = call.intParam("attendance_type", -1);
        String date = call.param("error_date", "");
        String time = call.param("supplement_time", "");
        if (state < 0 || state > 2 || (type != 0 && type != 1) || date.isEmpty() || time.isEmpty()) {
            return Reply.ok(object("status", 0, "msg", "The request is incomplete."));
        }
        date = day(date, "error_date");
        int allowed = setting("time_card_allow_count").getAsInt();
        int existed = 0;
        for (JsonObject card : store.where("supply_applications", "user", call.userId())) {
            if (text(card, "error_date", "").startsWith(date.substring(0, 7)) && number(card, "status", 0) != 3) {
                existed++;
                if (date.equals(text(card, "error_date", "")) && number(card, "attendance_type", -1) == type
                        && number(card, "status", 0) == 0) {
                    return Reply.ok(object("status", 0, "msg", "A request for this punch is already waiting."));
                }
            }
        }
        if (existed >= allowed) {
            return Reply.ok(object("status", 0, "msg", "No corrections left this month."));
        }
        JsonObject card = store.insert("supply_applications", object("user", call.userId(), "error_state", state,
                "error_date", date, "error_time", call.param("error_time", "").trim(), "supplement_time", clock(time).substring(0, 5),
                "reason", call.param("reason", ""), "attendance_type", type, "status", 0,
                "created_time", now(), "update_time", now(), "deny_reason", ""));
        return Reply.ok(object("status", 1, "id", number(card, "id", 0)));
    }

    /**
     * GET /api/app/teacher_attendance/supply_attendance_history/?page&month=yyyy-MM: the user's
     * requests for that month, newest first, ten a page.
     */
    private Reply timeCardHistory(Call call) {
        String month = call.param("month", "");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : store.where("supply_applications", "user", call.userId())) {
            if (month.isEmpty() || text(card, "error_date", "").startsWith(month)) {
                cards.add(card);
            }
        }
        cards.sort(Comparator.comparing((JsonObject card) -> text(card, "created_time", "")).thenComparing(card -> number(card, "id", 0)).reversed());
        int page = Math.max(1, call.intParam("page", 1));
        int pages = Math.max(1, (cards.size() + 9) / 10);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(cards.size(), page * 10); i++) {
            data.add(cardJson(call, cards.get(i)));
        }
        return Reply.ok(object("status", 1, "current_page", page, "page_nums", pages, "data", data));
    }

    /**
     * GET /api/app/teacher_attendance/supply_attendance_detail/?id: one of the user's requests.
     */
    private Reply timeCardDetail(Call call) {
        JsonObject card = ownCard(call, call.intParam("id", 0));
        JsonObject data = cardJson(call, card);
        data.addProperty("department", "Teaching staff");
        data.addProperty("deny_reason", text(card, "deny_reason", ""));
        data.addProperty("error_time", text(card, "error_time", ""));
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * POST /api/app/teacher_attendance/review_application/ {id, action_type: cancel}: the user
     * withdraws a request still waiting for approval.
     */
    private Reply reviewTimeCard(Call call) {
        JsonObject card = ownCard(call, call.intParam("id", 0));
        if (!"cancel".equals(call.param("action_type"))) {
            return Reply.ok(object("status", 0, "msg", "Only withdrawing is possible here."));
        }
        if (number(card, "status", 0) != 0) {
            return Reply.ok(object("status", 0, "msg", "Only a waiting request can be withdrawn."));
        }
        card.addProperty("status", 3);
        card.addProperty("update_time", now());
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/vehiclevenue/seal_application/nodes_detail/?kind=8: who approves a time card.
     */
    private Reply timeCardNodes(Call call) {
        JsonArray nodes = new JsonArray();
        int level = 1;
        for (JsonObject approver : store.where("time_card_approvers", "centre", number(call.user(), "centre", 0))) {
            nodes.add(object("level_no", level++, "group_name", text(approver, "group_name", ""),
                    "status", 0, "update_time", "", "users", users(call, approver.getAsJsonArray("users"))));
        }
        return Reply.ok(object("node_list", nodes));
    }

    /**
     * GET /api/workflow/form_approve/form_approve_detail/?form_id&kind=8: the request's way
     * through approval: the applicant, then each approving level with the request's state.
     */
    private Reply timeCardApproval(Call call) {
        if (!"8".equals(call.param("kind"))) {
            throw Reply.Failure.badRequest("Only time cards (kind 8) are answered here.");
        }
        JsonObject card = ownCard(call, call.intParam("form_id", 0));
        int status = number(card, "status", 0);
        JsonArray items = new JsonArray();
        JsonArray applicant = new JsonArray();
        applicant.add(call.userId());
        items.add(object("level_no", 0, "group_name", "Applicant", "status", status == 3 ? 3 : 1,
                "update_time", status == 3 ? text(card, "update_time", "") : text(card, "created_time", ""),
                "users", users(call, applicant)));
        int level = 1;
        for (JsonObject approver : store.where("time_card_approvers", "centre", number(call.user(), "centre", 0))) {
            items.add(object("level_no", level++, "group_name", text(approver, "group_name", ""),
                    "status", status == 3 ? 0 : status, "update_time", status == 1 || status == 2 ? text(card, "update_time", "") : "",
                    "users", users(call, approver.getAsJsonArray("users"))));
        }
        return Reply.ok(object("current_level_no", status == 0 ? 1 : 0, "items", items));
    }

    private JsonObject ownCard(Call call, int id) {
        JsonObject card = store.get("supply_applications", id);
        if (number(card, "user", 0) != call.userId()) {
            throw Reply.Failure.notFound();
        }
        return card;
    }

    private JsonObject cardJson(Call call, JsonObject card) {
        JsonObject user = store.find("users", number(card, "user", 0));
        return object("id", number(card, "id", 0),
                "name", user == null ? "" : HomePart.fullName(user),
                "avatar", user == null ? "" : HomePart.absolute(call, text(user, "avatar", "")),
                "error_date", text(card, "error_date", ""), "error_state", number(card, "error_state", 0),
                "supplement_time", text(card, "supplement_time", ""), "reason", text(card, "reason", ""),
                "status", number(card, "status", 0), "created_time", text(card, "created_time", ""));
    }

    private JsonArray users(Call call, JsonArray ids) {
        JsonArray users = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject user = store.find("users", id.getAsInt());
                if (user != null) {
                    users.add(object("user_id", number(user, "id", 0), "name", HomePart.fullName(user),
                            "avatar", HomePart.absolute(call, text(user, "avatar", ""))));
                }
            }
        }
        return users;
    }

    // ================================================================ daily health check-ins

    /**
     * POST /api/healthupdate/app/manager/ {date}: the centre's check-ins of the day for a user who
     * manages them: children and staff checked in, unwell, been to high-risk places, and one row
     * per class with its report.
     */
    private Reply healthManager(Call call) {
        JsonObject user = manager(call);
        String date = day(call.require("date"), "date");
        int centre = number(user, "centre", 0);
        JsonArray klasses = new JsonArray();
        int students = 0;
        int studentsIn = 0;
        int unwell = 0;
        for (JsonObject klass : store.where("classes", "centre", centre)) {
            int klassId = number(klass, "id", 0);
            int size = 0;
            int in = 0;
            int sick = 0;
            for (JsonObject student : store.where("students", "class", klassId)) {
                size++;
                JsonObject report = childReport(number(student, "id", 0), date);
                if (report != null) {
                    in++;
                    if (!symptoms(report).isEmpty()) {
                        sick++;
                    }
                }
            }
            students += size;
            studentsIn += in;
            unwell += sick;
            JsonObject classReport = dayRow("health_class_reports", "klass", klassId, date);
            JsonObject reporter = classReport == null ? null : store.find("users", number(classReport, "user", 0));
            klasses.add(object("klass", text(klass, "name", ""), "klass_id", klassId, "klass_students_num", size,
                    "no_of_check_in", in, "no_for_normal", in - sick, "no_for_sick", sick,
                    "submit_ornot", classReport != null,
                    "commit_user", reporter == null ? "" : HomePart.fullName(reporter),
                    "created_time", classReport == null ? "" : text(classReport, "created_time", "")));
        }
        int staff = 0;
        int staffIn = 0;
        int staffSick = 0;
        int highRisk = 0;
        for (JsonObject member : staffOf(centre)) {
            staff++;
            JsonObject record = staffRecord(number(member, "id", 0), 0, date);
            if (record != null) {
                staffIn++;
                if (!staffSymptoms(record).isEmpty()) {
                    staffSick++;
                }
                JsonObject profile = store.first("household_profiles", "user", number(member, "id", 0));
                if (profile != null && flag(profile, "has_been_highrisk", false)) {
                    highRisk++;
                }
            }
        }
        return Reply.ok(object("status", 1, "students_num", students, "check_in_students_num", studentsIn,
                "teachers_num", staff, "check_in_teachers_num", staffIn, "has_symptom_num", unwell + staffSick,
                "has_been_highrisk_num", highRisk, "normal_teacher_num", staffIn - staffSick,
                "unnormal_teacher_num", staffSick, "klasses", klasses));
    }

    /**
     * POST /api/healthupdate/app/submit_center_report/ {date}: the centre's report of the day, once.
     */
    private Reply submitCentreReport(Call call) {
        JsonObject user = manager(call);
        String date = day(call.require("date"), "date");
        int centre = number(user, "centre", 0);
        if (dayRow("health_centre_reports", "centre", centre, date) != null) {
            return Reply.ok(object("status", 0, "error_message", "The centre's report for this day is already in."));
        }
        store.insert("health_centre_reports", object("centre", centre, "date", date, "user", call.userId(), "created_time", now()));
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/healthupdate/app/teachers_info/?date: the staff who checked in (with their
     * temperature and symptoms) and those who did not.
     */
    private Reply healthTeachers(Call call) {
        String date = day(call.require("date"), "date");
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        int sick = 0;
        for (JsonObject member : staffOf(number(call.user(), "centre", 0))) {
            JsonObject row = object("id", number(member, "id", 0), "name", HomePart.fullName(member),
                    "avatar", HomePart.absolute(call, text(member, "avatar", "")));
            JsonObject record = staffRecord(number(member, "id", 0), 0, date);
            if (record == null) {
                out.add(row);
                continue;
            }
            JsonArray status = staffSymptoms(record);
            if (!status.isEmpty()) {
                sick++;
            }
            row.addProperty("temperature", record.get("temperature").getAsDouble());
            row.add("teacher_status", status);
            in.add(row);
        }
        return Reply.ok(object("check_in_teachers", in, "not_check_in_teachers", out,
                "overview", object("no_of_check_in", in.size(), "not_check_in", out.size(),
                        "no_for_normal", in.size() - sick, "no_for_sick", sick)));
    }

    /**
     * GET /api/healthupdate/app/klass_info/?date&klass_id: the class's children whose parents
     * reported that day (temperature and symptoms) and those not reported.
     */
    private Reply healthClass(Call call) {
        String date = day(call.require("date"), "date");
        JsonObject klass = ownClass(call, call.intParam("klass_id", 0));
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        int sick = 0;
        for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
            int id = number(student, "id", 0);
            JsonObject row = object("id", id, "student_id", id, "name", text(student, "fullname", ""),
                    "avatar", HomePart.absolute(call, text(student, "avatar", "")));
            JsonObject report = childReport(id, date);
            if (report == null) {
                out.add(row);
                continue;
            }
            JsonArray status = symptoms(report);
            if (!status.isEmpty()) {
                sick++;
            }
            row.addProperty("temperature", report.get("temperature").getAsDouble());
            row.add("student_status", status);
            in.add(row);
        }
        return Reply.ok(object("check_in_students", in, "not_check_in_students", out,
                "overview", object("no_of_check_in", in.size(), "not_check_in", out.size(),
                        "no_for_normal", in.size() - sick, "no_for_sick", sick)));
    }

    /**
     * POST /api/healthupdate/app/submit_klass_report/ {date, klass_id}: the class's report of the
     * day, once.
     */
    private Reply submitClassReport(Call call) {
        JsonObject klass = ownClass(call, call.intParam("klass_id", 0));
        String date = day(call.require("date"), "date");
        if (dayRow("health_class_reports", "klass", number(klass, "id", 0), date) != null) {
            return Reply.ok(object("status", 0, "error_message", "This class's report for the day is already in."));
        }
        store.insert("health_class_reports", object("klass", number(klass, "id", 0), "date", date,
                "user", call.userId(), "created_time", now()));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/healthupdate/app/remind_guardians/ (children's ids) and remind_teachers/ (staff
     * ids) {id_list}: a reminder to each guardian of those children, or to each of those staff.
     */
    private Reply remind(Call call, String kind) {
        JsonElement ids = call.json().get("id_list");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.ok(object("status", 0, "error_message", "There is nobody to remind."));
        }
        String today = LocalDate.now().format(DAY);
        for (JsonElement id : ids.getAsJsonArray()) {
            if ("guardian".equals(kind)) {
                JsonObject student = ownStudent(call, id.getAsInt());
                for (JsonObject guardian : store.where("guardians", "students", number(student, "id", 0))) {
                    store.insert("health_reminders", object("kind", kind, "target", number(guardian, "id", 0),
                            "student", number(student, "id", 0), "date", today, "user", call.userId()));
                }
            } else {
                JsonObject member = store.get("users", id.getAsInt());
                if (number(member, "centre", 0) != number(call.user(), "centre", 0)) {
                    throw Reply.Failure.notFound();
                }
                store.insert("health_reminders", object("kind", kind, "target", number(member, "id", 0),
                        "date", today, "user", call.userId()));
            }
        }
        return Reply.ok(object("status", 1));
    }

    // ---------------------------------------------------------------- my family's temperature

    /**
     * GET /api/healthupdate/app/is_first_register/: is_first while the user has no household
     * profile.
     */
    private Reply isFirstRegister(Call call) {
        return Reply.ok(object("is_first", store.first("household_profiles", "user", call.userId()) == null));
    }

    /**
     * GET /api/healthupdate/app/temperature_info/: the user and each family member, with what was
     * reported for them today; update_time is when that was.
     */
    private Reply temperatureInfo(Call call) {
        String today = LocalDate.now().format(DAY);
        String updated = "";
        JsonArray self = new JsonArray();
        JsonObject mine = temperatureRow(object("person_id", 0, "name", HomePart.fullName(call.user()), "relationship", ""),
                staffRecord(call.userId(), 0, today));
        self.add(mine);
        JsonArray family = new JsonArray();
        for (JsonObject member : store.where("household_members", "user", call.userId())) {
            family.add(temperatureRow(object("person_id", number(member, "id", 0), "name", text(member, "name", ""),
                    "relationship", text(member, "relationship", "")), staffRecord(call.userId(), number(member, "id", 0), today)));
        }
        for (JsonObject record : store.where("staff_health_records", "user", call.userId())) {
            if (today.equals(rowDate(record)) && text(record, "created_time", "").compareTo(updated) > 0) {
                updated = text(record, "created_time", "");
            }
        }
        return Reply.ok(object("status", 1, "update_time", updated, "teacher", self, "teacher_family", family));
    }

    /**
     * POST /api/healthupdate/app/submit_temperature/ {teacher[], teacher_family[]}: today's
     * temperature, location and symptoms of each person (a later report replaces the earlier
     * one). Every entry needs a temperature of 34-43 ℃, a location and a symptom answer.
     */
    private Reply submitTemperature(Call call) {
        JsonObject body = call.json();
        List<JsonObject> entries = new ArrayList<>();
        for (String group : new String[]{"teacher", "teacher_family"}) {
            JsonElement list = body.get(group);
            if (list != null && list.isJsonArray()) {
                for (JsonElement entry : list.getAsJsonArray()) {
                    JsonObject person = entry.getAsJsonObject().deepCopy();
                    person.addProperty("group", group);
                    entries.add(person);
                }
            }
        }
        if (entries.isEmpty()) {
            throw Reply.Failure.badRequest("Nothing to submit.");
        }
        for (JsonObject person : entries) {
            int personId = "teacher".equals(text(person, "group", "")) ? 0 : number(person, "person_id", 0);
            if (personId != 0) {
                JsonObject member = store.get("household_members", personId);
                if (number(member, "user", 0) != call.userId()) {
                    throw Reply.Failure.notFound();
                }
            }
            JsonElement temperature = person.get("temperature");
            double degrees = temperature == null || temperature.isJsonNull() ? 0 : temperature.getAsDouble();
            if (degrees < 34 || degrees > 43) {
                throw badField("temperature", "Enter a temperature between 34 and 43.");
            }
            if (text(person, "location", "").trim().isEmpty()) {
                throw badField("location", "Enter where the person is.");
            }
            if (!person.has("has_symptom") || person.get("has_symptom").isJsonNull()) {
                throw badField("has_symptom", "Say whether there are symptoms.");
            }
            person.addProperty("person_id", personId);
        }
        String today = LocalDate.now().format(DAY);
        for (JsonObject person : entries) {
            JsonObject old = staffRecord(call.userId(), number(person, "person_id", 0), today);
            if (old != null) {
                store.delete("staff_health_records", number(old, "id", 0));
            }
            JsonObject record = object("user", call.userId(), "date", today, "created_time", now());
            for (String field : new String[]{"person_id", "name", "relationship", "temperature", "location", "has_symptom",
                    "has_cough", "has_dyspnea", "is_fever", "has_other_symptom", "other_symptom_desc"}) {
                JsonElement value = person.get(field);
                record.add(field, value == null ? JsonNull.INSTANCE : value);
            }
            store.insert("staff_health_records", record);
        }
        return Reply.ok(object("status", 1));
    }

    private static JsonObject temperatureRow(JsonObject row, JsonObject record) {
        for (String field : new String[]{"temperature", "location", "has_symptom", "has_cough", "has_dyspnea", "is_fever",
                "has_other_symptom", "other_symptom_desc"}) {
            JsonElement value = record == null ? null : record.get(field);
            row.add(field, value == null ? JsonNull.INSTANCE : value);
        }
        return row;
    }

    // ---------------------------------------------------------------- household profile

    /**
     * GET /api/healthupdate/app/source_info/: what the app knows of the user, to start the
     * household profile with.
     */
    private Reply sourceInfo(Call call) {
        JsonArray teacher = new JsonArray();
        teacher.add(object("teacher_id", call.userId(), "name", HomePart.fullName(call.user()),
                "phone", text(call.user(), "mobile_number", ""), "address", text(call.user(), "address", "")));
        return Reply.ok(object("status", 1, "teacher", teacher));
    }

    /**
     * GET /api/healthupdate/app/show_info/: the user's household profile and family members.
     */
    private Reply showInfo(Call call) {
        JsonObject profile = store.first("household_profiles", "user", call.userId());
        if (profile == null) {
            throw Reply.Failure.notFound();
        }
        JsonArray teacher = new JsonArray();
        teacher.add(profile);
        JsonArray family = new JsonArray();
        for (JsonObject member : store.where("household_members", "user", call.userId())) {
            family.add(member);
        }
        return Reply.ok(object("status", 1, "teacher", teacher, "teacher_family", family));
    }

    private static final String[] PROFILE_FIELDS = {"name", "phone", "address", "relationship", "has_been_highrisk", "city",
            "in_time", "return_time", "transportation", "transportation_number", "has_touch", "touch_name",
            "touch_address", "touch_phone", "vaccinated", "not_vaccinated_reason", "has_been_hospital"};

    /**
     * POST /api/healthupdate/app/register_info/ (first time) and edit_info/ {teacher[1],
     * teacher_family[]}: the user's own entry and the family members (on edit, a member with id 0
     * is new). Each entry needs has_been_hospital 1-3 and a vaccination reason when not
     * vaccinated; each member a name.
     */
    private Reply saveProfile(Call call, boolean register) {
        JsonObject body = call.json();
        JsonObject existing = store.first("household_profiles", "user", call.userId());
        if (register && existing != null) {
            throw Reply.Failure.badRequest("Your household profile is already registered.");
        }
        if (!register && existing == null) {
            throw Reply.Failure.badRequest("Register your household profile first.");
        }
        JsonElement teacher = body.get("teacher");
        if (teacher == null || !teacher.isJsonArray() || teacher.getAsJsonArray().size() != 1) {
            throw badField("teacher", "Your own entry is required.");
        }
        JsonObject own = teacher.getAsJsonArray().get(0).getAsJsonObject();
        checkProfile(own);
        List<JsonObject> family = new ArrayList<>();
        JsonElement members = body.get("teacher_family");
        if (members != null && members.isJsonArray()) {
            for (JsonElement member : members.getAsJsonArray()) {
                JsonObject entry = member.getAsJsonObject();
                checkProfile(entry);
                if (text(entry, "name", "").trim().isEmpty()) {
                    throw badField("name", "Each family member needs a name.");
                }
                int id = number(entry, "id", 0);
                if (!register && id != 0 && number(store.get("household_members", id), "user", 0) != call.userId()) {
                    throw Reply.Failure.notFound();
                }
                family.add(entry);
            }
        }
        JsonObject profile = existing != null ? existing : store.insert("household_profiles",
                object("user", call.userId(), "teacher_id", call.userId()));
        copyProfile(own, profile);
        for (JsonObject entry : family) {
            int id = register ? 0 : number(entry, "id", 0);
            JsonObject member = id == 0 ? store.insert("household_members", object("user", call.userId())) : store.get("household_members", id);
            copyProfile(entry, member);
        }
        return Reply.ok(object("status", 1));
    }

    private static void checkProfile(JsonObject entry) {
        int hospital = number(entry, "has_been_hospital", 0);
        if (hospital < 1 || hospital > 3) {
            throw badField("has_been_hospital", "Say where the person has been lately.");
        }
        if (!flag(entry, "vaccinated", false) && text(entry, "not_vaccinated_reason", "").trim().isEmpty()) {
            throw badField("not_vaccinated_reason", "Say why the person is not vaccinated.");
        }
    }

    private static void copyProfile(JsonObject from, JsonObject to) {
        for (String field : PROFILE_FIELDS) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) {
                to.add(field, value);
            } else if (!to.has(field)) {
                to.add(field, field.startsWith("has_") || field.equals("vaccinated") ? new JsonPrimitive(false) : new JsonPrimitive(""));
            }
        }
        if (to.get("has_been_hospital").isJsonPrimitive() && to.get("has_been_hospital").getAsJsonPrimitive().isBoolean()) {
            to.addProperty("has_been_hospital", 1);
        }
    }

    /**
     * POST /api/healthupdate/app/delete_member/ {id}: removes one of the user's family members.
     */
    private Reply deleteMember(Call call) {
        JsonObject member = store.get("household_members", call.intParam("id", 0));
        if (number(member, "user", 0) != call.userId()) {
            throw Reply.Failure.notFound();
        }
        store.delete("household_members", number(member, "id", 0));
        return Reply.ok(object("status", 1));
    }

    // ================================================================ helpers

    private JsonObject manager(Call call) {
        if (!flag(call.user(), "can_manage_healthupdate", false)) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not manage the health check-ins."));
        }
        return call.user();
    }

    private List<JsonObject> staffOf(int centre) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject user : store.where("users", "centre", centre)) {
            if (flag(user, "active", true)) {
                staff.add(user);
            }
        }
        return staff;
    }

    private JsonObject staffRecord(int user, int person, String date) {
        for (JsonObject record : store.where("staff_health_records", "user", user)) {
            if (date.equals(rowDate(record)) && number(record, "person_id", 0) == person) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray staffSymptoms(JsonObject record) {
        JsonArray status = new JsonArray();
        if (flag(record, "is_fever", false)) {
            status.add("Fever");
        }
        if (flag(record, "has_cough", false)) {
            status.add("Cough");
        }
        if (flag(record, "has_dyspnea", false)) {
            status.add("Short of breath");
        }
        if (flag(record, "has_other_symptom", false)) {
            status.add(text(record, "other_symptom_desc", "Other"));
        }
        return status;
    }

    /**
     * A parent's report for the child that day.
     */
    private JsonObject childReport(int student, String date) {
        for (JsonObject report : store.where("health_reports", "student", student)) {
            if (date.equals(rowDate(report))) {
                return report;
            }
        }
        return null;
    }

    /**
     * The row's "date", or for seed rows that give days_ago instead, that many days before today.
     */
    static String rowDate(JsonObject row) {
        return row.has("days_ago") ? LocalDate.now().minusDays(number(row, "days_ago", 0)).format(DAY) : text(row, "date", "");
    }

    private static JsonArray symptoms(JsonObject report) {
        JsonElement symptoms = report.get("symptoms");
        return symptoms != null && symptoms.isJsonArray() ? symptoms.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private JsonObject dayRow(String table, String field, int value, String date) {
        for (JsonObject row : store.where(table, field, value)) {
            if (date.equals(text(row, "date", ""))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The classes the user teaches; a principal has every class of the centre.
     */
    private List<JsonObject> classesOf(JsonObject user) {
        if (isPrincipal(user)) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    private static boolean isPrincipal(JsonObject user) {
        return "Principal".equals(text(user, "type", ""));
    }

    private boolean teaches(JsonObject user, JsonObject enrichmentClass) {
        if (number(enrichmentClass, "centre", 0) != number(user, "centre", 0)) {
            return false;
        }
        if (isPrincipal(user)) {
            return true;
        }
        JsonElement teachers = enrichmentClass.get("teachers");
        if (teachers != null && teachers.isJsonArray()) {
            for (JsonElement id : teachers.getAsJsonArray()) {
                if (id.getAsInt() == number(user, "id", 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The class, when it is one of the user's (else 403; 404 when there is none).
     */
    private JsonObject ownClass(Call call, int id) {
        JsonObject klass = store.get("classes", id);
        for (JsonObject mine : classesOf(call.user())) {
            if (number(mine, "id", 0) == id) {
                return klass;
            }
        }
        throw new Reply.Failure(403, Reply.message("detail", "Not your class."));
    }

    /**
     * The child, when in one of the user's classes (else 403; 404 when there is none).
     */
    private JsonObject ownStudent(Call call, int id) {
        JsonObject student = store.get("students", id);
        ownClass(call, number(student, "class", 0));
        return student;
    }

    /**
     * The child's records of the day, oldest first.
     */
    private List<JsonObject> recordsOf(int student, String date) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : store.where("attendances", "student", student)) {
            if (date.equals(text(record, "date", ""))) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing((JsonObject record) -> text(record, "recorded_on", "")).thenComparing(record -> number(record, "id", 0)));
        return records;
    }

    private static JsonObject latest(List<JsonObject> records, int type) {
        JsonObject found = null;
        for (JsonObject record : records) {
            if (number(record, "attendance_type", -1) == type) {
                found = record;
            }
        }
        return found;
    }

    private static boolean isAfter(JsonObject a, JsonObject b) {
        if (a == null || b == null) {
            return false;
        }
        int order = text(a, "recorded_on", "").compareTo(text(b, "recorded_on", ""));
        return order > 0 || order == 0 && number(a, "id", 0) > number(b, "id", 0);
    }

    /**
     * The day's latest sign-in and sign-out, as the lists show them.
     */
    private static JsonArray signRecords(Call call, List<JsonObject> records) {
        JsonArray signs = new JsonArray();
        for (int type = 0; type <= 1; type++) {
            JsonObject record = latest(records, type);
            if (record != null) {
                signs.add(object("type", type == 0 ? "sign_in" : "sign_out", "id", number(record, "id", 0),
                        "authorized_pick_up", text(record, "pick_up_name", ""), "time", text(record, "recorded_on", ""),
                        "temp", text(record, "temperature", "")));
            }
        }
        return signs;
    }

    private JsonObject overviewJson(int student, int klass, String date, List<JsonObject> records) {
        JsonObject overview = findOverview(student, date);
        int id = overview == null ? 0 : number(overview, "id", 0);
        JsonArray set = new JsonArray();
        for (JsonObject record : records) {
            set.add(object("id", number(record, "id", 0), "attendance_type", number(record, "attendance_type", 0),
                    "daily_overview", id, "pick_up", text(record, "pick_up_name", ""),
                    "recorded_on", text(record, "recorded_on", "").length() >= 19 ? text(record, "recorded_on", "").substring(11) : "00:00:00",
                    "temperature", text(record, "temperature", ""), "weight", text(record, "weight", "")));
        }
        return object("id", id, "daily_remarks", overview == null ? 0 : number(overview, "daily_remarks", 0),
                "klass", klass, "overview_date", date, "student", student, "studentattendance_set", set);
    }

    private JsonObject findOverview(int student, String date) {
        for (JsonObject overview : store.where("daily_overviews", "student", student)) {
            if (date.equals(text(overview, "overview_date", ""))) {
                return overview;
            }
        }
        return null;
    }

    /**
     * The child's overview of the day, made when missing.
     */
    private JsonObject overview(int student, int klass, String date) {
        JsonObject overview = findOverview(student, date);
        return overview != null ? overview : store.insert("daily_overviews",
                object("student", student, "klass", klass, "overview_date", date, "daily_remarks", 0));
    }

    private JsonObject addRecordReply(Call call, JsonObject student, String date) {
        int id = number(student, "id", 0);
        return object("student_id", id, "fullname", text(student, "fullname", ""),
                "avatar", HomePart.absolute(call, text(student, "avatar", "")),
                "daily_overview_id", number(findOverview(id, date), "id", 0),
                "attendance_record", signRecords(call, recordsOf(id, date)));
    }

    /**
     * An approved leave (student_leaves, shared with the leave part, whose parents' requests wait
     * as pending) that covers the day.
     */
    private JsonObject leaveOn(int student, String date) {
        for (JsonObject leave : store.where("student_leaves", "student", student)) {
            if ("approved".equals(text(leave, "status", ""))
                    && text(leave, "from_date", "9").compareTo(date) <= 0 && text(leave, "to_date", "").compareTo(date) >= 0) {
                return leave;
            }
        }
        return null;
    }

    private static boolean isSickLeave(JsonObject leave) {
        String type = text(leave, "leave_type", "");
        return "MC".equals(type) || type.toLowerCase(Locale.ROOT).contains("sick");
    }

    private boolean isVerified(int klass, String date) {
        return verification(klass, date) != null;
    }

    private JsonObject verification(int klass, String date) {
        return dayRow("attendance_verifications", "klass", klass, date);
    }

    private JsonElement setting(String name) {
        JsonElement value = store.value(name);
        if (value == null) {
            throw new IllegalStateException("stand-in: seed setting " + name + " is missing");
        }
        return value;
    }

    /**
     * A "yyyy-MM-dd" date, else 400 on that field.
     */
    static String day(String text, String field) {
        try {
            return LocalDate.parse(text == null ? "" : text.trim(), DAY).format(DAY);
        } catch (RuntimeException e) {
            throw badField(field, "Enter a date as yyyy-MM-dd.");
        }
    }

    /**
     * "H:m", "HH:mm" or "HH:mm:ss" as "HH:mm:ss", else 400.
     */
    static String clock(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split(":");
        try {
            if (parts.length < 2 || parts.length > 3) {
                throw new NumberFormatException();
            }
            return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    parts.length == 3 ? Integer.parseInt(parts[2]) : 0).format(CLOCK);
        } catch (RuntimeException e) {
            throw badField("recorded_on", "Enter a time as HH:mm.");
        }
    }

    /**
     * "" for no temperature (empty, "0" or "0.0"); otherwise 34-43 ℃ with one decimal, else 400.
     */
    static String temperature(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        double degrees;
        try {
            degrees = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw badField("temperature", "Enter a temperature in ℃.");
        }
        if (degrees == 0) {
            return "";
        }
        if (degrees < 34 || degrees > 43) {
            throw badField("temperature", "Enter a temperature between 34 and 43.");
        }
        return String.format(Locale.ROOT, "%.1f", degrees);
    }

    static YearMonth month(String text) {
        try {
            return YearMonth.parse(text.trim(), DateTimeFormatter.ofPattern("MM-yyyy"));
        } catch (RuntimeException e) {
            throw badField("month", "Enter a month as MM-yyyy.");
        }
    }

    static Reply.Failure badField(String field, String message) {
        return new Reply.Failure(400, object(field, array(List.of(new JsonPrimitive(message)))));
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
