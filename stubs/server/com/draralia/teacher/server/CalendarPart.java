// Stand-in for the app's REST backend (see StandIn): the calendar part (home calendar, events,
// centre logs, enquiries, switching centre, online lessons).
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Endpoints of the home calendar (events with their types and reminders, teachers' leaves and
 * birthdays of the month, the attendance summary, the notice count), the centre logs and their
 * replies, enquiries and their follow-ups, switching to the user's account at another centre,
 * and online lessons with their meetings. Tables: calendar_event_types, calendar_events,
 * teacher_leaves, centre_logs, enquiry_sources, enquiry_channels, enquiry_statuses,
 * enquiry_intentions, enquiries, enquiry_followups, lessons; it reads users, classes, students,
 * roles, attendances and student_leaves, and keeps the enquiry notices in notifications.
 */
public final class CalendarPart extends Part {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Centre log types, in the app's log_type order.
     */
    private static final String[] LOG_TYPES = {"Normal", "Accident", "Outbreak", "Deviation", "Activity",
            "Others", "Centre matters", "Parent feedback", "Health"};

    @Override
    protected void routes(Routes routes) {
        // home calendar
        routes.get("/api/calendarevent/event/", this::monthEvents);
        routes.get("/api/calendarevent/eventtype/", this::eventTypes);
        routes.post("/api/calendarevent/event/", this::addEvent);
        routes.put("/api/calendarevent/event/update/", this::updateEvent);
        routes.get("/api/calendarevent/event/{id}/delete/", this::deleteEvent);
        routes.get("/api/attendance/app/student/static/", this::attendanceSummary);
        routes.get("/api/calendarevent/notificationplus/", this::noticeCount);
        // centre logs
        routes.get("/api/calendarevent/centerlog/", this::centreLogs);
        routes.post("/api/calendarevent/centerlog/", this::addCentreLog);
        routes.post("/api/calendarevent/app/center_log/edit/", this::editCentreLog);
        routes.post("/api/calendarevent/app/center_log/del/", this::deleteCentreLog);
        // enquiries
        routes.get("/api/admission/app_enquiry/get_source/", call -> Reply.ok(choices(call, "enquiry_sources")));
        routes.get("/api/admission/app_enquiry/get_channel/", call -> Reply.ok(choices(call, "enquiry_channels")));
        routes.post("/api/admission/app_enquiry/", this::addEnquiry);
        routes.get("/api/enquiry/list/", this::enquiryList);
        routes.get("/api/enquiry/list/pending-followup/", this::pendingEnquiries);
        routes.get("/api/enquiry/followup-status/", this::followupStatuses);
        routes.get("/api/enquiry/enrollmentform/{id}/", this::enquiryDetail);
        routes.post("/api/enquiry/followup/", this::addFollowup);
        routes.put("/api/enquiry/followup/{id}/", this::updateFollowup);
        routes.delete("/api/enquiry/followup/{id}/", this::deleteFollowup);
        // switching centre
        routes.get("/api/diilight_switch_teacher/{id}/", this::switchTeacher);
        // online lessons
        routes.get("/api/broadcasting/schedule/list/", this::lessonList);
        routes.get("/api/broadcasting/schedule/attendee-list/", this::attendeeList);
        routes.post("/api/broadcasting/schedule/create-update/", this::saveLesson);
        routes.get("/api/broadcasting/schedule/{id}/", this::lessonDetail);
        routes.post("/api/zoommeeting/meeting/create/", this::createMeeting);
        routes.get("/api/zoommeeting/meeting/{id}/end/", this::endMeeting);
        // the meeting vendor's API (AppPaths.meetingApiUrl)
        routes.get("/zoom/v2/users/{id}/token", this::meetingToken);
    }

    // ================================================================ home calendar

    /**
     * GET /api/calendarevent/event/?birth_month=MM-yyyy&showall=1: the month's events of the
     * centre, each listed under every day of the month it covers ("data": {day: [events],
     * "date_list": [days]}), the approved leaves of its teachers ("leave_list") and the students'
     * and teachers' birthdays in that month ("student_info", "teacher_info").
     */
    private Reply monthEvents(Call call) {
        YearMonth month = parseMonth(call.param("birth_month"));
        LocalDate first = month.atDay(1);
        LocalDate last = month.atEndOfMonth();
        int centre = centreId(call);

        TreeMap<String, JsonArray> days = new TreeMap<>();
        for (JsonObject event : store.where("calendar_events", "centre", centre)) {
            LocalDate start = LocalDateTime.parse(text(event, "date_start", ""), ISO).toLocalDate();
            LocalDate end = LocalDateTime.parse(text(event, "date_end", ""), ISO).toLocalDate();
            for (LocalDate day = start.isBefore(first) ? first : start; !day.isAfter(end) && !day.isAfter(last);
                 day = day.plusDays(1)) {
                days.computeIfAbsent(day.format(DAY), k -> new JsonArray()).add(eventView(event));
            }
        }
        JsonObject data = new JsonObject();
        JsonArray dateList = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            dateList.add(day.getKey());
            data.add(day.getKey(), day.getValue());
        }
        data.add("date_list", dateList);

        JsonArray leaves = new JsonArray();
        for (JsonObject leave : store.all("teacher_leaves")) {
            JsonObject teacher = store.find("users", number(leave, "teacher", 0));
            if (teacher == null || number(teacher, "centre", 0) != centre
                    || !"approved".equals(text(leave, "status", "approved"))) {
                continue;
            }
            LocalDate from = LocalDate.parse(text(leave, "from_date", ""), DAY);
            LocalDate to = LocalDate.parse(text(leave, "to_date", ""), DAY);
            if (from.isAfter(last) || to.isBefore(first)) {
                continue;
            }
            leaves.add(object(
                    "teacher_name", HomePart.fullName(teacher),
                    "from_date", from.format(DAY),
                    "to_date", to.format(DAY),
                    "show_time", from.format(DAY),
                    "from_date_hour", text(leave, "from_date_hour", "09:00"),
                    "to_date_hour", text(leave, "to_date_hour", "18:00"),
                    "leave_type", text(leave, "leave_type", ""),
                    "day_type", text(leave, "day_type", "Full Day")));
        }

