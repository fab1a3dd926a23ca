// Stand-in for the app's REST backend (see StandIn): the assessment part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Assessments of children on a subject (the "assessmentsv2" flow), progress reports (filled in per
 * child, submitted, approved or returned), and surveys: those teachers fill in (with the colleagues
 * a staff evaluation is about), the parents' surveys and their answer sheets, and the older survey
 * screens (results, send, publish, return). The daily report is InfantPart's (activity_type 4)
 * and its template HomePart's.
 * <p>
 * Tables (seed rows in seed-assessment.json):
 * <ul>
 * <li>assessment_themes {class, name, date_from, date_to, open, domains [{id, name, structures
 * [{id, title}]}]}: the open subject of a class is the one being assessed now.</li>
 * <li>student_subjects {subject, student, is_complete (0 a draft), teacher_words, guardian_words,
 * guardian_words_read, results [{id, structure, result (0 not scored, 1 fair, 2 good, 3
 * excellent)}]}: one child's assessment.</li>
 * <li>report_subjects {class, name, date_period, status (0 open, 1 waiting for approval, 2
 * approved), scores [{name, star}], has_remarks_for_each_activity/_domain/_end_of_checklist,
 * domains [{id, name, has_sub_domain, structures | sub_domains [{name, structures}]}]} and
 * report_results {subject, student, is_complete, teacher_words, domain_remarks {domain id: text},
 * items [{structure, result, remarks}]}.</li>
 * <li>surveys (HomePart reads its mandatory rows) {centre, audience ("teachers" or "guardians"),
 * classes (guardian surveys), kind (0 survey, 1 consent form), title, description, author,
 * created, due_date, status (0 draft, 1 waiting to be published, 2 returned, 3 published),
 * mandatory, answered_by [user ids], pop (the teacher first picks the colleagues it evaluates),
 * questions [{id, type (0 single, 1 multiple, 2 text, 3 notice, 4 photos), title, required,
 * is_realname, check_post (answered once per colleague), remark_title, options [{id, name,
 * points, remark_is_required, show_remark, remark_title}]}]}.</li>
 * <li>survey_evaluations {survey, user, objects [user ids]} and survey_answers {survey, user (a
 * teacher) or student and guardian, is_anonymous, filled_date, posts [user ids], questions [as
 * the app sends them]}.</li>
 * </ul>
 */
public class AssessmentPart extends Part {

    @Override
    protected void routes(Routes routes) {
        // assessment of a subject (assessmentsv2)
        routes.get("/api/assessmentsv2/subject/current/", this::currentSubject);
        routes.post("/api/assessmentsv2/subject/list/", this::subjects);
        routes.get("/api/assessmentsv2/subject/students/", this::assessedStudents);
        routes.get("/api/assessmentsv2/student_subject/view/", this::viewAssessment);
        routes.post("/api/assessmentsv2/student_subject/create/", this::createAssessment);
        routes.post("/api/assessmentsv2/student_subject/update/", this::updateAssessment);
        routes.post("/api/assessmentsv2/student_subject/view_guardian_words/", this::guardianWords);
        routes.post("/api/assessmentsv2/student_subject/set_teacher_words/", this::setTeacherWords);
        // progress report
        routes.get("/api/app/progress-report/", this::reportSubjects);
        routes.get("/api/app/progress-report/students_list/", this::reportStudents);
        routes.post("/api/progress-report/submit/", call -> changeReport(call, 0, 1, "update-assessment"));
        routes.post("/api/progress-report/reject/", call -> changeReport(call, 1, 0, "approve-assessment"));
        routes.post("/api/progress-report/approve/", call -> changeReport(call, 1, 2, "approve-assessment"));
        routes.get("/api/progress-report/scores/", this::reportScores);
        routes.get("/api/assessmentsv2/student_assessments/result_detail/", this::reportResult);
        routes.post("/api/assessmentsv2/student_assessments/save_result/", this::saveReportResult);
        // surveys teachers fill in
        routes.get("/api/student/{id}/surveys/", this::teacherSurveys);
        routes.get("/api/new_app_survey/diishier_pop/", this::surveyPop);
        routes.get("/api/vehiclevenue/vehicle_application/principal_teacher_list/", this::staffToEvaluate);
        routes.post("/api/new_app_survey/diishier_set/", this::setEvaluated);
        routes.get("/api/new_app_survey/view_survey/", this::viewSurvey);
        routes.post("/api/new_app_survey/submit_survey/", this::submitSurvey);
        // parents' surveys and their answer sheets
        routes.get("/api/new_app_survey/diishier_list/", this::surveyList);
        routes.post("/api/new_app_survey/view_guardian_submits/", this::answerSheets);
        routes.get("/api/surveys/{id}/klasses/", this::surveyClasses);
        routes.get("/happenings/h5_questionnaire_result/", this::resultPage);
        // the older survey screens
        routes.get("/api/surveys/{id}/view/", this::surveyResults);
        routes.post("/api/surveys/{id}/send/", call -> changeSurvey(call, new int[]{0, 2}, 1, "Submitted"));
        routes.post("/api/surveys/{id}/publish/", call -> changeSurvey(call, new int[]{1}, 3, "publish"));
        routes.post("/api/surveys/{id}/reject/", call -> changeSurvey(call, new int[]{1}, 2, "to be revised"));
        routes.get("/api/student/{id}/view_survey/", this::viewOwnSurvey);
        routes.post("/api/student/{id}/save_survey/", this::saveOwnSurvey);
    }

    // ================================================================ assessment (assessmentsv2)

