// Stand-in for the app's REST backend (see StandIn): the leave and fitness-test part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Leave and health: staff leave (apply, the approval flow, approve, reject, withdraw, history),
 * children's leave sent by parents (approve, reject, records) and the class fitness tests
 * (periods, test items, entering points, class and per-child reports).
 * <p>
 * Tables: teacher_leaves (teacher, from_date, to_date as yyyy-MM-dd, leave_type as the type's
 * name, "MC" for sick leave, custom_leave_type, day_type "Full Day" / "Half Day (AM)" /
 * "Half Day (PM)", status pending / approved / rejected / cancelled, level_no of the approval
 * flow, approvals, seen), leave_types (the centre's leave types with their yearly days),
 * approval_flows (per centre and form kind, the levels and their approvers), student_leaves
 * (student, dates, leave_type "Sick leave" / "Personal leave", status, remarks, applied_by),
 * health_periods, health_projects, health_results (period, project, student, points).
 * The calendar part reads teacher_leaves and student_leaves too, by the same fields.
 */
public class LeavePart extends Part {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter APP_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * leave_status as the app numbers it.
     */
    static final String[] STATUSES = {"pending", "approved", "rejected", "cancelled"};

    static final int KIND_LEAVE = 1;
    static final int PAGE_SIZE = 10;

    private final SecureRandom random = new SecureRandom();

    @Override
    protected void routes(Routes routes) {
        // staff leave
        routes.post("/api/teacher_leave/", this::applyLeave);
        routes.post("/api/teacher_leave/other_staffs/", this::otherStaffs);
        routes.get("/api/teacher_leave/view_teacherleave_balancedaysleft/", this::balance);
        routes.get("/api/teacher_leave/is_have_unread_leaves/", this::unread);
        routes.any("/api/teacher_leave/leave_detail/", this::teacherLeaveDetail);
        routes.post("/api/teacher_leave/leave_operation/", this::operateLeave);
        routes.get("/api/teacher_leave/leave_records/", this::myLeaveRecords);
        routes.get("/api/teacher_leave/leaves/", this::myLeavePages);
        routes.get("/api/teacher_leave/pending_leaves/", this::pendingTeacherLeaves);
        routes.get("/api/teacher_leave/handled_leaves/", this::handledTeacherLeaves);
        routes.get("/api/workflow/form_approve/nodes_detail/", this::approvalNodes);
        routes.post("/api/workflow/form_approve/form_approve_detail/", this::approvalProgress);
        // children's leave
        routes.get("/api/student_leave/pending_leaves/", this::pendingStudentLeaves);
        routes.post("/api/student_leave/{id}/approve/", this::approveStudentLeave);
        routes.post("/api/student_leave/{id}/reject/", this::rejectStudentLeave);
        routes.get("/api/student_leave/leave_detail/", this::studentLeaveDetail);
        routes.get("/api/student_leave/leave_records/", this::studentLeaveRecords);
        // fitness tests
        routes.get("/api/healthytest/periods/", this::periods);
        routes.post("/api/healthytest/projects/", this::projects);
        routes.get("/api/healthytest/project_result/", this::projectResult);
        routes.post("/api/healthytest/updatehealthytestresult/", this::updateResults);
        routes.post("/api/healthytest/all_project_result/", this::allProjectResults);
        routes.get("/api/healthytest/percentstatus/", this::percentStatus);
        routes.post("/api/healthytest/student_result/", this::studentResult);
    }

    // ================================================================ staff leave

    /**
     * POST /api/teacher_leave/ (multipart: date_of_application, from_date, to_date as dd-MM-yyyy,
     * year, day_type 0 whole day / 1 half day, halfday_type 0 AM / 1 PM, leave_type 0 MC / 1
     * leave, custom_leave_type, additional_information, teacher, attached_material file): 201
     * with the new leave, pending at the first level of the centre's approval flow. 400 when the
     * dates are unreadable or reversed, when a half day spans more than a day, when the leave
     * overlaps one of the teacher's own pending or approved leaves, or for an unknown leave type.
     */
    private Reply applyLeave(Call call) {
        JsonObject me = call.user();
        String teacher = call.param("teacher");
        if (teacher != null && !teacher.isEmpty() && !teacher.equals(String.valueOf(call.userId()))) {
            throw Reply.Failure.badRequest("You can only apply for your own leave.");
        }
        LocalDate from = appDate(call, "from_date");
        LocalDate to = appDate(call, "to_date");
        if (to.isBefore(from)) {
            throw Reply.Failure.badRequest("The end date is before the start date.");
        }
        int dayType = call.intParam("day_type", 0);
        if (dayType == 1 && !from.equals(to)) {
            throw Reply.Failure.badRequest("A half day leave must start and end on the same day.");
        }
        for (JsonObject other : store.where("teacher_leaves", "teacher", call.userId())) {
            String status = text(other, "status", "approved");
            if ((status.equals("pending") || status.equals("approved"))
                    && !day(other, "from_date").isAfter(to) && !day(other, "to_date").isBefore(from)) {
                throw Reply.Failure.badRequest("You already have a leave from " + text(other, "from_date", "")
                        + " to " + text(other, "to_date", "") + " that overlaps these dates.");
            }
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("teacher", call.userId());
        leave.addProperty("from_date", from.format(DAY));
        leave.addProperty("to_date", to.format(DAY));
        if (call.intParam("leave_type", 0) == 0) {
            leave.addProperty("leave_type", "MC");
        } else {
            JsonObject type = store.find("leave_types", call.intParam("custom_leave_type", 0));
            if (type == null || number(type, "centre", 0) != number(me, "centre", 0)) {
                throw Reply.Failure.badRequest("Choose a leave type of your centre.");
            }
            leave.addProperty("leave_type", text(type, "name", ""));
            leave.addProperty("custom_leave_type", number(type, "id", 0));
        }
        leave.addProperty("day_type", dayType == 0 ? "Full Day"
                : call.intParam("halfday_type", 0) == 1 ? "Half Day (PM)" : "Half Day (AM)");
        leave.addProperty("status", "pending");
        leave.addProperty("level_no", 1);
        leave.add("approvals", new JsonArray());
        String applied = call.param("date_of_application");
        leave.addProperty("date_of_application", applied == null || applied.isEmpty()
                ? LocalDate.now().format(DAY) : appDate(call, "date_of_application").format(DAY));
        leave.addProperty("additional_information", call.param("additional_information", ""));
        Call.FilePart file = call.files().get("attached_material");
        if (file != null) {
            leave.addProperty("attached_material", storeFile("teacher_leave", file));
        }
        leave.addProperty("last_update", LocalDateTime.now().format(TIME));
        leave.addProperty("seen", true);
        store.insert("teacher_leaves", leave);
        return Reply.created(teacherLeaveDetail(call, leave));
    }

    /**
     * POST /api/teacher_leave/other_staffs/ {from_date, to_date as dd-MM-yyyy}: the other staff
     * of the centre on leave (pending or approved) on any of those days.
     */
    private Reply otherStaffs(Call call) {
        LocalDate from = appDate(call, "from_date");
        LocalDate to = appDate(call, "to_date");
        JsonArray result = new JsonArray();
        for (JsonObject leave : store.all("teacher_leaves")) {
            JsonObject teacher = store.find("users", number(leave, "teacher", 0));
            String status = text(leave, "status", "approved");
            if (teacher == null || number(teacher, "id", 0) == call.userId()
                    || number(teacher, "centre", 0) != number(call.user(), "centre", 0)
                    || !(status.equals("pending") || status.equals("approved"))
                    || day(leave, "from_date").isAfter(to) || day(leave, "to_date").isBefore(from)) {
                continue;
            }
            result.add(object("name", HomePart.fullName(teacher),
                    "avatar", HomePart.absolute(call, text(teacher, "avatar", "")),
                    "from_date", text(leave, "from_date", ""),
                    "to_date", text(leave, "to_date", "")));
        }
        return Reply.ok(object("status", 1, "result", result));
    }

    /**
     * GET /api/teacher_leave/view_teacherleave_balancedaysleft/?year: the centre's leave types
     * with the days the teacher has left of each in that year (pending and approved leaves
     * count), and whether the MC entry is offered.
     */
    private Reply balance(Call call) {
        int year = call.intParam("year", LocalDate.now().getYear());
        JsonObject me = call.user();
        JsonArray data = new JsonArray();
        for (JsonObject type : store.where("leave_types", "centre", number(me, "centre", 0))) {
            data.add(object("id", number(type, "id", 0), "name", text(type, "name", ""),
                    "leavebalance_days_left", daysLeft(call.userId(), type, year)));
        }
        JsonObject centre = store.find("centres", number(me, "centre", 0));
        boolean showMc = centre == null || flag(centre, "leave_show_mc", true);
        return Reply.ok(object("status", 1, "show_mc", showMc ? 1 : 0, "data", data));
    }

    /**
     * GET /api/teacher_leave/is_have_unread_leaves/: 1 while one of the teacher's leaves was
     * approved or rejected since the teacher last opened it.
     */
    private Reply unread(Call call) {
        int unread = 0;
        for (JsonObject leave : store.where("teacher_leaves", "teacher", call.userId())) {
            if (!flag(leave, "seen", true)) {
                unread = 1;
            }
        }
        return Reply.ok(object("is_have_unread_leaves", unread));
    }

    /**
     * GET or POST /api/teacher_leave/leave_detail ?leave_id: one leave, for its teacher or one
     * of its approvers. The teacher opening it marks it read.
     */
    private Reply teacherLeaveDetail(Call call) {
        JsonObject leave = store.get("teacher_leaves", call.intParam("leave_id", 0));
        boolean mine = number(leave, "teacher", 0) == call.userId();
        if (!mine && !canApprove(call.user(), leave, false)) {
            throw Reply.Failure.notFound();
        }
        if (mine) {
            leave.addProperty("seen", true);
        }
        return Reply.ok(object("status", 1, "data", teacherLeaveDetail(call, leave)));
    }

    /**
     * POST /api/teacher_leave/leave_operation/ {leave_id, action_type, cancel_reason}: approve
     * (an approver of the current level; the last level approves the leave, earlier ones pass it
     * on), reject (likewise, with the reason), cancel (the teacher withdraws a pending or approved
     * leave) or delete (the teacher removes a pending one). {status 1, message "updated" or
     * "deleted"}.
     */
    private Reply operateLeave(Call call) {
        JsonObject leave = store.get("teacher_leaves", call.intParam("leave_id", 0));
        String action = call.require("action_type");
        String status = text(leave, "status", "approved");
        String now = LocalDateTime.now().format(TIME);
        boolean mine = number(leave, "teacher", 0) == call.userId();
        switch (action) {
            case "approve":
            case "reject":
                if (!status.equals("pending")) {
                    throw Reply.Failure.badRequest("This leave has already been handled.");
                }
                if (!canApprove(call.user(), leave, true)) {
                    throw new Reply.Failure(403, Reply.message("detail", "You cannot approve this leave."));
                }
                if (action.equals("approve") && approveNegative(call.user(), leave) == 0) {
                    throw new Reply.Failure(403, Reply.message("detail",
                            "This leave is more than the days left; only the principal can approve it."));
                }
                JsonArray approvals = leave.has("approvals") ? leave.getAsJsonArray("approvals") : new JsonArray();
                approvals.add(object("level_no", number(leave, "level_no", 1), "user", call.userId(),
                        "action", action.equals("approve") ? "approved" : "rejected", "time", now));
                leave.add("approvals", approvals);
                if (action.equals("reject")) {
                    leave.addProperty("status", "rejected");
                    leave.addProperty("cancel_reason", call.param("cancel_reason", ""));
                    leave.addProperty("seen", false);
                } else if (number(leave, "level_no", 1) < flowNodes(leave).size()) {
                    leave.addProperty("level_no", number(leave, "level_no", 1) + 1);
                } else {
                    leave.addProperty("status", "approved");
                    leave.addProperty("seen", false);
                }
                break;
            case "cancel":
                if (!mine) {
                    throw new Reply.Failure(403, Reply.message("detail", "Only the applicant can withdraw a leave."));
                }
                if (!status.equals("pending") && !status.equals("approved")) {
                    throw Reply.Failure.badRequest("This leave cannot be withdrawn.");
                }
                leave.addProperty("status", "cancelled");
                break;
            case "delete":
                if (!mine || !status.equals("pending")) {
                    throw Reply.Failure.badRequest("Only your own pending leave can be deleted.");
                }
                store.delete("teacher_leaves", number(leave, "id", 0));
                return Reply.ok(object("status", 1, "message", "deleted"));
            default:
                throw Reply.Failure.badRequest("Unknown action_type " + action);
        }
        leave.addProperty("last_update", now);
        leave.addProperty("update_user", call.userId());
        return Reply.ok(object("status", 1, "message", "updated"));
    }

    /**
     * GET /api/teacher_leave/leave_records/?year&month&page (class_id and student are sent too
     * and mean nothing for staff leave): the teacher's own leaves that touch that month, newest
     * first, ten a page from page 0.
     */
    private Reply myLeaveRecords(Call call) {
        int year = call.intParam("year", LocalDate.now().getYear());
        int month = call.intParam("month", LocalDate.now().getMonthValue());
        LocalDate first = LocalDate.of(year, month, 1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.where("teacher_leaves", "teacher", call.userId())) {
            if (!day(leave, "from_date").isAfter(last) && !day(leave, "to_date").isBefore(first)) {
                rows.add(leave);
            }
        }
        return Reply.ok(object("status", 1, "data", teacherLeaveRows(call, page(newestFirst(rows),
                call.intParam("page", 0)))));
    }

    /**
     * GET /api/teacher_leave/leaves/?page: the teacher's own leaves, ten a page from page 1,
     * {data: {count, next, results}}.
     */
    private Reply myLeavePages(Call call) {
        List<JsonObject> rows = newestFirst(new ArrayList<>(store.where("teacher_leaves", "teacher", call.userId())));
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> slice = page(rows, page - 1);
        boolean more = page * PAGE_SIZE < rows.size();
        return Reply.ok(object("status", 1, "data", object("count", rows.size(),
                "next", more ? call.baseUrl() + "/api/teacher_leave/leaves/?page=" + (page + 1) : null,
                "results", teacherLeaveRows(call, slice))));
    }

    /**
     * GET /api/teacher_leave/pending_leaves/: the leaves waiting at a level the user approves.
     */
    private Reply pendingTeacherLeaves(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.all("teacher_leaves")) {
            if (text(leave, "status", "approved").equals("pending") && canApprove(call.user(), leave, true)) {
                rows.add(leave);
            }
        }
        return Reply.ok(object("status", 1, "data", teacherLeaveRows(call, newestFirst(rows))));
    }

    /**
     * GET /api/teacher_leave/handled_leaves/?page&leave_status: the leaves of the centre the user
     * approves (any level), with the status asked for, or else those no longer pending; ten a page
     * from page 0.
     */
    private Reply handledTeacherLeaves(Call call) {
        String wanted = call.param("leave_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.all("teacher_leaves")) {
            if (!canApprove(call.user(), leave, false)) {
                continue;
            }
            int status = statusNumber(leave);
            if (wanted == null || wanted.isEmpty() ? status != 0 : String.valueOf(status).equals(wanted)) {
                rows.add(leave);
            }
        }
        return Reply.ok(object("status", 1, "data", teacherLeaveRows(call, page(newestFirst(rows),
                call.intParam("page", 0)))));
    }

    /**
     * GET /api/workflow/form_approve/nodes_detail/?kind&language: the levels a new form of that
     * kind goes through, with their approvers.
     */
    private Reply approvalNodes(Call call) {
        JsonArray nodes = new JsonArray();
        for (JsonObject node : flowNodes(number(call.user(), "centre", 0), call.intParam("kind", KIND_LEAVE))) {
            nodes.add(object("group_name", text(node, "group_name", ""), "level_no", number(node, "level_no", 0),
                    "status", 0, "update_time", "", "users", userList(call, node.getAsJsonArray("users"))));
        }
        return Reply.ok(object("status", 1, "node_list", nodes));
    }

    /**
     * POST /api/workflow/form_approve/form_approve_detail/ {form_id}: the progress of a staff
     * leave: the applicant, each level with its state (0 waiting, 1 approved, 2 rejected) and a
     * last row (state 3) when the applicant withdrew it; current_level_no is the level it waits at.
     */
    private Reply approvalProgress(Call call) {
        JsonObject leave = store.get("teacher_leaves", call.intParam("form_id", 0));
        if (number(leave, "teacher", 0) != call.userId() && !canApprove(call.user(), leave, false)) {
            throw Reply.Failure.notFound();
        }
        JsonObject teacher = store.find("users", number(leave, "teacher", 0));
        JsonArray applicant = new JsonArray();
        applicant.add(number(leave, "teacher", 0));
        JsonArray items = new JsonArray();
        items.add(object("group_name", "Applicant", "level_no", 0, "status", 1,
                "update_time", text(leave, "date_of_application", ""), "users", userList(call, applicant)));
        JsonArray approvals = leave.has("approvals") ? leave.getAsJsonArray("approvals") : new JsonArray();
        for (JsonObject node : flowNodes(leave)) {
            int level = number(node, "level_no", 0);
            int state = 0;
            String time = "";
            JsonArray users = node.getAsJsonArray("users");
            for (JsonElement element : approvals) {
                JsonObject approval = element.getAsJsonObject();
                if (number(approval, "level_no", 0) == level) {
                    state = text(approval, "action", "").equals("approved") ? 1 : 2;
                    time = text(approval, "time", "");
                    users = new JsonArray();
                    users.add(number(approval, "user", 0));
                }
            }
            items.add(object("group_name", text(node, "group_name", ""), "level_no", level, "status", state,
                    "update_time", time, "users", userList(call, users)));
        }
        if (text(leave, "status", "").equals("cancelled")) {
            items.add(object("group_name", "Withdrawn", "level_no", flowNodes(leave).size() + 1, "status", 3,
                    "update_time", text(leave, "last_update", ""), "users", userList(call, applicant)));
        }
        return Reply.ok(object("status", 1, "current_level_no", number(leave, "level_no", 1),
                "applicant", teacher == null ? "" : HomePart.fullName(teacher), "items", items));
    }

    // ================================================================ children's leave

    /**
     * GET /api/student_leave/pending_leaves/: the pending leaves of children in the user's
     * classes, newest first.
     */
    private Reply pendingStudentLeaves(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.all("student_leaves")) {
            if (text(leave, "status", "").equals("pending") && teachesStudent(call.user(), number(leave, "student", 0))) {
                rows.add(leave);
            }
        }
        return Reply.ok(object("status", 1, "data", studentLeaveRows(call, newestFirst(rows))));
    }

    /**
     * POST /api/student_leave/{id}/approve/: {status 1}; 400 {status 0, message} when the leave
     * is no longer pending.
     */
    private Reply approveStudentLeave(Call call) {
        JsonObject leave = handleableStudentLeave(call);
        leave.addProperty("status", "approved");
        leave.addProperty("update_user", call.userId());
        leave.addProperty("last_update", LocalDateTime.now().format(TIME));
        return Reply.ok(object("status", 1, "message", "approved"));
    }

    /**
     * POST /api/student_leave/{id}/reject/ {reject_reason}: as approve, keeping the reason.
     */
    private Reply rejectStudentLeave(Call call) {
        JsonObject leave = handleableStudentLeave(call);
        leave.addProperty("status", "rejected");
        leave.addProperty("reject_reason", call.param("reject_reason", ""));
        leave.addProperty("update_user", call.userId());
        leave.addProperty("last_update", LocalDateTime.now().format(TIME));
        return Reply.ok(object("status", 1, "message", "rejected"));
    }

    private JsonObject handleableStudentLeave(Call call) {
        JsonObject leave = store.get("student_leaves", call.pathInt("id"));
        if (!teachesStudent(call.user(), number(leave, "student", 0))) {
            throw Reply.Failure.notFound();
        }
        if (!text(leave, "status", "").equals("pending")) {
            throw new Reply.Failure(400, object("status", 0, "message", "This leave has already been handled.",
                    "message_cn", "This leave has already been handled."));
        }
        return leave;
    }

    /**
     * GET /api/student_leave/leave_detail/?leave_id.
     */
    private Reply studentLeaveDetail(Call call) {
        JsonObject leave = store.get("student_leaves", call.intParam("leave_id", 0));
        if (!teachesStudent(call.user(), number(leave, "student", 0))) {
            throw Reply.Failure.notFound();
        }
        JsonObject row = studentLeaveRow(call, leave);
        JsonObject handler = store.find("users", number(leave, "update_user", 0));
        row.addProperty("update_user", handler == null ? "" : HomePart.fullName(handler));
        row.addProperty("remarks", text(leave, "remarks", ""));
        row.addProperty("reject_reason", text(leave, "reject_reason", ""));
        row.addProperty("last_update", text(leave, "last_update", ""));
        row.addProperty("attached_material_url", mediaUrl(call, text(leave, "attachment", "")));
        return Reply.ok(object("status", 1, "data", row));
    }

    /**
     * GET /api/student_leave/leave_records/?year&month&class_id&student&page: the leaves of one of
     * the user's classes (one child when student is not 0) that touch the month, newest first, ten
     * a page from page 0.
     */
    private Reply studentLeaveRecords(Call call) {
        int classId = call.intParam("class_id", 0);
        JsonObject klass = store.find("classes", classId);
        if (klass == null || !teachesClass(call.user(), klass)) {
            throw Reply.Failure.notFound();
        }
        int student = call.intParam("student", 0);
        LocalDate first = LocalDate.of(call.intParam("year", LocalDate.now().getYear()),
                call.intParam("month", LocalDate.now().getMonthValue()), 1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.all("student_leaves")) {
            JsonObject child = store.find("students", number(leave, "student", 0));
            if (child == null || number(child, "class", 0) != classId
                    || student != 0 && number(child, "id", 0) != student
                    || day(leave, "from_date").isAfter(last) || day(leave, "to_date").isBefore(first)) {
                continue;
            }
            rows.add(leave);
        }
        return Reply.ok(object("status", 1, "data", studentLeaveRows(call, page(newestFirst(rows),
                call.intParam("page", 0)))));
    }

    // ================================================================ fitness tests

    /**
     * GET /api/healthytest/periods/?year&klass_id: the centre's test periods of that year, each
     * with when the class's points were last entered ("" before any).
     */
    private Reply periods(Call call) {
        JsonObject klass = myClass(call, call.intParam("klass_id", 0));
        int year = call.intParam("year", LocalDate.now().getYear());
        JsonArray data = new JsonArray();
        for (JsonObject period : store.where("health_periods", "centre", number(klass, "centre", 0))) {
            JsonObject row = periodRow(period, year);
            row.addProperty("last_edit_time", lastEdit(klass, number(period, "id", 0), 0));
            data.add(row);
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * POST /api/healthytest/projects/ {klass_id, period_id}: the test items, each with how far the
     * class is (0 not started, 1 started, 2 every child has points).
     */
    private Reply projects(Call call) {
        JsonObject klass = myClass(call, call.intParam("klass_id", 0));
        JsonObject period = period(call, klass);
        JsonArray data = new JsonArray();
        int children = store.where("students", "class", number(klass, "id", 0)).size();
        for (JsonObject project : store.where("health_projects", "centre", number(klass, "centre", 0))) {
            int done = results(klass, number(period, "id", 0), number(project, "id", 0)).size();
            JsonObject row = projectRow(project);
            row.addProperty("is_finished", done == 0 ? 0 : done < children ? 1 : 2);
            data.add(row);
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * GET /api/healthytest/project_result/?project_id&klass_id&period_id: the item and each child
     * of the class with their points (result id 0 and no points before any).
     */
    private Reply projectResult(Call call) {
        JsonObject klass = myClass(call, call.intParam("klass_id", 0));
        JsonObject period = period(call, klass);
        JsonObject project = project(call, klass);
        return Reply.ok(object("status", 1, "data", object("project", projectRow(project),
                "student_results", childResults(klass, number(period, "id", 0), number(project, "id", 0)))));
    }

    /**
     * POST /api/healthytest/updatehealthytestresult/ {data: [{student_id, points, result_id}],
     * period_id, project_id}: keeps each child's points (a new result, or the one result_id names)
     * and answers {status 1, data: {error: [...]}}, one message for each entry not kept (points
     * that are not a number of zero or more, a child or result that is not the user's).
     */
    private Reply updateResults(Call call) {
        JsonObject body = call.json();
        JsonObject period = store.find("health_periods", number(body, "period_id", 0));
        JsonObject project = store.find("health_projects", number(body, "project_id", 0));
        if (period == null || project == null) {
            throw Reply.Failure.badRequest("Unknown period or test item.");
        }
        JsonArray errors = new JsonArray();
        JsonArray entries = body.has("data") && body.get("data").isJsonArray() ? body.getAsJsonArray("data") : new JsonArray();
        String now = LocalDateTime.now().format(TIME);
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject child = store.find("students", number(entry, "student_id", 0));
            if (child == null || !teachesStudent(call.user(), number(child, "id", 0))) {
                errors.add("Child " + number(entry, "student_id", 0) + " is not in your classes.");
                continue;
            }
            String points = text(entry, "points", "").trim();
            double value;
            try {
                value = Double.parseDouble(points);
            } catch (NumberFormatException e) {
                value = -1;
            }
            if (value < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
                errors.add(text(child, "fullname", "") + ": \"" + points + "\" is not a number of points.");
                continue;
            }
            JsonObject result = null;
            for (JsonObject row : store.where("health_results", "student", number(child, "id", 0))) {
                if (number(row, "period", 0) == number(period, "id", 0) && number(row, "project", 0) == number(project, "id", 0)) {
                    result = row;
                }
            }
            int resultId = number(entry, "result_id", 0);
            if (resultId > 0 && (result == null || number(result, "id", 0) != resultId)) {
                errors.add(text(child, "fullname", "") + ": result " + resultId + " is not this child's.");
                continue;
            }
            if (result == null) {
                result = object("period", number(period, "id", 0), "project", number(project, "id", 0),
                        "student", number(child, "id", 0));
                store.insert("health_results", result);
            }
            result.addProperty("points", points);
            result.addProperty("updated", now);
            result.addProperty("updated_by", call.userId());
        }
        return Reply.ok(object("status", 1, "data", object("error", errors)));
    }

    /**
     * POST /api/healthytest/all_project_result/ {klass_id, period_id}: per test item the class
     * average and every child's points. Without period_id: the latest period the class has points
     * in.
     */
    private Reply allProjectResults(Call call) {
        JsonObject klass = myClass(call, call.intParam("klass_id", 0));
        int periodId = call.intParam("period_id", 0);
        if (periodId == 0) {
            for (JsonObject period : store.where("health_periods", "centre", number(klass, "centre", 0))) {
                if (periodId == 0 || !lastEdit(klass, number(period, "id", 0), 0).isEmpty()) {
                    periodId = number(period, "id", 0);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject project : store.where("health_projects", "centre", number(klass, "centre", 0))) {
            double sum = 0;
            int count = 0;
            for (JsonObject result : results(klass, periodId, number(project, "id", 0))) {
                sum += Double.parseDouble(text(result, "points", "0"));
                count++;
            }
            data.add(object("project", projectRow(project),
                    "average", count == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / count),
                    "student_results", childResults(klass, periodId, number(project, "id", 0))));
        }
        return Reply.ok(object("status", 1, "period_id", periodId, "data", data));
    }

    /**
     * GET /api/healthytest/percentstatus/?klass_id&period_id: the class's children split into
     * those with points in every item and the rest, each with how many items they have done and
     * how many meet the standard; klass_raito is the finished children's share in percent.
     */
    private Reply percentStatus(Call call) {
        JsonObject klass = myClass(call, call.intParam("klass_id", 0));
        JsonObject period = period(call, klass);
        List<JsonObject> projects = store.where("health_projects", "centre", number(klass, "centre", 0));
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        List<JsonObject> children = store.where("students", "class", number(klass, "id", 0));
        for (JsonObject child : children) {
            int done = 0;
            int qualified = 0;
            for (JsonObject project : projects) {
                JsonObject result = result(number(child, "id", 0), number(period, "id", 0), number(project, "id", 0));
                if (result != null) {
                    done++;
                    qualified += qualifies(project, text(result, "points", "0")) ? 1 : 0;
                }
            }
            JsonObject row = childRow(call, child);
            row.addProperty("finish_count", done);
            row.addProperty("percent", percent(done, projects.size()));
            row.addProperty("qualified_ratio", percent(qualified, projects.size()));
            (done == projects.size() && !projects.isEmpty() ? finished : unfinished).add(row);
        }
        return Reply.ok(object("status", 1, "data", object("klass_id", String.valueOf(number(klass, "id", 0)),
                "klass_raito", percent(finished.size(), children.size()),
                "last_update_time", lastEdit(klass, number(period, "id", 0), 0),
                "period", periodRow(period, LocalDate.now().getYear()),
                "finished", finished, "unfinished", unfinished)));
    }

    /**
     * POST /api/healthytest/student_result/ {student_id, period_id}: one child's points in each
     * test item, with whether each meets the standard.
     */
    private Reply studentResult(Call call) {
        JsonObject child = store.get("students", call.intParam("student_id", 0));
        if (!teachesStudent(call.user(), number(child, "id", 0))) {
            throw Reply.Failure.notFound();
        }
        JsonObject klass = store.get("classes", number(child, "class", 0));
        JsonObject period = period(call, klass);
        JsonArray projects = new JsonArray();
        int done = 0;
        int qualified = 0;
        String last = "";
        for (JsonObject project : store.where("health_projects", "centre", number(klass, "centre", 0))) {
            JsonObject row = projectRow(project);
            JsonObject result = result(number(child, "id", 0), number(period, "id", 0), number(project, "id", 0));
            if (result == null) {
                row.addProperty("is_finished", "0");
                row.addProperty("level_name", "");
            } else {
                boolean ok = qualifies(project, text(result, "points", "0"));
                done++;
                qualified += ok ? 1 : 0;
                row.addProperty("points", text(result, "points", ""));
                row.addProperty("is_finished", "1");
                row.addProperty("level_name", ok ? "Qualified" : "Not yet");
                row.addProperty("last_update", text(result, "updated", ""));
                if (text(result, "updated", "").compareTo(last) > 0) {
                    last = text(result, "updated", "");
                }
            }
            projects.add(row);
        }
        return Reply.ok(object("status", 1, "data", object("student", childRow(call, child),
                "ratio", percent(qualified, Math.max(done, 1)), "last_update_time", last, "projects", projects)));
    }

    // ================================================================ staff leave helpers

    private JsonObject teacherLeaveDetail(Call call, JsonObject leave) {
        JsonObject row = teacherLeaveRow(call, leave);
        String dayType = text(leave, "day_type", "Full Day");
        row.addProperty("day_type", dayType.startsWith("Half") ? 1 : 0);
        row.addProperty("halfday_type", dayType.endsWith("(PM)") ? 1 : 0);
        JsonObject type = leaveType(leave);
        row.addProperty("custom_leave_type", type == null ? 0 : number(type, "id", 0));
        row.addProperty("custom_leave_type_name", type == null ? text(leave, "leave_type", "") : text(type, "name", ""));
        row.addProperty("additional_information", text(leave, "additional_information", ""));
        String key = text(leave, "attached_material", "");
        row.addProperty("attached_material", key);
        row.addProperty("attached_material_url", mediaUrl(call, key));
        row.addProperty("cancel_reason", text(leave, "cancel_reason", ""));
        row.addProperty("last_update", text(leave, "last_update", ""));
        JsonObject handler = store.find("users", number(leave, "update_user", 0));
        row.addProperty("update_user", handler == null ? "" : HomePart.fullName(handler));
        return row;
    }

    /**
     * A leave as the lists show it; has_permission and approve_negative_leave say what the user
     * may do with it.
     */
    private JsonObject teacherLeaveRow(Call call, JsonObject leave) {
        JsonObject teacher = store.find("users", number(leave, "teacher", 0));
        boolean approver = text(leave, "status", "").equals("pending") && canApprove(call.user(), leave, true);
        return object("id", number(leave, "id", 0),
                "teacher", number(leave, "teacher", 0),
                "teacher_name", teacher == null ? "" : HomePart.fullName(teacher),
                "teacher_avatar", teacher == null ? "" : HomePart.absolute(call, text(teacher, "avatar", "")),
                "date_of_application", text(leave, "date_of_application", text(leave, "from_date", "")),
                "from_date", text(leave, "from_date", ""),
                "to_date", text(leave, "to_date", ""),
                "leave_type", isMc(leave) ? 0 : 1,
                "leave_status", statusNumber(leave),
                "has_permission", approver ? 1 : 0,
                "approve_negative_leave", approver ? approveNegative(call.user(), leave) : 0);
    }

    private JsonArray teacherLeaveRows(Call call, List<JsonObject> leaves) {
        JsonArray rows = new JsonArray();
        for (JsonObject leave : leaves) {
            rows.add(teacherLeaveRow(call, leave));
        }
        return rows;
    }

    static int statusNumber(JsonObject leave) {
        String status = text(leave, "status", "approved");
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i].equals(status)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean isMc(JsonObject leave) {
        String type = text(leave, "leave_type", "");
        return !leave.has("custom_leave_type") && (type.equalsIgnoreCase("MC") || type.toLowerCase(Locale.ROOT).contains("sick"));
    }

    /**
     * The leave's type among the centre's leave_types (by id, else by name), or null for MC.
     */
    private JsonObject leaveType(JsonObject leave) {
        if (isMc(leave)) {
            return null;
        }
        JsonObject type = store.find("leave_types", number(leave, "custom_leave_type", 0));
        if (type == null) {
            type = store.first("leave_types", "name", text(leave, "leave_type", ""));
        }
        return type;
    }

    /**
     * Working days (Monday to Friday) the leave takes; a half day is 0.5.
     */
    static double days(JsonObject leave) {
        if (text(leave, "day_type", "Full Day").startsWith("Half")) {
            return 0.5;
        }
        double days = 0;
        for (LocalDate d = day(leave, "from_date"); !d.isAfter(day(leave, "to_date")); d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days++;
            }
        }
        return days;
    }

    /**
     * The type's yearly days less the teacher's pending and approved leaves of that type
     * starting in the year.
     */
    private double daysLeft(int teacher, JsonObject type, int year) {
        double left = number(type, "days", 0);
        for (JsonObject leave : store.where("teacher_leaves", "teacher", teacher)) {
            JsonObject other = leaveType(leave);
            String status = text(leave, "status", "approved");
            if (other != null && number(other, "id", 0) == number(type, "id", 0) && day(leave, "from_date").getYear() == year
                    && (status.equals("pending") || status.equals("approved"))) {
                left -= days(leave);
            }
        }
        return left;
    }

    /**
     * 1 when the user may approve the leave: MC, within the days left (counting the leave
     * itself), or the user is a principal.
     */
    private int approveNegative(JsonObject user, JsonObject leave) {
        JsonObject type = leaveType(leave);
        if (type == null || "Principal".equals(text(user, "type", ""))) {
            return 1;
        }
        return daysLeft(number(leave, "teacher", 0), type, day(leave, "from_date").getYear()) >= 0 ? 1 : 0;
    }

    /**
     * The levels of the centre's flow for the form kind; without one, a single level of the
     * centre's principals.
     */
    private List<JsonObject> flowNodes(int centre, int kind) {
        for (JsonObject flow : store.where("approval_flows", "centre", centre)) {
            if (number(flow, "kind", 0) == kind) {
                List<JsonObject> nodes = new ArrayList<>();
                for (JsonElement node : flow.getAsJsonArray("nodes")) {
                    nodes.add(node.getAsJsonObject());
                }
                nodes.sort(Comparator.comparingInt(n -> number(n, "level_no", 0)));
                return nodes;
            }
        }
        JsonArray principals = new JsonArray();
        for (JsonObject user : store.where("users", "centre", centre)) {
            if ("Principal".equals(text(user, "type", ""))) {
                principals.add(number(user, "id", 0));
            }
        }
        List<JsonObject> nodes = new ArrayList<>();
        nodes.add(object("level_no", 1, "group_name", "Principal", "users", principals));
        return nodes;
    }

    private List<JsonObject> flowNodes(JsonObject leave) {
        JsonObject teacher = store.find("users", number(leave, "teacher", 0));
        return flowNodes(teacher == null ? 0 : number(teacher, "centre", 0), KIND_LEAVE);
    }

    /**
     * Whether the user approves the leave: at its current level (atCurrentLevel), or at any level.
     * Nobody approves their own leave.
     */
    private boolean canApprove(JsonObject user, JsonObject leave, boolean atCurrentLevel) {
        if (number(leave, "teacher", 0) == number(user, "id", 0)) {
            return false;
        }
        for (JsonObject node : flowNodes(leave)) {
            if (atCurrentLevel && number(node, "level_no", 0) != number(leave, "level_no", 1)) {
                continue;
            }
            for (JsonElement id : node.getAsJsonArray("users")) {
                if (id.getAsInt() == number(user, "id", 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonArray userList(Call call, JsonArray ids) {
        JsonArray users = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject user = store.find("users", id.getAsInt());
                if (user != null) {
                    users.add(object("user_id", id.getAsInt(), "name", HomePart.fullName(user),
                            "avatar", HomePart.absolute(call, text(user, "avatar", ""))));
                }
            }
        }
        return users;
    }

    /**
     * Keeps an uploaded file as "folder/name_RANDOM.ext" (the app shows "name.ext" from it).
     */
    private String storeFile(String folder, Call.FilePart file) {
        String name = file.filename == null || file.filename.isEmpty() ? "attachment" : file.filename;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String key = folder + "/" + base.replaceAll("[^A-Za-z0-9.-]", "-") + "_"
                + Integer.toHexString(random.nextInt(0x10000)) + ext;
        store.putFile(key, file.content, file.contentType);
        return key;
    }

    // ================================================================ children's leave helpers

    private JsonObject studentLeaveRow(Call call, JsonObject leave) {
        JsonObject child = store.find("students", number(leave, "student", 0));
        String type = text(leave, "leave_type", "").toLowerCase(Locale.ROOT);
        return object("id", number(leave, "id", 0),
                "student", number(leave, "student", 0),
                "student_name", child == null ? "" : text(child, "fullname", ""),
                "student_avatar", child == null ? "" : HomePart.absolute(call, text(child, "avatar", "")),
                "from_date", text(leave, "from_date", ""),
                "to_date", text(leave, "to_date", ""),
                "date_of_application", text(leave, "date_of_application", text(leave, "from_date", "")),
                "leave_type", type.contains("sick") || type.contains("mc") ? 0 : 1,
                "leave_status", statusNumber(leave));
    }

    private JsonArray studentLeaveRows(Call call, List<JsonObject> leaves) {
        JsonArray rows = new JsonArray();
        for (JsonObject leave : leaves) {
            rows.add(studentLeaveRow(call, leave));
        }
        return rows;
    }

    /**
     * A principal teaches every class of the centre; a teacher the classes listing them.
     */
    private boolean teachesClass(JsonObject user, JsonObject klass) {
        if ("Principal".equals(text(user, "type", ""))) {
            return number(klass, "centre", 0) == number(user, "centre", 0);
        }
        for (JsonObject mine : store.where("classes", "teachers", number(user, "id", 0))) {
            if (number(mine, "id", 0) == number(klass, "id", 0)) {
                return true;
            }
        }
        return false;
    }

    private boolean teachesStudent(JsonObject user, int student) {
        JsonObject child = store.find("students", student);
        JsonObject klass = child == null ? null : store.find("classes", number(child, "class", 0));
        return klass != null && teachesClass(user, klass);
    }

    // ================================================================ fitness-test helpers

    private JsonObject myClass(Call call, int id) {
        JsonObject klass = store.find("classes", id);
        if (klass == null || !teachesClass(call.user(), klass)) {
            throw Reply.Failure.notFound();
        }
        return klass;
    }

    private JsonObject period(Call call, JsonObject klass) {
        JsonObject period = store.find("health_periods", call.intParam("period_id", 0));
        if (period == null || number(period, "centre", 0) != number(klass, "centre", 0)) {
            throw Reply.Failure.notFound();
        }
        return period;
    }

    private JsonObject project(Call call, JsonObject klass) {
        JsonObject project = store.find("health_projects", call.intParam("project_id", 0));
        if (project == null || number(project, "centre", 0) != number(klass, "centre", 0)) {
            throw Reply.Failure.notFound();
        }
        return project;
    }

    private static JsonObject periodRow(JsonObject period, int year) {
        return object("id", number(period, "id", 0), "name", text(period, "name", ""), "year", year,
                "center", number(period, "centre", 0), "delete_flag", false,
                "date_start", year + "-" + text(period, "start", "01-01"),
                "date_end", year + "-" + text(period, "end", "12-31"));
    }

    private static JsonObject projectRow(JsonObject project) {
        return object("id", number(project, "id", 0), "center", number(project, "centre", 0),
                "name", text(project, "name", ""), "express", text(project, "express", ""),
                "description", text(project, "description", ""), "unit", text(project, "unit", ""),
                "unit_mark", text(project, "unit_mark", ""), "standard", text(project, "standard", ""),
                "delete_flag", false);
    }

    private JsonObject childRow(Call call, JsonObject child) {
        return object("id", number(child, "id", 0), "fullname", text(child, "fullname", ""),
                "avatar_url", HomePart.absolute(call, text(child, "avatar", "")),
                "gender", number(child, "gender", 0), "date_of_birth", text(child, "date_of_birth", ""));
    }

    private JsonObject result(int student, int period, int project) {
        for (JsonObject row : store.where("health_results", "student", student)) {
            if (number(row, "period", 0) == period && number(row, "project", 0) == project) {
                return row;
            }
        }
        return null;
    }

    /**
     * The results of the class's children in the period, for one item (project 0: all items).
     */
    private List<JsonObject> results(JsonObject klass, int period, int project) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : store.where("students", "class", number(klass, "id", 0))) {
            for (JsonObject row : store.where("health_results", "student", number(child, "id", 0))) {
                if (number(row, "period", 0) == period && (project == 0 || number(row, "project", 0) == project)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private JsonArray childResults(JsonObject klass, int period, int project) {
        JsonArray rows = new JsonArray();
        for (JsonObject child : store.where("students", "class", number(klass, "id", 0))) {
            JsonObject result = result(number(child, "id", 0), period, project);
            rows.add(object("id", number(child, "id", 0), "fullname", text(child, "fullname", ""),
                    "result", object("id", result == null ? 0 : number(result, "id", 0),
                            "points", result == null ? null : text(result, "points", null))));
        }
        return rows;
    }

    private String lastEdit(JsonObject klass, int period, int project) {
        String last = "";
        for (JsonObject row : results(klass, period, project)) {
            if (text(row, "updated", "").compareTo(last) > 0) {
                last = text(row, "updated", "");
            }
        }
        return last;
    }

    /**
     * Points meet the item's standard: at least it, or at most it for items where less is better.
     */
    private static boolean qualifies(JsonObject project, String points) {
        double value = Double.parseDouble(points);
        double standard = Double.parseDouble(text(project, "standard", "0"));
        return flag(project, "lower_is_better", false) ? value <= standard : value >= standard;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / whole));
    }

    // ================================================================ shared helpers

    /**
     * A dd-MM-yyyy date the app sent, else 400.
     */
    private static LocalDate appDate(Call call, String field) {
        String text = call.require(field);
        try {
            return LocalDate.parse(text.trim(), APP_DAY);
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(text.trim(), DAY);
            } catch (DateTimeParseException e2) {
                throw Reply.Failure.badRequest(field + " is not a date: " + text);
            }
        }
    }

    static LocalDate day(JsonObject row, String field) {
        return LocalDate.parse(text(row, field, "1970-01-01").substring(0, 10), DAY);
    }

    /**
     * Newest first by application (else start) date, then by id.
     */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject r) -> text(r, "date_of_application", text(r, "from_date", "")))
                .thenComparingInt(r -> number(r, "id", 0)).reversed());
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int page) {
        int from = Math.max(0, page) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }
}