        JsonArray students = new JsonArray();
        for (JsonObject klass : store.where("classes", "centre", centre)) {
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                String birthday = birthdayIn(month, text(student, "date_of_birth", null));
                if (birthday != null) {
                    students.add(object("date", birthday, "student", text(student, "fullname", "")));
                }
            }
        }
        JsonArray teachers = new JsonArray();
        for (JsonObject user : store.where("users", "centre", centre)) {
            String birthday = birthdayIn(month, text(user, "date_of_birth", null));
            if (birthday != null && flag(user, "active", true)) {
                teachers.add(object("date", birthday, "student", HomePart.fullName(user)));
            }
        }
        return Reply.ok(object("status", 1, "data", data, "leave_list", leaves,
                "student_info", students, "teacher_info", teachers));
    }

    /**
     * GET /api/calendarevent/eventtype/: the centre's event types.
     */
    private Reply eventTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject type : store.where("calendar_event_types", "centre", centreId(call))) {
            types.add(object("id", number(type, "id", 0), "title", text(type, "title", ""),
                    "color", text(type, "color", "#2F739D"), "is_default", flag(type, "is_default", true)));
        }
        return Reply.ok(object("status", 1, "data", types));
    }

    /**
     * POST /api/calendarevent/event/ {title, describe, date_start, date_end ("yyyy-MM-dd HH:mm"),
     * type, remind_before, remind_time, remind_klass[], remind_teachers[]}: a new event, for users
     * granted calendar_event add.
     */
    private Reply addEvent(Call call) {
        requireGrant(call, "calendar_event", "add");
        JsonObject event = new JsonObject();
        event.addProperty("centre", centreId(call));
        event.addProperty("created_by", call.userId());
        fillEvent(call, event);
        store.insert("calendar_events", event);
        return Reply.ok(object("status", 1, "id", number(event, "id", 0)));
    }

    /**
     * PUT /api/calendarevent/event/update/ {pk, ...the fields of a new event}: for users granted
     * calendar_event update.
     */
    private Reply updateEvent(Call call) {
        requireGrant(call, "calendar_event", "update");
        JsonObject event = centreRow(call, "calendar_events", call.intParam("pk", 0));
        fillEvent(call, event);
        return Reply.ok(object("status", 1, "id", number(event, "id", 0)));
    }

    /**
     * GET /api/calendarevent/event/{id}/delete/: for users granted calendar_event delete.
     */
    private Reply deleteEvent(Call call) {
        requireGrant(call, "calendar_event", "delete");
        JsonObject event = centreRow(call, "calendar_events", call.pathInt("id"));
        store.delete("calendar_events", number(event, "id", 0));
        return Reply.ok(object("status", 1));
    }

    private void fillEvent(Call call, JsonObject event) {
        String title = call.require("title").trim();
        LocalDateTime start = parseMinute(call.require("date_start"), "date_start");
        LocalDateTime end = parseMinute(call.require("date_end"), "date_end");
        if (end.isBefore(start)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "The event ends before it starts."));
        }
        int typeId = call.intParam("type", 0);
        JsonObject type = store.find("calendar_event_types", typeId);
        if (type == null || number(type, "centre", 0) != centreId(call)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Unknown event type."));
        }
        event.addProperty("title", title);
        event.addProperty("describe", call.param("describe", ""));
        event.addProperty("date_start", start.format(ISO));
        event.addProperty("date_end", end.format(ISO));
        event.addProperty("type", typeId);
        event.addProperty("remind_before", call.intParam("remind_before", 0));
        put(event, "remind_time", call.param("remind_time"));
        event.add("remind_klass", ids(call.json().get("remind_klass")));
        event.add("remind_teachers", ids(call.json().get("remind_teachers")));
    }

    private JsonObject eventView(JsonObject event) {
        JsonObject type = store.find("calendar_event_types", number(event, "type", 0));
        return object(
                "id", number(event, "id", 0),
                "title", text(event, "title", ""),
                "describe", text(event, "describe", ""),
                "date_start", text(event, "date_start", ""),
                "date_end", text(event, "date_end", ""),
                "type", object("id", number(event, "type", 0),
                        "title", type == null ? "Undefined" : text(type, "title", ""),
                        "color", type == null ? "#2F739D" : text(type, "color", "#2F739D")),
                "remind_before", number(event, "remind_before", 0),
                "remind_time", event.get("remind_time"),
                "remind_klass", event.has("remind_klass") ? event.get("remind_klass") : new JsonArray(),
                "remind_teachers", event.has("remind_teachers") ? event.get("remind_teachers") : new JsonArray());
    }

    /**
     * GET /api/attendance/app/student/static/?klass_id: today's attendance of the class, or of
     * all the user's classes for klass_id 0: the class size, those signed in (attendances with
     * attendance_type 0, as the attendance screens record a sign-in), those on personal or sick leave (student_leaves), the rest absent.
     */
    private Reply attendanceSummary(Call call) {
        int klassId = call.intParam("klass_id", 0);
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject klass : classesOf(call.user())) {
            if (klassId == 0 || number(klass, "id", 0) == klassId) {
                classes.add(klass);
            }
        }
        if (klassId != 0 && classes.isEmpty()) {
            throw Reply.Failure.notFound();
        }
        String today = LocalDate.now().format(DAY);
        int total = 0;
        int present = 0;
        int personal = 0;
        int sick = 0;
        for (JsonObject klass : classes) {
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                total++;
                int id = number(student, "id", 0);
                boolean in = false;
                for (JsonObject record : store.where("attendances", "student", id)) {
                    in |= text(record, "recorded_on", "").startsWith(today) && number(record, "attendance_type", -1) == 0;
                }
                JsonObject leave = leaveOn(id, today);
                if (in) {
                    present++;
                } else if (leave != null) {
                    if (text(leave, "leave_type", "").toUpperCase().contains("MC")
                            || text(leave, "leave_type", "").toLowerCase().contains("sick")) {
                        sick++;
                    } else {
                        personal++;
                    }
                }
            }
        }
        JsonObject data = object("klass_id", klassId,
                "klass_name", classes.size() == 1 ? text(classes.get(0), "name", "") : "",
                "total", total, "present", present, "absent", total - present - personal - sick,
                "personal_num", personal, "sick_num", sick);
        return Reply.ok(object("status", 1, "data", data));
    }

    private JsonObject leaveOn(int student, String day) {
        for (JsonObject leave : store.where("student_leaves", "student", student)) {
            if (text(leave, "from_date", "9").compareTo(day) <= 0 && text(leave, "to_date", "").compareTo(day) >= 0
                    && !"rejected".equals(text(leave, "status", ""))) {
                return leave;
            }
        }
        return null;
    }

    /**
     * GET /api/calendarevent/notificationplus/?page&page_siz: how many of the user's notices are
     * unread ("total").
     */
    private Reply noticeCount(Call call) {
        int total = 0;
        for (JsonObject notice : store.where("notifications", "user", call.userId())) {
            if (!flag(notice, "is_read", false)) {
                total++;
            }
        }
        return Reply.ok(object("status", 1, "total", total));
    }

    // ================================================================ centre logs

    /**
     * GET /api/calendarevent/centerlog/?page&page_siz&end=yyyy-MM-dd&log_type: the centre's logs
     * written on or before "end", newest first, page_siz a page ("data"), with the days of that
     * page ("date_list"); ?id= gives that one log alone.
     */
    private Reply centreLogs(Call call) {
        String id = call.param("id");
        if (id != null && !id.isEmpty()) {
            JsonObject log = centreRow(call, "centre_logs", call.intParam("id", 0));
            return Reply.ok(object("data", array(List.of(logView(call, log))), "date_list", new JsonArray()));
        }
        String end = call.param("end", "");
        int logType = call.intParam("log_type", -1);
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.where("centre_logs", "centre", centreId(call))) {
            if (number(log, "parent_log", 0) != 0) {
                continue;
            }
            if (!end.isEmpty() && text(log, "createtime", "").substring(0, 10).compareTo(end) > 0) {
                continue;
            }
            if (logType >= 0 && number(log, "log_type", 0) != logType) {
                continue;
            }
            logs.add(log);
        }
        logs.sort(Comparator.comparing((JsonObject log) -> text(log, "createtime", "")).reversed());
        int size = Math.max(1, call.intParam("page_siz", 10));
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(logs.size(), (page - 1) * size);
        int to = Math.min(logs.size(), from + size);
        JsonArray rows = new JsonArray();
        TreeSet<String> dates = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject log : logs.subList(from, to)) {
            rows.add(logView(call, log));
            dates.add(text(log, "createtime", "").substring(0, 10));
        }
        JsonArray dateList = new JsonArray();
        for (String date : dates) {
            dateList.add(date);
        }
        return Reply.ok(object("data", rows, "date_list", dateList,
                "paginate", object("page", page, "page_siz", size, "total", logs.size(), "has_next", to < logs.size())));
    }

    /**
     * POST /api/calendarevent/centerlog/ {content, parent_log, createtime, log_type, file_key,
     * file_name}: a new log, or a reply to the log parent_log names.
     */
    private Reply addCentreLog(Call call) {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Reply.Failure(400, object("status", 0, "detail", "The log is empty."));
        }
        JsonObject log = new JsonObject();
        log.addProperty("centre", centreId(call));
        log.addProperty("create_by", call.userId());
        log.addProperty("content", content);
        int parent = call.intParam("parent_log", 0);
        if (parent != 0) {
            centreRow(call, "centre_logs", parent);
            log.addProperty("parent_log", parent);
            log.addProperty("createtime", LocalDateTime.now().format(SECOND));
            log.addProperty("log_type", 0);
        } else {
            log.addProperty("parent_log", 0);
            log.addProperty("createtime", parseSecond(call.param("createtime")).format(SECOND));
            fillLogType(call, log);
            fillLogFile(call, log);
        }
        store.insert("centre_logs", log);
        return Reply.ok(object("status", 1, "id", number(log, "id", 0)));
    }

    /**
     * POST /api/calendarevent/app/center_log/edit/ {id, content, createtime, log_type, file_key,
     * file_name}: for users granted center_log view, as the app shows the edit menu to them.
     */
    private Reply editCentreLog(Call call) {
        requireGrant(call, "center_log", "view");
        JsonObject log = centreRow(call, "centre_logs", call.intParam("id", 0));
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Reply.Failure(400, object("status", 0, "detail", "The log is empty."));
        }
        log.addProperty("content", content);
        if (call.param("createtime") != null) {
            log.addProperty("createtime", parseSecond(call.param("createtime")).format(SECOND));
        }
        fillLogType(call, log);
        fillLogFile(call, log);
        return Reply.ok(object("status", 1, "id", number(log, "id", 0)));
    }

    /**
     * POST /api/calendarevent/app/center_log/del/ {id}: the log and its replies.
     */
    private Reply deleteCentreLog(Call call) {
        requireGrant(call, "center_log", "view");
        JsonObject log = centreRow(call, "centre_logs", call.intParam("id", 0));
        int id = number(log, "id", 0);
        for (JsonObject reply : new ArrayList<>(store.where("centre_logs", "parent_log", id))) {
            store.delete("centre_logs", number(reply, "id", 0));
        }
        store.delete("centre_logs", id);
        return Reply.ok(object("status", 1));
    }

    private void fillLogType(Call call, JsonObject log) {
        int type = call.intParam("log_type", number(log, "log_type", 0));
        if (type < 0 || type >= LOG_TYPES.length) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Unknown log type."));
        }
        log.addProperty("log_type", type);
    }

    private void fillLogFile(Call call, JsonObject log) {
        String key = call.param("file_key");
        if (key != null && !key.isEmpty()) {
            log.addProperty("file_key", key);
            log.addProperty("file_name", call.param("file_name", key.substring(key.lastIndexOf('/') + 1)));
        }
    }

    private JsonObject logView(Call call, JsonObject log) {
        int id = number(log, "id", 0);
        JsonArray children = new JsonArray();
        List<JsonObject> replies = new ArrayList<>(store.where("centre_logs", "parent_log", id));
        replies.sort(Comparator.comparing((JsonObject reply) -> text(reply, "createtime", "")));
        for (JsonObject reply : replies) {
            JsonObject author = store.find("users", number(reply, "create_by", 0));
            children.add(object("id", number(reply, "id", 0), "content", text(reply, "content", ""),
                    "createtime", text(reply, "createtime", ""),
                    "create_by_name", author == null ? "" : HomePart.fullName(author),
                    "avatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", "")),
                    "can_update", number(reply, "create_by", 0) == call.userId()));
        }
        JsonObject author = store.find("users", number(log, "create_by", 0));
        String key = text(log, "file_key", "");
        int type = number(log, "log_type", 0);
        return object(
                "id", id,
                "content", text(log, "content", ""),
                "createtime", text(log, "createtime", ""),
                "create_by_name", author == null ? "" : HomePart.fullName(author),
                "avatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", "")),
                "can_update", number(log, "create_by", 0) == call.userId(),
                "total", children.size(),
                "log_type", type,
                "log_type_str", type >= 0 && type < LOG_TYPES.length ? LOG_TYPES[type] : "",
                "file_key", key,
                "file_name", text(log, "file_name", ""),
                "file_url", mediaUrl(call, key),
                "children", children);
    }

    // ================================================================ enquiries

    private JsonArray choices(Call call, String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.where(table, "centre", centreId(call))) {
            rows.add(object("id", number(row, "id", 0), "name", text(row, "name", "")));
        }
        return rows;
    }

    /**
     * POST /api/admission/app_enquiry/ {source_id, first_name, gender, date_of_birth, telephone,
     * channel_id, relationship, guardian_name, preferred_commencement_date, intention,
     * preference_type[], remarks}: a new enquiry dated today.
     */
    private Reply addEnquiry(Call call) {
        requireGrant(call, "enrolment", "view");
        String firstName = call.require("first_name").trim();
        String birth = parseDay(call.require("date_of_birth"), "date_of_birth");
        String telephone = call.require("telephone").trim();
        String relationship = call.require("relationship").trim();
        String guardian = call.require("guardian_name").trim();
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("centre", centreId(call));
        enquiry.addProperty("enquiry_date", LocalDate.now().format(DAY));
        enquiry.add("child", object("first_name", firstName, "gender", call.intParam("gender", 0), "date_of_birth", birth));
        enquiry.add("guardian", object("first_name", guardian, "telephone", telephone, "relationship", relationship));
        enquiry.addProperty("source", optionalChoice(call, "enquiry_sources", call.intParam("source_id", 0)));
        enquiry.addProperty("channel", optionalChoice(call, "enquiry_channels", call.intParam("channel_id", 0)));
        enquiry.addProperty("intention", optionalChoice(call, "enquiry_intentions", call.intParam("intention", 0)));
        String start = call.param("preferred_commencement_date", "");
        enquiry.addProperty("preferred_commencement_date", start.isEmpty() ? "" : parseDay(start, "preferred_commencement_date"));
        enquiry.add("preference_type", ids(call.json().get("preference_type")));
        enquiry.addProperty("remarks", call.param("remarks", ""));
        enquiry.addProperty("created_by", call.userId());
        store.insert("enquiries", enquiry);
        refreshEnquiryNotices(centreId(call));
        return Reply.ok(object("status", 1, "id", number(enquiry, "id", 0)));
    }

    /**
     * GET /api/enquiry/list/?page&enquiry_date=yyyy-MM&intention&status: the centre's enquiries,
     * newest first, 10 a page; status 0 is those with no follow-up yet, another status those
     * whose latest follow-up has it.
     */
    private Reply enquiryList(Call call) {
        requireGrant(call, "enrolment", "view");
        String month = call.param("enquiry_date", "");
        int intention = call.intParam("intention", -1);
        String status = call.param("status");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject enquiry : enquiriesNewestFirst(centreId(call))) {
            if (!month.isEmpty() && !text(enquiry, "enquiry_date", "").startsWith(month)) {
                continue;
            }
            if (intention >= 0 && number(enquiry, "intention", 0) != intention) {
                continue;
            }
            if (status != null && !status.isEmpty()) {
                JsonObject latest = latestFollowup(number(enquiry, "id", 0));
                int wanted = call.intParam("status", 0);
                if (wanted == 0 ? latest != null : latest == null || number(latest, "status_choice", 0) != wanted) {
                    continue;
                }
            }
            rows.add(enquiryView(enquiry, false));
        }
        return Reply.ok(object("status", 1, "data", page(call, rows, 10)));
    }

    /**
     * GET /api/enquiry/list/pending-followup/?page: enquiries whose latest follow-up asks for the
     * next one today or earlier.
     */
    private Reply pendingEnquiries(Call call) {
        requireGrant(call, "enrolment", "view");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject enquiry : enquiriesNewestFirst(centreId(call))) {
            if (isFollowupDue(enquiry)) {
                rows.add(enquiryView(enquiry, false));
            }
        }
        return Reply.ok(object("status", 1, "data", page(call, rows, 10)));
    }

    /**
     * GET /api/enquiry/followup-status/: the statuses a follow-up can give an enquiry.
     */
    private Reply followupStatuses(Call call) {
        JsonArray rows = new JsonArray();
        for (JsonObject status : store.where("enquiry_statuses", "centre", centreId(call))) {
            rows.add(statusView(status));
        }
        return Reply.ok(object("status", 1, "data", rows));
    }

    /**
     * GET /api/enquiry/enrollmentform/{id}/: the enquiry with its follow-ups, newest first.
     */
    private Reply enquiryDetail(Call call) {
        requireGrant(call, "enrolment", "view");
        JsonObject enquiry = centreRow(call, "enquiries", call.pathInt("id"));
        return Reply.ok(object("status", 1, "data", enquiryView(enquiry, true)));
    }

    /**
     * POST /api/enquiry/followup/ {date, user, status_choice, intention, preference_type[], todo,
     * remarks, next_followup_date, enrollment_form_id}: a follow-up of the enquiry; its intention
     * and interests become the enquiry's.
     */
    private Reply addFollowup(Call call) {
        requireGrant(call, "enrolment", "view");
        JsonObject enquiry = centreRow(call, "enquiries", call.intParam("enrollment_form_id", 0));
        JsonObject followup = new JsonObject();
        followup.addProperty("enquiry", number(enquiry, "id", 0));
        fillFollowup(call, enquiry, followup);
        store.insert("enquiry_followups", followup);
        refreshEnquiryNotices(centreId(call));
        return Reply.created(object("status", 1, "id", number(followup, "id", 0)));
    }

    /**
     * PUT /api/enquiry/followup/{id}/: the same fields as a new follow-up.
     */
    private Reply updateFollowup(Call call) {
        requireGrant(call, "enrolment", "view");
        JsonObject followup = store.get("enquiry_followups", call.pathInt("id"));
        JsonObject enquiry = centreRow(call, "enquiries", number(followup, "enquiry", 0));
        fillFollowup(call, enquiry, followup);
        refreshEnquiryNotices(centreId(call));
        return Reply.ok(object("status", 1, "id", number(followup, "id", 0)));
    }

    /**
     * DELETE /api/enquiry/followup/{id}/.
     */
    private Reply deleteFollowup(Call call) {
        requireGrant(call, "enrolment", "view");
        JsonObject followup = store.get("enquiry_followups", call.pathInt("id"));
        centreRow(call, "enquiries", number(followup, "enquiry", 0));
        store.delete("enquiry_followups", number(followup, "id", 0));
        refreshEnquiryNotices(centreId(call));
        return Reply.ok(object("status", 1));
    }

    private void fillFollowup(Call call, JsonObject enquiry, JsonObject followup) {
        String date = parseDay(call.require("date"), "date");
        String next = call.param("next_followup_date", "");
        if (!next.isEmpty()) {
            next = parseDay(next, "next_followup_date");
            if (next.compareTo(date) <= 0) {
                throw new Reply.Failure(400, object("status", 0, "detail", "The next follow-up must come after this one."));
            }
        }
        followup.addProperty("date", date);
        followup.addProperty("user", call.userId());
        followup.addProperty("status_choice", optionalChoice(call, "enquiry_statuses", call.intParam("status_choice", 0)));
        followup.addProperty("todo", call.param("todo", ""));
        followup.addProperty("remarks", call.param("remarks", ""));
        followup.addProperty("next_followup_date", next);
        int intention = call.intParam("intention", 0);
        if (intention != 0) {
            enquiry.addProperty("intention", optionalChoice(call, "enquiry_intentions", intention));
        }
        JsonElement types = call.json().get("preference_type");
        if (types != null && types.isJsonArray()) {
            enquiry.add("preference_type", ids(types));
        }
    }

    private List<JsonObject> enquiriesNewestFirst(int centre) {
        List<JsonObject> rows = new ArrayList<>(store.where("enquiries", "centre", centre));
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "enquiry_date", ""))
                .thenComparing(row -> number(row, "id", 0)).reversed());
        return rows;
    }

    /**
     * The follow-ups of the enquiry, newest first.
     */
    private List<JsonObject> followupsOf(int enquiry) {
        List<JsonObject> rows = new ArrayList<>(store.where("enquiry_followups", "enquiry", enquiry));
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "date", ""))
                .thenComparing(row -> number(row, "id", 0)).reversed());
        return rows;
    }

    private JsonObject latestFollowup(int enquiry) {
        List<JsonObject> rows = followupsOf(enquiry);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean isFollowupDue(JsonObject enquiry) {
        JsonObject latest = latestFollowup(number(enquiry, "id", 0));
        String next = latest == null ? "" : text(latest, "next_followup_date", "");
        return !next.isEmpty() && next.compareTo(LocalDate.now().format(DAY)) <= 0;
    }

    private JsonObject enquiryView(JsonObject enquiry, boolean withFollowups) {
        int id = number(enquiry, "id", 0);
        JsonObject child = enquiry.getAsJsonObject("child");
        JsonObject guardian = enquiry.getAsJsonObject("guardian");
        JsonObject latest = latestFollowup(id);
        JsonObject status = latest == null ? null : store.find("enquiry_statuses", number(latest, "status_choice", 0));
        JsonObject channel = store.find("enquiry_channels", number(enquiry, "channel", 0));
        JsonObject source = store.find("enquiry_sources", number(enquiry, "source", 0));
        JsonObject intention = store.find("enquiry_intentions", number(enquiry, "intention", 0));
        JsonObject view = object(
                "id", id,
                "enquiry_date", text(enquiry, "enquiry_date", ""),
                "status_desc", latest == null ? "New" : status == null ? "Followed up" : text(status, "desc", ""),
                "child", object("id", id,
                        "first_name", text(child, "first_name", ""),
                        "date_of_birth", text(child, "date_of_birth", ""),
                        "gender", number(child, "gender", 0),
                        "relation", object("id", id, "relationship", text(guardian, "relationship", ""),
                                "adult", object("id", id, "first_name", text(guardian, "first_name", ""),
                                        "telephone", text(guardian, "telephone", "")))),
                "channel", channel == null ? null : object("id", number(channel, "id", 0), "name", text(channel, "name", ""),
                        "is_default", flag(channel, "is_default", false), "center", number(channel, "centre", 0)),
                "intention", intention == null ? null : object("id", number(intention, "id", 0),
                        "name", text(intention, "name", ""), "level", number(intention, "level", 0),
                        "center", number(intention, "centre", 0)),
                "source_choice", source == null ? new JsonArray() : array(List.of(object("id", number(source, "id", 0),
                        "name", text(source, "name", ""), "center", number(source, "centre", 0)))),
                "preference_type", enquiry.has("preference_type") ? enquiry.get("preference_type") : new JsonArray(),
                "preferred_commencement_date", text(enquiry, "preferred_commencement_date", ""),
                "remarks", text(enquiry, "remarks", ""));
        if (withFollowups) {
            JsonArray followups = new JsonArray();
            for (JsonObject followup : followupsOf(id)) {
                JsonObject user = store.find("users", number(followup, "user", 0));
                JsonObject choice = store.find("enquiry_statuses", number(followup, "status_choice", 0));
                followups.add(object(
                        "id", number(followup, "id", 0),
                        "date", text(followup, "date", ""),
                        "user_name", user == null ? "" : HomePart.fullName(user),
                        "status_choice", choice == null ? null : statusView(choice),
                        "todo", text(followup, "todo", ""),
                        "remarks", text(followup, "remarks", ""),
                        "next_followup_date", text(followup, "next_followup_date", "")));
            }
            view.add("followups", followups);
        }
        return view;
    }

    private JsonObject statusView(JsonObject status) {
        return object("id", number(status, "id", 0), "desc", text(status, "desc", ""), "center", number(status, "centre", 0));
    }

    /**
     * Keeps each enquiry viewer's two enquiry notices ("N new enquiries", "N follow-ups due") in
     * step with the centre's enquiries; a notice with nothing to count is removed.
     */
    private void refreshEnquiryNotices(int centre) {
        int fresh = 0;
        int due = 0;
        for (JsonObject enquiry : store.where("enquiries", "centre", centre)) {
            if (latestFollowup(number(enquiry, "id", 0)) == null) {
                fresh++;
            } else if (isFollowupDue(enquiry)) {
                due++;
            }
        }
        for (JsonObject user : store.where("users", "centre", centre)) {
            if (!granted(user, "enrolment", "view")) {
                continue;
            }
            setNotice(user, "studentmanagement_enquiry_list", fresh, fresh + (fresh == 1 ? " new enquiry" : " new enquiries"));
            setNotice(user, "studentmanagement_followup", due, due + (due == 1 ? " follow-up due" : " follow-ups due"));
        }
    }

    private void setNotice(JsonObject user, String type, int count, String content) {
        JsonObject notice = null;
        for (JsonObject row : store.where("notifications", "user", number(user, "id", 0))) {
            if (type.equals(text(row, "type", ""))) {
                notice = row;
            }
        }
        if (count == 0) {
            if (notice != null) {
                store.delete("notifications", number(notice, "id", 0));
            }
            return;
        }
        if (notice == null) {
            notice = object("user", number(user, "id", 0), "type", type);
            store.insert("notifications", notice);
        }
        if (!content.equals(text(notice, "content", ""))) {
            notice.addProperty("content", content);
            notice.addProperty("is_read", false);
        }
    }

    // ================================================================ switching centre

    /**
     * GET /api/diilight_switch_teacher/{id}/: a token for the user's own account at another
     * centre (an account with the same e-mail), shaped like the login reply.
     */
    private Reply switchTeacher(Call call) {
        JsonObject target = store.get("users", call.pathInt("id"));
        String email = text(call.user(), "email", "");
        boolean own = number(target, "id", 0) == call.userId()
                || !email.isEmpty() && email.equals(text(target, "email", ""));
        if (!own || !flag(target, "active", true)) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        JsonObject info = object(
                "pk", number(target, "id", 0),
                "username", text(target, "username", ""),
                "fullname", HomePart.fullName(target),
                "email", text(target, "email", ""),
                "avatar", text(target, "avatar", ""),
                "user_type", text(target, "type", "Teacher"),
                "active", flag(target, "active", true));
        return Reply.ok(object("token", store.issueToken(target), "user", info));
    }

    // ================================================================ online lessons

    /**
     * GET /api/broadcasting/schedule/list/?is_history: the lessons the user runs or attends, to
     * come (not ended, not before today) or, with is_history, over; and whether the user may
     * create one ("can_create": principals and class teachers).
     */
    private Reply lessonList(Call call) {
        boolean history = "true".equalsIgnoreCase(call.param("is_history", "")) || "1".equals(call.param("is_history"));
        String today = LocalDate.now().format(DAY);
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : store.where("lessons", "centre", centreId(call))) {
            if (!canSee(call, lesson)) {
                continue;
            }
            boolean over = number(lesson, "status", 0) == 3
                    || number(lesson, "status", 0) != 2 && text(lesson, "scheduled_date", "").compareTo(today) < 0;
            if (over == history) {
                lessons.add(lesson);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject l) -> text(l, "scheduled_date", ""))
                .thenComparing(l -> text(l, "start_time", ""));
        lessons.sort(history ? byTime.reversed() : byTime);
        JsonArray rows = new JsonArray();
        for (JsonObject lesson : lessons) {
            rows.add(lessonView(call, lesson));
        }
        boolean canCreate = "Principal".equals(text(call.user(), "type", "")) || !classesOf(call.user()).isEmpty();
        return Reply.ok(object("can_create", canCreate, "schedules", rows));
    }

    /**
     * GET /api/broadcasting/schedule/attendee-list/: who may be invited: the other staff of the
     * centre ("internal") and the pupils of the user's classes ("classes").
     */
    private Reply attendeeList(Call call) {
        JsonArray internal = new JsonArray();
        for (JsonObject user : store.where("users", "centre", centreId(call))) {
            if (number(user, "id", 0) != call.userId() && flag(user, "active", true)) {
                internal.add(object("id", number(user, "id", 0), "name", HomePart.fullName(user)));
            }
        }
        JsonArray classes = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                students.add(object("id", number(student, "id", 0), "name", text(student, "fullname", "")));
            }
            classes.add(object("klass_id", number(klass, "id", 0), "klass_name", text(klass, "name", ""), "students", students));
        }
        return Reply.ok(object("internal", internal, "classes", classes));
    }

    /**
     * POST /api/broadcasting/schedule/create-update/ (form or multipart: "data" the lesson as
     * JSON, with an id to change one; "cover" the cover image): 400 {"error_code": 410} for a
     * lesson without name or times, 411 for a past date, 412 when it ends before it starts.
     */
    private Reply saveLesson(Call call) {
        JsonObject data;
        try {
            data = JsonParser.parseString(call.require("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw lessonError(410);
        }
        String name = text(data, "name", "").trim();
        String date = text(data, "scheduled_date", "");
        String start = text(data, "start_time", "");
        String end = text(data, "end_time", "");
        LocalDate day;
        LocalTime from;
        LocalTime to;
        try {
            day = LocalDate.parse(date, DAY);
            from = LocalTime.parse(start);
            to = LocalTime.parse(end);
        } catch (RuntimeException e) {
            throw lessonError(410);
        }
        if (name.isEmpty()) {
            throw lessonError(410);
        }
        if (day.isBefore(LocalDate.now())) {
            throw lessonError(411);
        }
        if (!to.isAfter(from)) {
            throw lessonError(412);
        }
        JsonObject lesson;
        int id = number(data, "id", 0);
        if (id != 0) {
            lesson = centreRow(call, "lessons", id);
            if (number(lesson, "created_by", 0) != call.userId() || number(lesson, "status", 0) != 0) {
                throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
            }
        } else {
            lesson = object("centre", centreId(call), "created_by", call.userId(), "status", 0, "cover", "");
            store.insert("lessons", lesson);
        }
        lesson.addProperty("name", name);
        lesson.addProperty("scheduled_date", day.format(DAY));
        lesson.addProperty("start_time", from.toString());
        lesson.addProperty("end_time", to.toString());
        lesson.addProperty("speaker", text(data, "speaker", ""));
        lesson.addProperty("description", text(data, "description", ""));
        lesson.addProperty("record", flag(data, "record", false));
        if (data.has("attendee") && data.get("attendee").isJsonObject()) {
            JsonObject attendee = data.getAsJsonObject("attendee");
            lesson.add("attendee", object(
                    "internal", attendee.has("internal") ? ids(attendee.get("internal")) : new JsonArray(),
                    "classes", attendee.has("classes") && attendee.get("classes").isJsonArray()
                            ? attendee.get("classes") : new JsonArray()));
        } else if (!lesson.has("attendee")) {
            lesson.add("attendee", object("internal", new JsonArray(), "classes", new JsonArray()));
        }
        Call.FilePart cover = call.files().get("cover");
        if (cover != null && cover.content.length > 0) {
            String key = "lessons/" + UUID.randomUUID() + "-" + cover.filename;
            store.putFile(key, cover.content, cover.contentType);
            lesson.addProperty("cover", key);
        }
        return Reply.ok(object("status", 1, "id", number(lesson, "id", 0)));
    }

    /**
     * GET /api/broadcasting/schedule/{id}/: one lesson the user runs or attends.
     */
    private Reply lessonDetail(Call call) {
        JsonObject lesson = centreRow(call, "lessons", call.pathInt("id"));
        if (!canSee(call, lesson)) {
            throw Reply.Failure.notFound();
        }
        return Reply.ok(lessonView(call, lesson));
    }

    /**
     * POST /api/zoommeeting/meeting/create/ {broadcast_schedule}: opens the lesson's meeting on
     * its day; the lesson is then ongoing. 400 {"error_code": 400} without a lesson, 404 for an
     * unknown one, 411 when the user does not run it or it is over, 412 on another day.
     */
    private Reply createMeeting(Call call) {
        int id = call.intParam("broadcast_schedule", 0);
        if (id == 0) {
            throw lessonError(400);
        }
        JsonObject lesson = store.find("lessons", id);
        if (lesson == null || number(lesson, "centre", 0) != centreId(call)) {
            throw new Reply.Failure(404, object("error_code", 404, "detail", "Not found."));
        }
        if (number(lesson, "created_by", 0) != call.userId() || number(lesson, "status", 0) == 3) {
            throw lessonError(411);
        }
        if (!LocalDate.now().format(DAY).equals(text(lesson, "scheduled_date", ""))) {
            throw lessonError(412);
        }
        JsonObject meeting = lesson.has("meeting") && lesson.get("meeting").isJsonObject()
                ? lesson.getAsJsonObject("meeting") : null;
        if (meeting == null) {
            long meetingId = 8_000_000_000L + id;
            String password = String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1_000_000);
            meeting = object("meeting_id", String.valueOf(meetingId), "meeting_password", password,
                    "join_url", call.baseUrl() + "/meet/" + meetingId + "?pwd=" + password,
                    "user_id", "host-" + call.userId(), "jwt_token", UUID.randomUUID().toString());
            lesson.add("meeting", meeting);
        }
        lesson.addProperty("status", 2);
        return Reply.ok(object(
                "zoom_meeting_id", Long.parseLong(text(meeting, "meeting_id", "0")),
                "zoom_meeting_password", text(meeting, "meeting_password", ""),
                "zoom_user_id", text(meeting, "user_id", ""),
                "zoom_jwt_token", text(meeting, "jwt_token", "")));
    }

    /**
     * GET /api/zoommeeting/meeting/{id}/end/: the lesson {id} is over and goes to the history.
     */
    private Reply endMeeting(Call call) {
        JsonObject lesson = centreRow(call, "lessons", call.pathInt("id"));
        if (number(lesson, "created_by", 0) != call.userId()) {
            throw lessonError(411);
        }
        lesson.addProperty("status", 3);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /zoom/v2/users/{id}/token?type=zak|token&access_token=: the vendor's token of that type
     * for the host {id} of a stored meeting whose access token it is ({"token"}); issued on the
     * first request and kept with the meeting. 401 for a token of no meeting.
     */
    private Reply meetingToken(Call call) {
        String type = call.param("type", "");
        if (!type.equals("zak") && !type.equals("token")) {
            throw Reply.Failure.badRequest("type must be zak or token");
        }
        // In this stub a token is given only when a stored lesson meeting has this host id and
        // this access token, and the first token of each type is kept on that meeting and returned
        // again later. Zoom's own endpoint belongs to the user rather than to a meeting, and it
        // serves any user that the caller's account credentials reach.
        for (JsonObject lesson : store.all("lessons")) {
            JsonObject meeting = lesson.has("meeting") && lesson.get("meeting").isJsonObject()
                    ? lesson.getAsJsonObject("meeting") : null;
            if (meeting != null && text(meeting, "user_id", "").equals(call.pathParam("id"))
                    && text(meeting, "jwt_token", "").equals(call.param("access_token", ""))) {
                if (!meeting.has(type + "_token")) {
                    meeting.addProperty(type + "_token", UUID.randomUUID().toString());
                }
                return Reply.ok(object("token", text(meeting, type + "_token", "")));
            }
        }
        throw new Reply.Failure(401, object("message", "Invalid access token."));
    }

    private boolean canSee(Call call, JsonObject lesson) {
        if (number(lesson, "created_by", 0) == call.userId() || "Principal".equals(text(call.user(), "type", ""))) {
            return true;
        }
        JsonObject attendee = lesson.getAsJsonObject("attendee");
        if (attendee == null) {
            return false;
        }
        for (JsonElement id : attendee.getAsJsonArray("internal")) {
            if (id.getAsInt() == call.userId()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject lessonView(Call call, JsonObject lesson) {
        int status = number(lesson, "status", 0);
        boolean mine = number(lesson, "created_by", 0) == call.userId();
        JsonObject attendee = lesson.getAsJsonObject("attendee");
        JsonArray internal = new JsonArray();
        JsonArray students = new JsonArray();
        if (attendee != null) {
            for (JsonElement id : attendee.getAsJsonArray("internal")) {
                JsonObject user = store.find("users", id.getAsInt());
                if (user != null) {
                    internal.add(object("id", id.getAsInt(), "name", HomePart.fullName(user)));
                }
            }
            for (JsonElement element : attendee.getAsJsonArray("classes")) {
                JsonObject chosen = element.getAsJsonObject();
                JsonObject klass = store.find("classes", number(chosen, "klass_id", 0));
                if (klass == null) {
                    continue;
                }
                JsonArray pupils = new JsonArray();
                JsonArray ids = chosen.has("students") && chosen.get("students").isJsonArray()
                        ? chosen.getAsJsonArray("students") : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject student = store.find("students", id.getAsInt());
                    if (student != null) {
                        pupils.add(object("id", id.getAsInt(), "name", text(student, "fullname", "")));
                    }
                }
                int classSize = store.where("students", "class", number(klass, "id", 0)).size();
                students.add(object("klass_id", number(klass, "id", 0), "klass_name", text(klass, "name", ""),
                        "all_students", pupils.size() > 0 && pupils.size() == classSize, "students", pupils));
            }
        }
        JsonObject meeting = lesson.has("meeting") && lesson.get("meeting").isJsonObject()
                ? lesson.getAsJsonObject("meeting") : new JsonObject();
        String today = LocalDate.now().format(DAY);
        return object(
                "id", number(lesson, "id", 0),
                "name", text(lesson, "name", ""),
                "status", status,
                "broadcast_type", "meeting",
                "scheduled_date", text(lesson, "scheduled_date", ""),
                "start_time", text(lesson, "start_time", ""),
                "end_time", text(lesson, "end_time", ""),
                "speaker", text(lesson, "speaker", ""),
                "description", text(lesson, "description", ""),
                "record", flag(lesson, "record", false),
                "cover", mediaUrl(call, text(lesson, "cover", "")),
                "attendee", object("internal", internal, "students", students),
                "zoom_meeting", meeting,
                "can_edit", mine && status == 0,
                "can_start_meeting", mine && status == 0 && today.equals(text(lesson, "scheduled_date", "")));
    }

    private static Reply.Failure lessonError(int code) {
        return new Reply.Failure(400, object("error_code", code));
    }

    // ================================================================ helpers

    private int centreId(Call call) {
        return number(call.user(), "centre", 0);
    }

    /**
     * The row with this id when it belongs to the user's centre, else the request is answered
     * 404.
     */
    private JsonObject centreRow(Call call, String table, int id) {
        JsonObject row = store.get(table, id);
        if (number(row, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        return row;
    }

    private List<JsonObject> classesOf(JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    /**
     * Whether the user's role (or the user's own grants) allows the action of the module, as
     * /api/app/permissions/list/ tells the app.
     */
    private boolean granted(JsonObject user, String module, String action) {
        List<JsonElement> actions = new ArrayList<>();
        JsonObject role = store.first("roles", "name", text(user, "type", "Teacher"));
        for (JsonObject grants : new JsonObject[]{role == null ? null : role.getAsJsonObject("grants"),
                user.getAsJsonObject("grants")}) {
            if (grants != null && grants.has(module) && grants.get(module).isJsonArray()) {
                grants.getAsJsonArray(module).forEach(actions::add);
            }
        }
        for (JsonElement granted : actions) {
            if (action.equals(granted.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private void requireGrant(Call call, String module, String action) {
        if (!granted(call.user(), module, action)) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
    }

    /**
     * An id of the centre's rows of the table, or 0 for none; an id of another centre or unknown
     * is answered 400.
     */
    private int optionalChoice(Call call, String table, int id) {
        if (id == 0) {
            return 0;
        }
        JsonObject row = store.find(table, id);
        if (row == null || number(row, "centre", 0) != centreId(call)) {
            throw Reply.Failure.badRequest("Unknown choice " + id + ".");
        }
        return id;
    }

    private static JsonArray ids(JsonElement element) {
        JsonArray ids = new JsonArray();
        if (element != null && element.isJsonArray()) {
            for (JsonElement id : element.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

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

    private static YearMonth parseMonth(String text) {
        try {
            return YearMonth.parse(text, DateTimeFormatter.ofPattern("MM-yyyy"));
        } catch (RuntimeException e) {
            throw Reply.Failure.badRequest("birth_month must be MM-yyyy");
        }
    }

    private static String parseDay(String text, String field) {
        try {
            return LocalDate.parse(text.trim().substring(0, Math.min(10, text.trim().length())), DAY).format(DAY);
        } catch (RuntimeException e) {
            throw Reply.Failure.badRequest(field + " must be yyyy-MM-dd");
        }
    }

    private static LocalDateTime parseMinute(String text, String field) {
        try {
            return LocalDateTime.parse(text.trim().replace('T', ' ').substring(0, 16), MINUTE);
        } catch (RuntimeException e) {
            throw Reply.Failure.badRequest(field + " must be yyyy-MM-dd HH:mm");
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or now when the text is absent; a bad value is answered 400.
     */
    private static LocalDateTime parseSecond(String text) {
        if (text == null || text.trim().isEmpty()) {
            return LocalDateTime.now().withNano(0);
        }
        try {
            return LocalDateTime.parse(text.trim().replace('T', ' '), SECOND);
        } catch (RuntimeException e) {
            throw Reply.Failure.badRequest("createtime must be yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * The birthday in that month as yyyy-MM-dd, or null when the date of birth is in another
     * month or unreadable.
     */
    private static String birthdayIn(YearMonth month, String dateOfBirth) {
        if (dateOfBirth == null || dateOfBirth.isEmpty()) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(dateOfBirth.substring(0, 10), DAY);
            if (birth.getMonthValue() != month.getMonthValue()) {
                return null;
            }
            int day = Math.min(birth.getDayOfMonth(), month.lengthOfMonth());
            return month.atDay(day).format(DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