    /**
     * GET /api/assessmentsv2/subject/current/ (class_id): the class's open subject, its children
     * not yet assessed (drafts among them) and those assessed; status 0 when none is open.
     */
    private Reply currentSubject(Call call) {
        JsonObject klass = ownClass(call, call.intParam("class_id", -1));
        JsonObject subject = null;
        for (JsonObject row : store.where("assessment_themes", "class", number(klass, "id", 0))) {
            if (flag(row, "open", false)) {
                subject = row;
            }
        }
        if (subject == null) {
            return Reply.ok(object("status", 0, "msg", "No assessment is open for this class."));
        }
        JsonArray notEvaluated = new JsonArray();
        JsonArray evaluated = new JsonArray();
        for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
            JsonObject record = studentSubject(number(subject, "id", 0), number(student, "id", 0));
            JsonObject row = object("student_id", number(student, "id", 0),
                    "student_name", text(student, "fullname", ""),
                    "student_avatar", HomePart.absolute(call, text(student, "avatar", "")),
                    "student_subject_id", record == null ? 0 : number(record, "id", 0),
                    "has_teacher_words", record != null && !text(record, "teacher_words", "").isEmpty() ? 1 : 0);
            if (record != null && number(record, "is_complete", 0) == 1) {
                evaluated.add(row);
            } else {
                row.addProperty("is_draft", record == null ? 0 : 1);
                notEvaluated.add(row);
            }
        }
        return Reply.ok(object("status", 1, "data", object(
                "subject_id", number(subject, "id", 0),
                "subject_name", text(subject, "name", ""),
                "date_from", text(subject, "date_from", ""),
                "date_to", text(subject, "date_to", ""),
                "not_evaluated_list", notEvaluated,
                "evaluated_list", evaluated)));
    }

    /**
     * POST /api/assessmentsv2/subject/list/ (class_id): the class's subjects, newest first, with
     * the count of guardians' words the teachers have not read.
     */
    private Reply subjects(Call call) {
        JsonObject klass = ownClass(call, call.intParam("class_id", -1));
        List<JsonObject> rows = new ArrayList<>(store.where("assessment_themes", "class", number(klass, "id", 0)));
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "date_from", "")).reversed());
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : rows) {
            int unread = 0;
            for (JsonObject record : store.where("student_subjects", "subject", number(subject, "id", 0))) {
                if (!text(record, "guardian_words", "").isEmpty() && !flag(record, "guardian_words_read", false)) {
                    unread++;
                }
            }
            subjects.add(object("id", number(subject, "id", 0), "name", text(subject, "name", ""),
                    "date_from", text(subject, "date_from", ""), "date_to", text(subject, "date_to", ""),
                    "count", unread));
        }
        return Reply.ok(object("status", 1, "subjects", subjects));
    }

    /**
     * GET /api/assessmentsv2/subject/students/ (subject_id): the children with a finished
     * assessment; status 0 without guardian's words, 1 with words not read yet, 2 read.
     */
    private Reply assessedStudents(Call call) {
        JsonObject subject = assessmentSubject(call, call.intParam("subject_id", -1));
        JsonArray students = new JsonArray();
        for (JsonObject record : store.where("student_subjects", "subject", number(subject, "id", 0))) {
            if (number(record, "is_complete", 0) != 1) {
                continue;
            }
            JsonObject student = store.find("students", number(record, "student", 0));
            int status = text(record, "guardian_words", "").isEmpty() ? 0 : flag(record, "guardian_words_read", false) ? 2 : 1;
            students.add(object("student_id", number(record, "student", 0),
                    "student_name", student == null ? "" : text(student, "fullname", ""),
                    "student_avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", "")),
                    "student_subject_id", number(record, "id", 0), "status", status));
        }
        return Reply.ok(object("status", 1, "students", students));
    }

    /**
     * GET /api/assessmentsv2/student_subject/view/?subject_id&student_id: the subject's domains
     * with their items (structures) and, once the child has a record, its scored items
     * (student_structures); the teacher's words so far.
     */
    private Reply viewAssessment(Call call) {
        JsonObject subject = assessmentSubject(call, call.intParam("subject_id", -1));
        int studentId = call.intParam("student_id", -1);
        classStudent(subject, studentId);
        JsonObject record = studentSubject(number(subject, "id", 0), studentId);
        JsonArray domains = new JsonArray();
        for (JsonElement d : subject.getAsJsonArray("domains")) {
            JsonObject domain = d.getAsJsonObject();
            JsonArray structures = new JsonArray();
            JsonArray studentStructures = new JsonArray();
            for (JsonElement s : domain.getAsJsonArray("structures")) {
                JsonObject structure = s.getAsJsonObject();
                JsonObject result = record == null ? null : resultOf(record, number(structure, "id", 0));
                structures.add(object("id", number(structure, "id", 0), "title", text(structure, "title", ""),
                        "result", result == null ? 0 : number(result, "result", 0)));
                if (result != null) {
                    studentStructures.add(object("id", number(result, "id", 0), "title", text(structure, "title", ""),
                            "result", number(result, "result", 0), "point", number(result, "result", 0)));
                }
            }
            domains.add(object("id", number(domain, "id", 0), "name", text(domain, "name", ""),
                    "structures", structures, "student_structures", studentStructures));
        }
        return Reply.ok(object("status", 1, "domains", domains,
                "teacher_words", record == null ? "" : text(record, "teacher_words", "")));
    }

    /**
     * POST /api/assessmentsv2/student_subject/create/ {student_id, subject_id, teacher_words,
     * is_complete, structures [{structure_id, result}]}: the child's first assessment on an open
     * subject. A finished one needs every item scored 1 to 3 and the teacher's words.
     */
    private Reply createAssessment(Call call) {
        JsonObject body = call.json();
        JsonObject subject = assessmentSubject(call, call.intParam("subject_id", -1));
        int studentId = call.intParam("student_id", -1);
        classStudent(subject, studentId);
        if (!flag(subject, "open", false)) {
            return Reply.ok(object("status", 0, "msg", "This subject is closed."));
        }
        if (studentSubject(number(subject, "id", 0), studentId) != null) {
            return Reply.ok(object("status", 0, "msg", "This child already has an assessment."));
        }
        JsonObject record = object("subject", number(subject, "id", 0), "student", studentId,
                "is_complete", 0, "teacher_words", "", "guardian_words", "", "guardian_words_read", false,
                "results", new JsonArray());
        int nextId = nextResultId();
        for (JsonObject structure : structuresOf(subject)) {
            record.getAsJsonArray("results").add(object("id", nextId++, "structure", number(structure, "id", 0), "result", 0));
        }
        JsonArray sent = body.has("structures") && body.get("structures").isJsonArray() ? body.getAsJsonArray("structures") : new JsonArray();
        for (JsonElement item : sent) {
            JsonObject result = resultOf(record, number(item.getAsJsonObject(), "structure_id", -1));
            if (result == null) {
                throw Reply.Failure.badRequest("Unknown structure " + item);
            }
            result.addProperty("result", score(item.getAsJsonObject()));
        }
        Reply refused = finish(call, record);
        if (refused != null) {
            return refused;
        }
        store.insert("student_subjects", record);
        return Reply.ok(object("status", 1, "student_subject_id", number(record, "id", 0)));
    }

    /**
     * POST /api/assessmentsv2/student_subject/update/ {student_subject_id, teacher_words,
     * is_complete, student_structures [{student_structure_id, result}]}: changes a draft or a
     * finished assessment while its subject is open.
     */
    private Reply updateAssessment(Call call) {
        JsonObject body = call.json();
        JsonObject record = store.get("student_subjects", call.intParam("student_subject_id", -1));
        JsonObject subject = assessmentSubject(call, number(record, "subject", 0));
        if (!flag(subject, "open", false)) {
            return Reply.ok(object("status", 0, "msg", "This subject is closed."));
        }
        JsonObject changed = record.deepCopy();
        JsonArray sent = body.has("student_structures") && body.get("student_structures").isJsonArray()
                ? body.getAsJsonArray("student_structures") : new JsonArray();
        for (JsonElement item : sent) {
            int id = number(item.getAsJsonObject(), "student_structure_id", -1);
            JsonObject result = null;
            for (JsonElement r : changed.getAsJsonArray("results")) {
                if (number(r.getAsJsonObject(), "id", 0) == id) {
                    result = r.getAsJsonObject();
                }
            }
            if (result == null) {
                throw Reply.Failure.badRequest("Unknown student structure " + id);
            }
            result.addProperty("result", score(item.getAsJsonObject()));
        }
        Reply refused = finish(call, changed);
        if (refused != null) {
            return refused;
        }
        for (String field : new String[]{"results", "teacher_words", "is_complete"}) {
            record.add(field, changed.get(field));
        }
        return Reply.ok(object("status", 1));
    }

    /**
     * Copies the teacher's words and is_complete from the request into the record; a finished
     * assessment needs all items scored and the teacher's words (else the reply refusing it).
     */
    private Reply finish(Call call, JsonObject record) {
        String words = call.param("teacher_words");
        if (words != null) {
            record.addProperty("teacher_words", words);
        }
        int complete = call.intParam("is_complete", 0);
        if (complete == 1) {
            for (JsonElement r : record.getAsJsonArray("results")) {
                if (number(r.getAsJsonObject(), "result", 0) < 1) {
                    return Reply.ok(object("status", 0, "msg", "Every item needs a level."));
                }
            }
            if (text(record, "teacher_words", "").trim().isEmpty()) {
                return Reply.ok(object("status", 0, "msg", "The teacher's words are missing."));
            }
        }
        record.addProperty("is_complete", complete == 1 ? 1 : 0);
        return null;
    }

    private static int score(JsonObject item) {
        int result = number(item, "result", -1);
        if (result < 0 || result > 3) {
            throw Reply.Failure.badRequest("result must be 0 to 3");
        }
        return result;
    }

    /**
     * POST /api/assessmentsv2/student_subject/view_guardian_words/ (student_subject_id): a
     * finished assessment with the teacher's and the guardian's words; the words count as read.
     */
    private Reply guardianWords(Call call) {
        JsonObject record = store.get("student_subjects", call.intParam("student_subject_id", -1));
        JsonObject subject = assessmentSubject(call, number(record, "subject", 0));
        JsonArray domains = new JsonArray();
        for (JsonElement d : subject.getAsJsonArray("domains")) {
            JsonObject domain = d.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement s : domain.getAsJsonArray("structures")) {
                JsonObject structure = s.getAsJsonObject();
                JsonObject result = resultOf(record, number(structure, "id", 0));
                items.add(object("id", result == null ? 0 : number(result, "id", 0), "title", text(structure, "title", ""),
                        "result", result == null ? 0 : number(result, "result", 0)));
            }
            domains.add(object("name", text(domain, "name", ""), "student_structures", items));
        }
        if (!text(record, "guardian_words", "").isEmpty()) {
            record.addProperty("guardian_words_read", true);
        }
        return Reply.ok(object("status", 1, "domains", domains,
                "teacher_words", text(record, "teacher_words", ""),
                "guardian_words", text(record, "guardian_words", "")));
    }

    /**
     * POST /api/assessmentsv2/student_subject/set_teacher_words/ {subject_id, student_ids,
     * teacher_words}: one text for several children; a child without an assessment gets a draft
     * holding it.
     */
    private Reply setTeacherWords(Call call) {
        JsonObject body = call.json();
        JsonObject subject = assessmentSubject(call, call.intParam("subject_id", -1));
        String words = call.param("teacher_words", "").trim();
        if (words.isEmpty()) {
            return Reply.ok(object("status", 0, "msg", "The teacher's words are empty."));
        }
        if (!flag(subject, "open", false)) {
            return Reply.ok(object("status", 0, "msg", "This subject is closed."));
        }
        JsonArray ids = body.has("student_ids") && body.get("student_ids").isJsonArray() ? body.getAsJsonArray("student_ids") : new JsonArray();
        for (JsonElement id : ids) {
            classStudent(subject, id.getAsInt());
        }
        for (JsonElement id : ids) {
            JsonObject record = studentSubject(number(subject, "id", 0), id.getAsInt());
            if (record == null) {
                record = object("subject", number(subject, "id", 0), "student", id.getAsInt(), "is_complete", 0,
                        "guardian_words", "", "guardian_words_read", false, "results", new JsonArray());
                int nextId = nextResultId();
                for (JsonObject structure : structuresOf(subject)) {
                    record.getAsJsonArray("results").add(object("id", nextId++, "structure", number(structure, "id", 0), "result", 0));
                }
                store.insert("student_subjects", record);
            }
            record.addProperty("teacher_words", words);
        }
        return Reply.ok(object("status", 1));
    }

    private JsonObject assessmentSubject(Call call, int id) {
        JsonObject subject = store.get("assessment_themes", id);
        ownClass(call, number(subject, "class", 0));
        return subject;
    }

    private JsonObject studentSubject(int subject, int student) {
        for (JsonObject record : store.where("student_subjects", "subject", subject)) {
            if (number(record, "student", 0) == student) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject resultOf(JsonObject record, int structure) {
        for (JsonElement r : record.getAsJsonArray("results")) {
            if (number(r.getAsJsonObject(), "structure", 0) == structure) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> structuresOf(JsonObject subject) {
        List<JsonObject> structures = new ArrayList<>();
        for (JsonElement d : subject.getAsJsonArray("domains")) {
            for (JsonElement s : d.getAsJsonObject().getAsJsonArray("structures")) {
                structures.add(s.getAsJsonObject());
            }
        }
        return structures;
    }

    private int nextResultId() {
        int max = 0;
        for (JsonObject record : store.all("student_subjects")) {
            for (JsonElement r : record.getAsJsonArray("results")) {
                max = Math.max(max, number(r.getAsJsonObject(), "id", 0));
            }
        }
        return max + 1;
    }

    /**
     * The child must be in the subject's class (else 400).
     */
    private JsonObject classStudent(JsonObject subject, int studentId) {
        JsonObject student = store.find("students", studentId);
        if (student == null || number(student, "class", 0) != number(subject, "class", 0)) {
            throw Reply.Failure.badRequest("This child is not in the subject's class.");
        }
        return student;
    }

    // ================================================================ progress report

    private static final String[] REPORT_STATUS = {"In progress", "Waiting for approval", "Approved"};

    /**
     * GET /api/app/progress-report/ (klass_id): the class's progress-report subjects with their
     * status.
     */
    private Reply reportSubjects(Call call) {
        JsonObject klass = ownClass(call, call.intParam("klass_id", -1));
        JsonArray data = new JsonArray();
        for (JsonObject subject : store.where("report_subjects", "class", number(klass, "id", 0))) {
            int status = number(subject, "status", 0);
            data.add(object("id", number(subject, "id", 0), "name", text(subject, "name", ""),
                    "date_period", text(subject, "date_period", ""), "status", status,
                    "status_str", REPORT_STATUS[status], "count", 0));
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * GET /api/app/progress-report/students_list/ (subject_id): the class's children, those with
     * a finished report and the others.
     */
    private Reply reportStudents(Call call) {
        JsonObject subject = reportSubject(call, call.intParam("subject_id", -1));
        JsonArray unsubmitted = new JsonArray();
        JsonArray submitted = new JsonArray();
        for (JsonObject student : store.where("students", "class", number(subject, "class", 0))) {
            JsonObject result = reportResult(number(subject, "id", 0), number(student, "id", 0));
            JsonObject row = object("id", number(student, "id", 0), "name", text(student, "fullname", ""),
                    "avatar", HomePart.absolute(call, text(student, "avatar", "")));
            (result != null && number(result, "is_complete", 0) == 1 ? submitted : unsubmitted).add(row);
        }
        return Reply.ok(object("status", 1, "subject_id", String.valueOf(number(subject, "id", 0)),
                "un_submit_students", unsubmitted, "submitted_students", submitted));
    }

    /**
     * POST submit/, reject/, approve/ {subject_id}: moves the subject from one status to the next.
     * Submitting needs every child's report finished; returning and approving need the approval
     * grant.
     */
    private Reply changeReport(Call call, int from, int to, String grant) {
        JsonObject subject = reportSubject(call, call.intParam("subject_id", -1));
        if (!hasGrant(call.user(), "progress-report", grant)) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        if (number(subject, "status", 0) != from) {
            return Reply.ok(object("status", 0, "msg", "The report is " + REPORT_STATUS[number(subject, "status", 0)].toLowerCase() + "."));
        }
        if (to == 1) {
            for (JsonObject student : store.where("students", "class", number(subject, "class", 0))) {
                JsonObject result = reportResult(number(subject, "id", 0), number(student, "id", 0));
                if (result == null || number(result, "is_complete", 0) != 1) {
                    return Reply.ok(object("status", 0, "msg", text(student, "fullname", "") + " has no report yet."));
                }
            }
        }
        subject.addProperty("status", to);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/progress-report/scores/ (subject_id): the subject's scores, lowest first.
     */
    private Reply reportScores(Call call) {
        JsonObject subject = reportSubject(call, call.intParam("subject_id", -1));
        return Reply.ok(object("status", 1, "success", 1, "score_list", subject.get("scores").deepCopy()));
    }

    /**
     * GET /api/assessmentsv2/student_assessments/result_detail/ (subject_id, student_id): the
     * subject's domains and objectives with the child's scores and remarks so far.
     */
    private Reply reportResult(Call call) {
        JsonObject subject = reportSubject(call, call.intParam("subject_id", -1));
        int studentId = call.intParam("student_id", -1);
        classStudent(subject, studentId);
        JsonObject result = reportResult(number(subject, "id", 0), studentId);
        JsonObject remarks = result != null && result.has("domain_remarks") ? result.getAsJsonObject("domain_remarks") : new JsonObject();
        JsonArray domains = new JsonArray();
        for (JsonElement d : subject.getAsJsonArray("domains")) {
            JsonObject domain = d.getAsJsonObject();
            JsonObject row = object("id", number(domain, "id", 0), "name", text(domain, "name", ""),
                    "has_sub_domain", number(domain, "has_sub_domain", 0),
                    "remarks_for_domain", text(remarks, String.valueOf(number(domain, "id", 0)), ""));
            if (domain.has("structures")) {
                row.add("structures", objectives(domain.getAsJsonArray("structures"), result));
            }
            if (domain.has("sub_domains")) {
                JsonArray subDomains = new JsonArray();
                for (JsonElement sd : domain.getAsJsonArray("sub_domains")) {
                    subDomains.add(object("name", text(sd.getAsJsonObject(), "name", ""),
                            "structures", objectives(sd.getAsJsonObject().getAsJsonArray("structures"), result)));
                }
                row.add("sub_domains", subDomains);
            }
            domains.add(row);
        }
        return Reply.ok(object("status", 1, "domains", domains,
                "has_remarks_for_each_activity", flag(subject, "has_remarks_for_each_activity", false),
                "has_remarks_for_each_domain", flag(subject, "has_remarks_for_each_domain", false),
                "has_remarks_for_end_of_checklist", flag(subject, "has_remarks_for_end_of_checklist", false),
                "teacher_words", result == null ? "" : text(result, "teacher_words", "")));
    }

    private static JsonArray objectives(JsonArray structures, JsonObject result) {
        JsonArray rows = new JsonArray();
        for (JsonElement s : structures) {
            JsonObject structure = s.getAsJsonObject();
            JsonObject item = result == null ? null : reportItem(result, number(structure, "id", 0));
            rows.add(object("structure_id", number(structure, "id", 0), "student_structure_id", number(structure, "id", 0),
                    "title", text(structure, "title", ""),
                    "result", item == null ? 0 : number(item, "result", 0),
                    "remarks", item == null ? "" : text(item, "remarks", "")));
        }
        return rows;
    }

    /**
     * POST /api/assessmentsv2/student_assessments/save_result/ {student_id, subject_id,
     * teacher_words, is_complete, structures [{structure_id, result, remarks}], domain_remarks
     * [{domain_id, remarks}]}: the child's report while the subject is open; each score must be one
     * of the subject's.
     */
    private Reply saveReportResult(Call call) {
        JsonObject body = call.json();
        JsonObject subject = reportSubject(call, call.intParam("subject_id", -1));
        int studentId = call.intParam("student_id", -1);
        classStudent(subject, studentId);
        if (!hasGrant(call.user(), "progress-report", "update-assessment")) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        if (number(subject, "status", 0) != 0) {
            return Reply.ok(object("status", 0, "msg", "The report is " + REPORT_STATUS[number(subject, "status", 0)].toLowerCase() + "."));
        }
        int highest = subject.getAsJsonArray("scores").size();
        List<Integer> objectives = new ArrayList<>();
        for (JsonElement d : subject.getAsJsonArray("domains")) {
            JsonObject domain = d.getAsJsonObject();
            if (domain.has("structures")) {
                for (JsonElement s : domain.getAsJsonArray("structures")) {
                    objectives.add(number(s.getAsJsonObject(), "id", 0));
                }
            }
            if (domain.has("sub_domains")) {
                for (JsonElement sd : domain.getAsJsonArray("sub_domains")) {
                    for (JsonElement s : sd.getAsJsonObject().getAsJsonArray("structures")) {
                        objectives.add(number(s.getAsJsonObject(), "id", 0));
                    }
                }
            }
        }
        JsonArray items = new JsonArray();
        JsonArray sent = body.has("structures") && body.get("structures").isJsonArray() ? body.getAsJsonArray("structures") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject();
            int structure = number(item, "structure_id", -1);
            int score = number(item, "result", -1);
            if (!objectives.contains(structure)) {
                throw Reply.Failure.badRequest("Unknown objective " + structure);
            }
            if (score < 1 || score > highest) {
                return Reply.ok(object("status", 0, "msg", "A score must be 1 to " + highest + "."));
            }
            items.add(object("structure", structure, "result", score, "remarks", text(item, "remarks", "")));
        }
        JsonObject remarks = new JsonObject();
        if (body.has("domain_remarks") && body.get("domain_remarks").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("domain_remarks")) {
                remarks.addProperty(String.valueOf(number(e.getAsJsonObject(), "domain_id", 0)), text(e.getAsJsonObject(), "remarks", ""));
            }
        }
        JsonObject result = reportResult(number(subject, "id", 0), studentId);
        if (result == null) {
            result = store.insert("report_results", object("subject", number(subject, "id", 0), "student", studentId));
        }
        result.addProperty("is_complete", call.intParam("is_complete", 0) == 1 ? 1 : 0);
        result.addProperty("teacher_words", call.param("teacher_words", ""));
        result.add("domain_remarks", remarks);
        result.add("items", items);
        return Reply.ok(object("status", 1));
    }

    private JsonObject reportSubject(Call call, int id) {
        JsonObject subject = store.get("report_subjects", id);
        ownClass(call, number(subject, "class", 0));
        return subject;
    }

    private JsonObject reportResult(int subject, int student) {
        for (JsonObject result : store.where("report_results", "subject", subject)) {
            if (number(result, "student", 0) == student) {
                return result;
            }
        }
        return null;
    }

    private static JsonObject reportItem(JsonObject result, int structure) {
        if (!result.has("items")) {
            return null;
        }
        for (JsonElement e : result.getAsJsonArray("items")) {
            if (number(e.getAsJsonObject(), "structure", 0) == structure) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ================================================================ surveys teachers fill in

    /**
     * GET /api/student/{id}/surveys/ (page from 0, number): the published surveys for the staff,
     * newest first, each with whether this teacher has filled it in and whether it is past due.
     * The answer is the bare list.
     */
    private Reply teacherSurveys(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject survey : store.where("surveys", "audience", "teachers")) {
            if (number(survey, "centre", 0) == number(call.user(), "centre", 0) && number(survey, "status", 3) == 3) {
                rows.add(survey);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "created", "")).reversed());
        int page = call.intParam("page", 0);
        int size = call.intParam("number", 10);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            JsonObject survey = rows.get(i);
            JsonObject author = store.find("users", number(survey, "author", 0));
            list.add(object("id", number(survey, "id", 0), "title", text(survey, "title", ""),
                    "description", text(survey, "description", ""),
                    "authorName", author == null ? "" : HomePart.fullName(author),
                    "authorUrl", author == null ? "" : HomePart.absolute(call, text(author, "avatar", "")),
                    "publishDate", text(survey, "created", ""), "due_date", text(survey, "due_date", ""),
                    "expire", pastDue(survey), "filled", answerBy(survey, call.userId()) != null,
                    "kind", number(survey, "kind", 0)));
        }
        return Reply.ok(list);
    }

    /**
     * GET /api/new_app_survey/diishier_pop/ (survey): {pop} true while a staff evaluation waits
     * for this teacher to pick the colleagues it is about.
     */
    private Reply surveyPop(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        boolean pop = flag(survey, "pop", false) && evaluated(survey, call.userId()) == null;
        return Reply.ok(object("pop", pop));
    }

    /**
     * GET /api/vehiclevenue/vehicle_application/principal_teacher_list/: the centre's other active
     * staff.
     */
    private Reply staffToEvaluate(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject user : store.where("users", "centre", number(call.user(), "centre", 0))) {
            if (number(user, "id", 0) != call.userId() && flag(user, "active", true)) {
                data.add(object("id", number(user, "id", 0), "name", HomePart.fullName(user), "choice", false));
            }
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * POST /api/new_app_survey/diishier_set/ {survey, evaluation_objects [user ids]}: the colleagues
     * this teacher evaluates (at least one, all of the centre's staff).
     */
    private Reply setEvaluated(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        JsonElement objects = call.json().get("evaluation_objects");
        if (objects == null || !objects.isJsonArray() || objects.getAsJsonArray().size() == 0) {
            return Reply.ok(object("status", 0, "msg", "Pick at least one colleague."));
        }
        for (JsonElement id : objects.getAsJsonArray()) {
            JsonObject user = store.find("users", id.getAsInt());
            if (user == null || number(user, "centre", 0) != number(call.user(), "centre", 0)) {
                throw Reply.Failure.badRequest("Unknown colleague " + id);
            }
        }
        JsonObject row = evaluated(survey, call.userId());
        if (row == null) {
            row = store.insert("survey_evaluations", object("survey", number(survey, "id", 0), "user", call.userId()));
        }
        row.add("objects", objects.deepCopy());
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/new_app_survey/view_survey/ (survey, student_id, show_attachment): the questions
     * as the app lays them out, with this teacher's answers once given (or, with student_id, the
     * answers given for that child).
     */
    private Reply viewSurvey(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        String studentId = call.param("student_id");
        JsonObject answer = studentId != null && !studentId.isEmpty()
                ? answerFor(survey, Integer.parseInt(studentId.trim())) : answerBy(survey, call.userId());
        return Reply.ok(questions(call, survey, answer, call.userId()));
    }

    /**
     * POST /api/new_app_survey/submit_survey/ {survey, is_anonymous, questions}: this teacher's
     * answers, once. Status 2 when the survey was already filled in, 0 when a required answer or
     * a required remark is missing.
     */
    private Reply submitSurvey(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        return saveAnswers(call, survey, call.userId());
    }

    private Reply saveAnswers(Call call, JsonObject survey, int userId) {
        if (answerBy(survey, userId) != null) {
            return Reply.ok(object("status", 2, "msg", "This survey has already been filled in."));
        }
        JsonObject body = call.json();
        JsonArray sent = body.has("questions") && body.get("questions").isJsonArray() ? body.getAsJsonArray("questions") : new JsonArray();
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject given = null;
            for (JsonElement s : sent) {
                if (number(s.getAsJsonObject(), "id", 0) == number(question, "id", 0)) {
                    given = s.getAsJsonObject();
                }
            }
            if (flag(question, "required", false) && number(question, "type", 0) != 3 && !answered(given)) {
                return Reply.ok(object("status", 0, "msg", "\"" + text(question, "title", "") + "\" needs an answer."));
            }
            String missing = missingRemark(question, given);
            if (missing != null) {
                return Reply.ok(object("status", 0, "msg", "\"" + missing + "\" needs a remark."));
            }
        }
        JsonObject row = object("survey", number(survey, "id", 0), "user", userId,
                "is_anonymous", body.has("is_anonymous") && body.get("is_anonymous").getAsBoolean(),
                "filled_date", LocalDate.now().toString(), "questions", sent.deepCopy());
        JsonObject evaluated = evaluated(survey, userId);
        if (evaluated != null) {
            row.add("posts", evaluated.get("objects").deepCopy());
        }
        store.insert("survey_answers", row);
        if (!survey.has("answered_by") || !survey.get("answered_by").isJsonArray()) {
            survey.add("answered_by", new JsonArray());
        }
        survey.getAsJsonArray("answered_by").add(userId);
        return Reply.ok(object("status", 1));
    }

    private static boolean answered(JsonObject given) {
        if (given == null) {
            return false;
        }
        if (given.has("post_answers")) {
            return given.getAsJsonArray("post_answers").size() > 0;
        }
        if (given.has("files")) {
            return given.getAsJsonArray("files").size() > 0;
        }
        return !text(given, "answer", "").trim().isEmpty();
    }

    /**
     * The title of the option picked without the remark it requires, or null.
     */
    private static String missingRemark(JsonObject question, JsonObject given) {
        if (given == null || !question.has("options")) {
            return null;
        }
        List<JsonObject> picks = new ArrayList<>();
        if (given.has("post_answers")) {
            for (JsonElement p : given.getAsJsonArray("post_answers")) {
                picks.add(p.getAsJsonObject());
            }
        } else if (given.has("answer")) {
            picks.add(object("option_id", text(given, "answer", ""), "option_answer_remark", text(given, "option_answer_remark", "")));
        }
        for (JsonObject pick : picks) {
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                if (String.valueOf(number(option, "id", 0)).equals(text(pick, "option_id", "").trim())
                        && flag(option, "remark_is_required", false) && flag(option, "show_remark", false)
                        && text(pick, "option_answer_remark", "").trim().isEmpty()) {
                    return text(option, "name", "");
                }
            }
        }
        return null;
    }

    /**
     * The questions in the app's shape (SurveyWriteDetail): a question answered per colleague
     * (check_post) lists the colleagues as its posts; with an answer, each option says per post
     * whether it was picked (post_checked, one entry for a question without posts) and with which
     * remark, text answers come as post_answer and photos as files.
     */
    private JsonArray questions(Call call, JsonObject survey, JsonObject answer, int userId) {
        List<Integer> posts = new ArrayList<>();
        JsonElement chosen = answer != null && answer.has("posts") ? answer.get("posts")
                : evaluated(survey, userId) != null ? evaluated(survey, userId).get("objects") : null;
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement id : chosen.getAsJsonArray()) {
                posts.add(id.getAsInt());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            boolean perPost = flag(question, "check_post", false);
            JsonObject given = null;
            if (answer != null) {
                for (JsonElement s : answer.getAsJsonArray("questions")) {
                    if (number(s.getAsJsonObject(), "id", 0) == number(question, "id", 0)) {
                        given = s.getAsJsonObject();
                    }
                }
            }
            JsonObject row = object("id", number(question, "id", 0), "type", number(question, "type", 0),
                    "title", text(question, "title", ""), "required", flag(question, "required", false),
                    "is_realname", flag(question, "is_realname", false), "need_sign", flag(question, "need_sign", false),
                    "check_post", perPost, "remark_title", text(question, "remark_title", ""));
            JsonArray postRows = new JsonArray();
            if (perPost) {
                for (int id : posts) {
                    JsonObject user = store.find("users", id);
                    postRows.add(object("id", id, "name", user == null ? "" : HomePart.fullName(user)));
                }
            }
            row.add("posts", postRows);
            int slots = perPost ? posts.size() : 1;
            JsonArray options = new JsonArray();
            if (question.has("options")) {
                for (JsonElement o : question.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonArray checked = new JsonArray();
                    JsonArray remarks = new JsonArray();
                    for (int slot = 0; slot < slots; slot++) {
                        JsonObject pick = given == null ? null : pickFor(given, perPost ? posts.get(slot) : -1);
                        boolean on = pick != null && picked(text(pick, perPost ? "option_id" : "answer", ""), number(option, "id", 0));
                        checked.add(on);
                        remarks.add(on ? text(pick, "option_answer_remark", "") : "");
                    }
                    JsonObject out = object("id", number(option, "id", 0), "name", text(option, "name", ""),
                            "remark_is_required", flag(option, "remark_is_required", false),
                            "show_remark", flag(option, "show_remark", false),
                            "remark_title", text(option, "remark_title", ""));
                    if (given != null) {
                        out.add("post_checked", checked);
                        out.add("post_remark", remarks);
                    }
                    options.add(out);
                }
            }
            row.add("options", options);
            JsonArray postAnswer = new JsonArray();
            if (given != null && number(question, "type", 0) == 2) {
                if (perPost) {
                    for (int slot = 0; slot < posts.size(); slot++) {
                        JsonObject pick = pickFor(given, posts.get(slot));
                        postAnswer.add(object("name", text(postRows.get(slot).getAsJsonObject(), "name", ""),
                                "content", pick == null ? "" : text(pick, "content", "")));
                    }
                } else {
                    postAnswer.add(object("name", "", "content", text(given, "answer", "")));
                }
            }
            row.add("post_answer", postAnswer);
            JsonArray files = new JsonArray();
            if (given != null && given.has("files")) {
                for (JsonElement f : given.getAsJsonArray("files")) {
                    String url = text(f.getAsJsonObject(), "file_url", "");
                    files.add(object("id", files.size() + 1, "name", text(f.getAsJsonObject(), "file_name", ""),
                            "file_url", url.startsWith("http") ? url : mediaUrl(call, url)));
                }
            }
            row.add("files", files);
            list.add(row);
        }
        return list;
    }

    /**
     * The answer given for this colleague (post_answers row), or the question's own answer.
     */
    private static JsonObject pickFor(JsonObject given, int post) {
        if (post < 0) {
            return given;
        }
        if (!given.has("post_answers")) {
            return null;
        }
        for (JsonElement p : given.getAsJsonArray("post_answers")) {
            if (number(p.getAsJsonObject(), "evaluation_object", -1) == post) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Whether the option id is among those sent ("42" or "3,7").
     */
    private static boolean picked(String sent, int option) {
        for (String part : sent.split(",")) {
            if (part.trim().equals(String.valueOf(option))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject survey(Call call, int id) {
        JsonObject survey = store.get("surveys", id);
        if (number(survey, "centre", 0) != number(call.user(), "centre", 0)) {
            throw Reply.Failure.notFound();
        }
        return survey;
    }

    private JsonObject evaluated(JsonObject survey, int user) {
        for (JsonObject row : store.where("survey_evaluations", "survey", number(survey, "id", 0))) {
            if (number(row, "user", 0) == user) {
                return row;
            }
        }
        return null;
    }

    private JsonObject answerBy(JsonObject survey, int user) {
        for (JsonObject row : store.where("survey_answers", "survey", number(survey, "id", 0))) {
            if (number(row, "user", 0) == user) {
                return row;
            }
        }
        return null;
    }

    private JsonObject answerFor(JsonObject survey, int student) {
        for (JsonObject row : store.where("survey_answers", "survey", number(survey, "id", 0))) {
            if (number(row, "student", 0) == student) {
                return row;
            }
        }
        return null;
    }

    private static boolean pastDue(JsonObject survey) {
        String due = text(survey, "due_date", "");
        return !due.isEmpty() && LocalDate.parse(due.substring(0, 10)).isBefore(LocalDate.now());
    }

    // ================================================================ parents' surveys, answer sheets

    /**
     * GET /api/new_app_survey/diishier_list/ (page from 1, number, survey_type): survey_type 0 the
     * parents' surveys of the teacher's classes (a principal's: all), 1 the staff surveys; each
     * with how many have answered out of how many were asked.
     */
    private Reply surveyList(Call call) {
        String audience = call.intParam("survey_type", 0) == 1 ? "teachers" : "guardians";
        List<Integer> classes = new ArrayList<>();
        for (JsonObject klass : classesOf(call.user())) {
            classes.add(number(klass, "id", 0));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject survey : store.where("surveys", "audience", audience)) {
            if (number(survey, "centre", 0) != number(call.user(), "centre", 0)) {
                continue;
            }
            boolean mine = !"guardians".equals(audience);
            for (int klass : surveyClassIds(survey)) {
                mine |= classes.contains(klass);
            }
            if (mine) {
                rows.add(survey);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "created", "")).reversed());
        int page = Math.max(1, call.intParam("page", 1));
        int size = call.intParam("number", 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonObject survey = rows.get(i);
            JsonObject author = store.find("users", number(survey, "author", 0));
            List<JsonObject> sheets = sheets(survey);
            int finished = 0;
            for (JsonObject sheet : sheets) {
                finished += number(sheet, "status", 1) == 0 ? 1 : 0;
            }
            list.add(object("id", number(survey, "id", 0), "title", text(survey, "title", ""),
                    "description", text(survey, "description", ""),
                    "authorName", author == null ? "" : HomePart.fullName(author),
                    "authorAvatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", "")),
                    "createdDate", text(survey, "created", ""), "due_date", text(survey, "due_date", ""),
                    "finish_num", String.valueOf(finished), "all_num", String.valueOf(sheets.size()),
                    "kind", number(survey, "kind", 0), "status", number(survey, "status", 3)));
        }
        return Reply.ok(object("hasPermission", "Principal".equals(text(call.user(), "type", "")), "surveyList", list));
    }

    /**
     * POST /api/new_app_survey/view_guardian_submits/ (page, page_size, survey, klass_id (0 all),
     * status (2 all, 0 submitted, 1 not), klass_schedule): one row per child asked (per staff
     * member for a staff survey), with the points its answers score.
     */
    private Reply answerSheets(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        int klassId = call.intParam("klass_id", 0);
        int status = call.intParam("status", 2);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : sheets(survey)) {
            if ((klassId == 0 || number(sheet, "klass", 0) == klassId) && (status == 2 || number(sheet, "status", 1) == status)) {
                rows.add(sheet);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = call.intParam("page_size", 10);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonObject sheet = rows.get(i);
            sheet.remove("klass");
            data.add(sheet);
        }
        return Reply.ok(object("data", data, "count", rows.size()));
    }

    /**
     * The answer sheets of a survey: {id (the survey's), student_id, title, description, name,
     * klass_name, klass, points, filled_date, status (0 submitted, 1 not)}.
     */
    private List<JsonObject> sheets(JsonObject survey) {
        List<JsonObject> sheets = new ArrayList<>();
        if ("guardians".equals(text(survey, "audience", ""))) {
            for (int klassId : surveyClassIds(survey)) {
                JsonObject klass = store.find("classes", klassId);
                for (JsonObject student : store.where("students", "class", klassId)) {
                    JsonObject answer = answerFor(survey, number(student, "id", 0));
                    sheets.add(sheet(survey, answer, number(student, "id", 0), text(student, "fullname", ""),
                            klass == null ? "" : text(klass, "name", ""), klassId));
                }
            }
        } else {
            for (JsonObject user : store.where("users", "centre", number(survey, "centre", 0))) {
                if (flag(user, "active", true)) {
                    sheets.add(sheet(survey, answerBy(survey, number(user, "id", 0)), number(user, "id", 0),
                            HomePart.fullName(user), "", 0));
                }
            }
        }
        return sheets;
    }

    private JsonObject sheet(JsonObject survey, JsonObject answer, int who, String name, String klassName, int klass) {
        return object("id", String.valueOf(number(survey, "id", 0)), "student_id", String.valueOf(who),
                "title", text(survey, "title", ""), "description", text(survey, "description", ""),
                "name", name, "klass_name", klassName, "klass", klass,
                "points", answer == null ? 0 : points(survey, answer),
                "filled_date", answer == null ? "" : text(answer, "filled_date", ""),
                "status", answer == null ? 1 : 0);
    }

    /**
     * The points of the options picked, as the survey gives them.
     */
    private static int points(JsonObject survey, JsonObject answer) {
        int points = 0;
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (!question.has("options")) {
                continue;
            }
            for (JsonElement s : answer.getAsJsonArray("questions")) {
                JsonObject given = s.getAsJsonObject();
                if (number(given, "id", 0) != number(question, "id", 0)) {
                    continue;
                }
                for (JsonElement o : question.getAsJsonArray("options")) {
                    if (picked(text(given, "answer", ""), number(o.getAsJsonObject(), "id", 0))) {
                        points += number(o.getAsJsonObject(), "points", 0);
                    }
                }
            }
        }
        return points;
    }

    /**
     * GET /api/surveys/{id}/klasses/: the classes a parents' survey was sent to.
     */
    private Reply surveyClasses(Call call) {
        JsonObject survey = survey(call, call.pathInt("id"));
        JsonArray data = new JsonArray();
        for (int klassId : surveyClassIds(survey)) {
            JsonObject klass = store.find("classes", klassId);
            data.add(object("id", klassId, "klass_schedule", 0, "name", klass == null ? "" : text(klass, "name", "")));
        }
        return Reply.ok(object("data", data));
    }

    /**
     * GET /happenings/h5_questionnaire_result/?token&klass_id&questionnaire_id: the results page
     * the app shows in a WebView; the token in the query must be a signed-in user's.
     */
    private Reply resultPage(Call call) {
        JsonObject user = store.userForToken(call.param("token", ""));
        if (user == null) {
            throw new Reply.Failure(401, Reply.message("detail", "Authentication credentials were not provided."));
        }
        JsonObject survey = store.get("surveys", call.intParam("questionnaire_id", -1));
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(text(survey, "title", ""))).append("</h1>");
        for (JsonElement detail : results(survey)) {
            JsonObject row = detail.getAsJsonObject();
            html.append("<h2>").append(row.get("index").getAsInt()).append(". ").append(escape(text(row, "title", ""))).append("</h2><ul>");
            for (JsonElement o : row.getAsJsonArray("options")) {
                html.append("<li>").append(escape(text(o.getAsJsonObject(), "name", ""))).append(": ")
                        .append(number(o.getAsJsonObject(), "answerCount", 0)).append("</li>");
            }
            for (JsonElement a : row.getAsJsonArray("answers")) {
                html.append("<li>").append(escape(a.getAsString())).append("</li>");
            }
            html.append("</ul>");
        }
        html.append("</body></html>");
        return Reply.bytes(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<Integer> surveyClassIds(JsonObject survey) {
        List<Integer> ids = new ArrayList<>();
        if (survey.has("classes") && survey.get("classes").isJsonArray()) {
            for (JsonElement id : survey.getAsJsonArray("classes")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    // ================================================================ the older survey screens

    /**
     * GET /api/surveys/{id}/view/: per question its options with how often each was picked (and
     * the share in percent), or its written answers.
     */
    private Reply surveyResults(Call call) {
        return Reply.ok(results(survey(call, call.pathInt("id"))));
    }

    private JsonArray results(JsonObject survey) {
        List<JsonObject> answers = store.where("survey_answers", "survey", number(survey, "id", 0));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            int type = number(question, "type", 0);
            if (type > 2) {
                continue;
            }
            List<JsonObject> given = new ArrayList<>();
            for (JsonObject answer : answers) {
                for (JsonElement s : answer.getAsJsonArray("questions")) {
                    if (number(s.getAsJsonObject(), "id", 0) == number(question, "id", 0) && answered(s.getAsJsonObject())) {
                        given.add(s.getAsJsonObject());
                    }
                }
            }
            JsonArray options = new JsonArray();
            JsonArray texts = new JsonArray();
            if (question.has("options")) {
                for (JsonElement o : question.getAsJsonArray("options")) {
                    int count = 0;
                    for (JsonObject g : given) {
                        count += picked(text(g, "answer", ""), number(o.getAsJsonObject(), "id", 0)) ? 1 : 0;
                    }
                    options.add(object("name", text(o.getAsJsonObject(), "name", ""), "answerCount", count,
                            "answerProportion", given.isEmpty() ? "0" : String.valueOf(Math.round(count * 100f / given.size()))));
                }
            } else {
                for (JsonObject g : given) {
                    texts.add(text(g, "answer", ""));
                }
            }
            list.add(object("index", ++index, "title", text(question, "title", ""), "type", type,
                    "required", flag(question, "required", false), "totalAnswerCount", given.size(),
                    "options", options, "answers", texts));
        }
        return list;
    }

    /**
     * POST /api/surveys/{id}/send/ | publish/ | reject/: a draft or returned survey is sent for
     * approval (by its author); a survey waiting for approval is published or returned by a
     * principal. Answers {success 1, status} with the new status's name.
     */
    private Reply changeSurvey(Call call, int[] from, int to, String name) {
        JsonObject survey = survey(call, call.pathInt("id"));
        boolean principal = "Principal".equals(text(call.user(), "type", ""));
        if (to == 1 ? number(survey, "author", 0) != call.userId() && !principal : !principal) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        boolean allowed = false;
        for (int status : from) {
            allowed |= number(survey, "status", 0) == status;
        }
        if (!allowed) {
            return Reply.ok(object("success", 0, "status", "not allowed"));
        }
        survey.addProperty("status", to);
        return Reply.ok(object("success", 1, "status", name));
    }

    /**
     * GET /api/student/{id}/view_survey/ (survey): the questions with the answers given by this
     * teacher ({id} is the teacher's own id) or for the child {id}.
     */
    private Reply viewOwnSurvey(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        int id = call.pathInt("id");
        JsonObject answer = id == call.userId() ? answerBy(survey, id) : answerFor(survey, id);
        return Reply.ok(questions(call, survey, answer, call.userId()));
    }

    /**
     * POST /api/student/{id}/save_survey/ {survey, is_anonymous, questions}: as submit_survey.
     */
    private Reply saveOwnSurvey(Call call) {
        JsonObject survey = survey(call, call.intParam("survey", -1));
        return saveAnswers(call, survey, call.userId());
    }

    // ================================================================ shared

    private List<JsonObject> classesOf(JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    /**
     * One of the user's classes, else 403.
     */
    private JsonObject ownClass(Call call, int classId) {
        for (JsonObject klass : classesOf(call.user())) {
            if (number(klass, "id", 0) == classId) {
                return klass;
            }
        }
        throw new Reply.Failure(403, Reply.message("detail", "This is not one of your classes."));
    }

    /**
     * Whether the user's role (roles row named as the user's type) grants the action in the
     * module.
     */
    private boolean hasGrant(JsonObject user, String module, String action) {
        JsonObject role = store.first("roles", "name", text(user, "type", ""));
        if (role == null || !role.has("grants") || !role.getAsJsonObject("grants").has(module)) {
            return false;
        }
        for (JsonElement granted : role.getAsJsonObject("grants").getAsJsonArray(module)) {
            if (granted.getAsString().equals(action)) {
                return true;
            }
        }
        return false;
    }
}
