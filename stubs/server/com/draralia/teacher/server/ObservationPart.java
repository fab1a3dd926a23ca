// Stand-in for the app's REST backend (see StandIn): the observation part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Observations and records (module/observation, module/record), and the photo batches and photo
 * uploads they go through: write an observation (places, analysis frames, interest classes, the
 * photo batch, the record), review, edit, delete and approve it, and record children's work
 * against an assessment theme.
 * <p>
 * Tables: observation_addresses (places of a centre), observation_frames (a centre's analysis
 * frames in the shape the app reads: frame > evaluate_info > sub > sub > steps > options, with
 * the classes they serve), klass_schedules (interest classes: teachers and students by id),
 * assessment_subjects (themes of a centre with their classes), photo_batches, photos (one per
 * upload; a photo counts as uploaded once its file is stored under its key), observation_records
 * (status 1 approved, 2 waiting for approval). Settings: observation_audit (a teacher's
 * observation waits for a principal), upload_storage ("qiniu" or "aws3"), upload_s3_action (where
 * S3 form posts go; empty: this stand-in's /s3/).
 */
public class ObservationPart extends Part {

    static final int APPROVED = 1;
    static final int PENDING = 2;

    @Override
    protected void routes(Routes routes) {
        // writing an observation
        routes.get("/api/learning_journey/address/", this::addresses);
        routes.post("/api/learning_journey/address/", this::addAddress);
        routes.any("/api/learning_journey/frame_list/", this::frames);
        routes.get("/api/accounts/teacher/klass_schedule/", this::interestClasses);
        routes.post("/api/observe_evaluate/observation_record/", this::createRecord);
        // reviewing, editing, approving
        routes.get("/api/observe_evaluate/observation_record/", this::records);
        routes.get("/api/observe_evaluate/observation_record/pending_list/", this::pendingRecords);
        routes.get("/api/observe_evaluate/observation_record/{id}/", this::record);
        routes.put("/api/observe_evaluate/observation_record/{id}/", this::updateRecord);
        routes.delete("/api/observe_evaluate/observation_record/{id}/", this::deleteRecord);
        routes.post("/api/observe_evaluate/observation_record/{id}/audit_operation/", this::approveRecord);
        // records against a theme
        routes.get("/api/photo/get_upload_related_objects/", this::uploadRelatedObjects);
        routes.get("/api/assessmentsv2/subjects/my_current_assessment_subjects/", this::currentSubjects);
        // photo batches and uploads
        routes.post("/api/photobatch/", this::createBatch);
        routes.get("/api/photobatch/", this::newBatchId);
        routes.post("/api/photo/image_upload_v2/", this::registerPhoto);
        routes.post("/api/photo/qiniu_img/", this::registerQiniuPhoto);
        routes.post("/api/photo/image_upload_callback/", this::photoUploaded);
    }

    // ---------------------------------------------------------------- places, frames, classes

    /**
     * GET /api/learning_journey/address/: the places of the user's centre, {status, data}.
     */
    private Reply addresses(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject address : store.where("observation_addresses", "centre", centreId(call))) {
            if (!flag(address, "is_deleted", false)) {
                data.add(addressJson(address));
            }
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * POST /api/learning_journey/address/ {name}: a new place; status 0 for a blank name or one
     * the centre already has.
     */
    private Reply addAddress(Call call) {
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.ok(object("status", 0, "msg", "The name of the place is required."));
        }
        for (JsonObject address : store.where("observation_addresses", "centre", centreId(call))) {
            if (!flag(address, "is_deleted", false) && name.equalsIgnoreCase(text(address, "name", ""))) {
                return Reply.ok(object("status", 0, "msg", "This place already exists."));
            }
        }
        JsonObject address = store.insert("observation_addresses", object("centre", centreId(call), "name", name,
                "is_default", 0, "is_deleted", false, "created_by", call.userId(), "create_time", now()));
        return Reply.ok(object("status", 1, "data", addressJson(address)));
    }

    private JsonObject addressJson(JsonObject address) {
        return object("id", number(address, "id", 0), "name", text(address, "name", ""),
                "title", text(address, "name", ""), "is_default", number(address, "is_default", 0),
                "is_deleted", flag(address, "is_deleted", false), "create_time", text(address, "create_time", ""),
                "created_by", number(address, "created_by", 0), "center", number(address, "centre", 0),
                "admin_id", number(address, "created_by", 0), "admin_name", "");
    }

    /**
     * GET or POST /api/learning_journey/frame_list/ ?klass_id: the analysis frames serving the
     * class (or interest class), {status 1, data}; status 0 for a class the user does not teach.
     */
    private Reply frames(Call call) {
        int klassId = call.intParam("klass_id", 0);
        if (!teachesClass(call.user(), klassId)) {
            return Reply.ok(object("status", 0, "msg", "Unknown class.", "data", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        for (JsonObject frame : store.where("observation_frames", "centre", centreId(call))) {
            if (servesClass(frame, klassId)) {
                data.add(object("frame_id", number(frame, "id", 0), "frame", text(frame, "frame", ""),
                        "evaluate_info", frame.get("evaluate_info").deepCopy()));
            }
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * A frame serves a class it lists, and every interest class of its centre.
     */
    private boolean servesClass(JsonObject frame, int klassId) {
        return store.find("klass_schedules", klassId) != null || contains(frame.get("classes"), klassId);
    }

    /**
     * GET /api/accounts/teacher/klass_schedule/: the interest classes the user teaches, with
     * their students, {status, data}.
     */
    private Reply interestClasses(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject schedule : store.where("klass_schedules", "centre", centreId(call))) {
            if (!isPrincipal(call.user()) && !contains(schedule.get("teachers"), call.userId())) {
                continue;
            }
            JsonArray students = new JsonArray();
            for (JsonElement id : schedule.getAsJsonArray("students")) {
                JsonObject student = store.find("students", id.getAsInt());
                if (student != null) {
                    students.add(object("id", number(student, "id", 0), "fullname", text(student, "fullname", ""),
                            "gender", number(student, "gender", 0), "date_of_birth", text(student, "date_of_birth", ""),
                            "avatar", text(student, "avatar", ""), "thumb", text(student, "avatar", ""),
                            "enter_date", text(student, "enter_date", ""), "leave_date", text(student, "leave_date", null)));
                }
            }
            data.add(object("class_id", number(schedule, "id", 0), "class_name", text(schedule, "class_name", ""),
                    "academic_year", number(schedule, "academic_year", 0), "students", students));
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    // ---------------------------------------------------------------- observation records

    /**
     * POST /api/observe_evaluate/observation_record/ {photo_batch_id, klass_id, address_id,
     * record_time, type, share_to_guardians, record_students, student_infos, answers}: a new
     * record of the user's photo batch. A teacher's record waits for approval when the centre
     * audits observations, and its principals are notified. Answers {status, msg, record_id}.
     */
    private Reply createRecord(Call call) {
        JsonObject body = call.json();
        JsonObject batch = ownBatch(call, number(body, "photo_batch_id", 0));
        int klassId = number(body, "klass_id", 0);
        if (!teachesClass(call.user(), klassId)) {
            throw Reply.Failure.badRequest("Unknown class.");
        }
        JsonArray students = ids(body.get("record_students"));
        if (students.size() == 0) {
            throw Reply.Failure.badRequest("Tag at least one child.");
        }
        boolean pending = auditsObservations() && !isPrincipal(call.user());
        JsonObject record = object("centre", centreId(call), "creator", call.userId(), "klass_id", klassId,
                "photo_batch", number(batch, "id", 0), "status", pending ? PENDING : APPROVED, "created", now());
        applyRecordFields(record, body);
        store.insert("observation_records", record);
        if (pending) {
            for (JsonObject user : store.where("users", "centre", centreId(call))) {
                if (isPrincipal(user)) {
                    store.insert("notifications", object("user", number(user, "id", 0), "type", "observation",
                            "content", displayName(call.user()) + " wrote an observation for approval",
                            "event", number(record, "id", 0), "is_read", false));
                }
            }
        }
        return Reply.created(object("status", 1, "msg", "Saved.", "record_id", number(record, "id", 0)));
    }

    /**
     * The fields a create or an update sends, as they are sent.
     */
    private void applyRecordFields(JsonObject record, JsonObject body) {
        for (String field : new String[]{"address_id", "record_time", "type", "share_to_guardians"}) {
            if (body.has(field)) {
                record.add(field, body.get(field));
            }
        }
        record.add("klass_schedules", ids(body.get("klass_schedules")));
        record.add("record_students", ids(body.get("record_students")));
        record.add("student_infos", body.has("student_infos") ? body.get("student_infos").deepCopy() : new JsonArray());
        record.add("answers", body.has("answers") ? body.get("answers").deepCopy() : new JsonArray());
    }

    /**
     * GET /api/observe_evaluate/observation_record/ ?page&page_size: the records of the user's
     * centre the user may see (approved ones, and the user's own), newest first.
     */
    private Reply records(Call call) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject record : store.where("observation_records", "centre", centreId(call))) {
            if (number(record, "status", APPROVED) == APPROVED || number(record, "creator", 0) == call.userId()
                    || isPrincipal(call.user())) {
                visible.add(record);
            }
        }
        return page(call, visible);
    }

    /**
     * GET /api/observe_evaluate/observation_record/pending_list/ ?page&page_size: records of
     * others waiting for approval, for a principal; empty for a teacher.
     */
    private Reply pendingRecords(Call call) {
        List<JsonObject> pending = new ArrayList<>();
        if (isPrincipal(call.user())) {
            for (JsonObject record : store.where("observation_records", "centre", centreId(call))) {
                if (number(record, "status", APPROVED) == PENDING && number(record, "creator", 0) != call.userId()) {
                    pending.add(record);
                }
            }
        }
        return page(call, pending);
    }

    private Reply page(Call call, List<JsonObject> records) {
        records.sort((a, b) -> text(b, "record_time", "").compareTo(text(a, "record_time", "")));
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            results.add(listJson(call, records.get(i)));
        }
        return Reply.ok(object("count", records.size(),
                "next", page * size < records.size() ? call.baseUrl() + call.path + "?page=" + (page + 1) : null,
                "previous", page > 1 ? call.baseUrl() + call.path + "?page=" + (page - 1) : null,
                "results", results));
    }

    /**
     * A record as the lists read it (ObservationRsp.ResultsBean).
     */
    private JsonObject listJson(Call call, JsonObject record) {
        JsonArray students = new JsonArray();
        for (JsonElement id : ids(record.get("record_students"))) {
            JsonObject student = store.find("students", id.getAsInt());
            students.add(object("student_id", id.getAsInt(), "student_name", text(or(student), "fullname", ""),
                    "student_avatar", text(or(student), "avatar", "")));
        }
        JsonArray photos = new JsonArray();
        for (JsonObject photo : uploadedPhotos(number(record, "photo_batch", 0))) {
            photos.add(object("url", mediaUrl(call, text(photo, "key", ""))));
        }
        String recordTime = text(record, "record_time", "");
        return object("id", number(record, "id", 0), "address", addressName(record),
                "comment", firstComment(record), "creator_info", object("creator_id", number(record, "creator", 0)),
                "klass_id", number(record, "klass_id", 0), "photo_batch", number(record, "photo_batch", 0),
                "photos", photos, "record_date", recordTime.length() >= 10 ? recordTime.substring(0, 10) : recordTime,
                "record_time", recordTime, "status", number(record, "status", APPROVED), "students", students,
                "type_display", typeName(record), "viewer", displayName(store.find("users", number(record, "creator", 0))));
    }

    /**
     * GET /api/observe_evaluate/observation_record/{id}/: the record with its photos, each
     * child's notes and the analysis chosen for each child, names resolved from the frames
     * (StudyTourDetailBean).
     */
    private Reply record(Call call) {
        JsonObject record = visibleRecord(call);
        JsonArray photos = new JsonArray();
        for (JsonObject photo : uploadedPhotos(number(record, "photo_batch", 0))) {
            photos.add(object("id", number(photo, "id", 0), "url", mediaUrl(call, text(photo, "key", "")),
                    "students", ids(photo.get("students"))));
        }
        JsonArray infos = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("student_infos")) {
            JsonObject info = element.getAsJsonObject();
            JsonObject student = store.find("students", number(info, "student_id", 0));
            infos.add(object("student_id", number(info, "student_id", 0), "student_name", text(or(student), "fullname", ""),
                    "student_avatar", text(or(student), "avatar", ""), "student_comment", text(info, "comment", ""),
                    "supports_of_teacher", text(info, "supports_of_teacher", ""),
                    "advice_for_parent", text(info, "advice_for_parent", ""),
                    "teacher_rethink", text(info, "teacher_rethink", ""),
                    "child_words", text(info, "child_words", ""), "parent_words", text(info, "parent_words", ""),
                    "images", new JsonArray()));
        }
        JsonArray answers = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            JsonArray frames = new JsonArray();
            for (JsonElement frameAnswer : answer.getAsJsonArray("student_infos")) {
                frames.add(frameAnswerJson(frameAnswer.getAsJsonObject()));
            }
            answers.add(object("student_id", number(answer, "student_id", 0), "student_infos", frames));
        }
        JsonObject batch = store.find("photo_batches", number(record, "photo_batch", 0));
        return Reply.ok(object("id", number(record, "id", 0), "address", addressName(record),
                "address_id", number(record, "address_id", 0), "batch_number", text(or(batch), "batch_number", ""),
                "record_time", text(record, "record_time", ""), "type", number(record, "type", 2),
                "share_to_guardians", flag(record, "share_to_guardians", true),
                "viewer", displayName(store.find("users", number(record, "creator", 0))),
                "status", number(record, "status", APPROVED),
                "photos", photos, "student_infos", infos, "answers", answers));
    }

    /**
     * One frame's answer {frame_id, options: [{option, step}]} with names: the options grouped by
     * their ability (target_name), each with its item's name and its chosen steps' names.
     */
    private JsonObject frameAnswerJson(JsonObject frameAnswer) {
        int frameId = number(frameAnswer, "frame_id", 0);
        JsonObject frame = store.find("observation_frames", frameId);
        JsonArray groups = new JsonArray();
        if (frame != null) {
            for (JsonElement abilityElement : frame.getAsJsonArray("evaluate_info")) {
                JsonObject ability = abilityElement.getAsJsonObject();
                JsonArray chosen = new JsonArray();
                for (JsonElement partElement : ability.getAsJsonArray("sub")) {
                    for (JsonElement itemElement : partElement.getAsJsonObject().getAsJsonArray("sub")) {
                        JsonObject item = itemElement.getAsJsonObject();
                        JsonObject answered = answeredOption(frameAnswer, number(item, "id", 0));
                        if (answered == null) {
                            continue;
                        }
                        JsonArray stepIds = ids(answered.get("step"));
                        JsonArray stepNames = new JsonArray();
                        for (JsonElement step : item.getAsJsonArray("steps")) {
                            for (JsonElement option : step.getAsJsonObject().getAsJsonArray("options")) {
                                if (contains(stepIds, number(option.getAsJsonObject(), "id", 0))) {
                                    stepNames.add(text(option.getAsJsonObject(), "title", ""));
                                }
                            }
                        }
                        chosen.add(object("option_id", number(item, "id", 0), "option_name", text(item, "title", ""),
                                "step_ids", stepIds, "steps", stepNames));
                    }
                }
                if (chosen.size() > 0) {
                    groups.add(object("target_name", text(ability, "title", ""), "options", chosen));
                }
            }
        }
        return object("frame_id", frameId, "options", groups);
    }

    private static JsonObject answeredOption(JsonObject frameAnswer, int itemId) {
        JsonElement options = frameAnswer.get("options");
        if (options != null && options.isJsonArray()) {
            for (JsonElement option : options.getAsJsonArray()) {
                if (number(option.getAsJsonObject(), "option", 0) == itemId) {
                    return option.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * PUT /api/observe_evaluate/observation_record/{id}/: the author's changes. Photos already
     * uploaded get the children sent for them (photos [{id, students}]); delete_photos are
     * removed. Answers {status, msg}.
     */
    private Reply updateRecord(Call call) {
        JsonObject record = ownRecord(call);
        JsonObject body = call.json();
        if (ids(body.get("record_students")).size() == 0) {
            throw Reply.Failure.badRequest("Tag at least one child.");
        }
        if (body.has("klass_id")) {
            record.addProperty("klass_id", number(body, "klass_id", 0));
        }
        applyRecordFields(record, body);
        int batchId = number(record, "photo_batch", 0);
        JsonElement photos = body.get("photos");
        if (photos != null && photos.isJsonArray()) {
            for (JsonElement element : photos.getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject photo = store.find("photos", number(sent, "id", 0));
                if (photo != null && number(photo, "batch", 0) == batchId) {
                    photo.add("students", ids(sent.get("students")));
                }
            }
        }
        for (JsonElement id : ids(body.get("delete_photos"))) {
            JsonObject photo = store.find("photos", id.getAsInt());
            if (photo != null && number(photo, "batch", 0) == batchId) {
                store.delete("photos", id.getAsInt());
            }
        }
        record.addProperty("updated", now());
        return Reply.ok(object("status", 1, "msg", "Saved."));
    }

    /**
     * DELETE /api/observe_evaluate/observation_record/{id}/: by its author or a principal; the
     * record's photos go with it. Answers {status: 1}.
     */
    private Reply deleteRecord(Call call) {
        JsonObject record = visibleRecord(call);
        if (number(record, "creator", 0) != call.userId() && !isPrincipal(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "Only the author can delete this observation."));
        }
        for (JsonObject photo : new ArrayList<>(store.where("photos", "batch", number(record, "photo_batch", 0)))) {
            store.delete("photos", number(photo, "id", 0));
        }
        store.delete("observation_records", number(record, "id", 0));
        return Reply.ok(object("status", 1, "msg", "Deleted."));
    }

    /**
     * POST /api/observe_evaluate/observation_record/{id}/audit_operation/: a principal approves
     * a record waiting for approval. 403 for a teacher; status 0 for a record already approved.
     */
    private Reply approveRecord(Call call) {
        JsonObject record = visibleRecord(call);
        if (!isPrincipal(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "Only a principal can approve observations."));
        }
        if (number(record, "status", APPROVED) != PENDING) {
            return Reply.ok(object("status", 0, "msg", "This observation is already approved."));
        }
        record.addProperty("status", APPROVED);
        record.addProperty("approved_by", call.userId());
        record.addProperty("approved_time", now());
        return Reply.ok(object("status", 1, "msg", "Approved."));
    }

    private JsonObject visibleRecord(Call call) {
        JsonObject record = store.get("observation_records", call.pathInt("id"));
        if (number(record, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        return record;
    }

    private JsonObject ownRecord(Call call) {
        JsonObject record = visibleRecord(call);
        if (number(record, "creator", 0) != call.userId()) {
            throw new Reply.Failure(403, Reply.message("detail", "Only the author can edit this observation."));
        }
        return record;
    }

    // ---------------------------------------------------------------- records against a theme

    /**
     * GET /api/photo/get_upload_related_objects/: the user's classes with their students, and
     * the centre's themes ({classes, assessment_subjects}).
     */
    private Reply uploadRelatedObjects(Call call) {
        JsonArray classes = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                students.add(object("id", number(student, "id", 0), "fullname", text(student, "fullname", "")));
            }
            classes.add(object("id", number(klass, "id", 0), "name", text(klass, "name", ""), "students", students));
        }
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : subjectsOf(call)) {
            JsonObject json = subjectJson(call, subject);
            json.addProperty("year", number(subject, "year", 0));
            json.addProperty("term", number(subject, "term", 0));
            json.addProperty("date_from", text(subject, "date_from", ""));
            json.addProperty("date_to", text(subject, "date_to", ""));
            json.addProperty("status", number(subject, "status", 1));
            json.addProperty("status_str", number(subject, "status", 1) == 1 ? "Current" : "Closed");
            json.addProperty("tell_to_guardian", text(subject, "tell_to_guardian", ""));
            json.add("classes_ids", ids(subject.get("classes")));
            subjects.add(json);
        }
        return Reply.ok(object("classes", classes, "assessment_subjects", subjects));
    }

    /**
     * GET /api/assessmentsv2/subjects/my_current_assessment_subjects/: the current themes of the
     * user's classes, each with its photo count and cover (its first photo).
     */
    private Reply currentSubjects(Call call) {
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : subjectsOf(call)) {
            if (number(subject, "status", 1) == 1) {
                subjects.add(subjectJson(call, subject));
            }
        }
        return Reply.ok(object("assessment_subjects", subjects));
    }

    private List<JsonObject> subjectsOf(Call call) {
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonObject subject : store.where("assessment_subjects", "centre", centreId(call))) {
            for (JsonObject klass : classesOf(call.user())) {
                if (contains(subject.get("classes"), number(klass, "id", 0))) {
                    subjects.add(subject);
                    break;
                }
            }
        }
        return subjects;
    }

    private JsonObject subjectJson(Call call, JsonObject subject) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : store.where("photos", "assessment_subject_id", number(subject, "id", 0))) {
            if (store.file(text(photo, "key", "")) != null) {
                photos.add(photo);
            }
        }
        String cover = photos.isEmpty() ? "" : mediaUrl(call, text(photos.get(0), "key", ""));
        return object("id", number(subject, "id", 0), "name", text(subject, "name", ""),
                "no_of_photo", photos.size(), "cover", object("photo", cover, "thumbnail", cover));
    }

    // ---------------------------------------------------------------- photo batches and uploads

    /**
     * POST /api/photobatch/ {version, expected_no_of_photo?, shared?, students?}: a new photo
     * batch of the user (the batch row, with its id and batch_number).
     */
    private Reply createBatch(Call call) {
        JsonObject body = call.json();
        JsonObject batch = newBatch(call, number(body, "expected_no_of_photo", 0),
                flag(body, "shared", true), number(body, "version", 2), ids(body.get("students")));
        MomentsPart.keepStudentNotes(batch, body);
        return Reply.created(batchJson(batch));
    }

    /**
     * GET /api/photobatch/: the upload services ask this for a batch id when a photo has none;
     * a new empty batch of the user, {id, batch_number}.
     */
    private Reply newBatchId(Call call) {
        JsonObject batch = newBatch(call, 0, true, 2, new JsonArray());
        return Reply.ok(object("id", number(batch, "id", 0), "batch_number", text(batch, "batch_number", "")));
    }

    private JsonObject newBatch(Call call, int expected, boolean shared, int version, JsonArray students) {
        JsonObject batch = store.insert("photo_batches", object("centre", centreId(call), "created_by", call.userId(),
                "created_time", now(), "expected_no_of_photo", expected, "shared", shared, "version", version,
                "students", students));
        batch.addProperty("batch_number", "B" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + "-" + number(batch, "id", 0));
        return batch;
    }

    private JsonObject batchJson(JsonObject batch) {
        JsonObject user = store.find("users", number(batch, "created_by", 0));
        return object("id", number(batch, "id", 0), "batch_number", text(batch, "batch_number", ""),
                "center", number(batch, "centre", 0), "created_by", number(batch, "created_by", 0),
                "created_time", text(batch, "created_time", ""), "owned_by", displayName(user),
                "expected_no_of_photo", number(batch, "expected_no_of_photo", 0),
                "shared", flag(batch, "shared", true), "version", number(batch, "version", 2),
                "validated_students", ids(batch.get("students")), "uploaded_photos", new JsonArray(),
                "comments", new JsonArray(), "assessment_subject", null, "center_tag", null, "avatar", null);
    }

    /**
     * POST /api/photo/image_upload_v2/ {upload_flag (the batch), qiniu_key, upload_type,
     * students, comments_and_observations, ...}: registers a photo of the user's batch and hands
     * out where to store its file: a Qiniu token, or S3 form credentials whose upload is then
     * confirmed at callback_url (setting upload_storage).
     */
    private Reply registerPhoto(Call call) {
        JsonObject photo = newPhoto(call);
        String key = text(photo, "key", "");
        JsonObject reply;
        if ("aws3".equals(setting("upload_storage", "qiniu"))) {
            reply = UploadPart.s3Credentials(call, key);
            String action = setting("upload_s3_action", "");
            if (!action.isEmpty()) {
                // the S3 endpoint the forms go to, when it is not this stand-in's own /s3/
                reply.getAsJsonObject("credential").addProperty("action", action);
                reply.getAsJsonObject("credentials").addProperty("action", action);
            }
            reply.addProperty("callback_url", "/api/photo/image_upload_callback/");
            reply.addProperty("callback_url_data", String.valueOf(number(photo, "id", 0)));
        } else {
            reply = UploadPart.qiniuToken(call, key);
        }
        reply.addProperty("id", number(photo, "id", 0));
        return Reply.ok(reply);
    }

    /**
     * POST /api/photo/qiniu_img/ {upload_flag, qiniu_key, ...}: registers a photo of the user's
     * batch and answers its Qiniu key and token ({qiniu_key, uptoken}).
     */
    private Reply registerQiniuPhoto(Call call) {
        JsonObject photo = newPhoto(call);
        return Reply.ok(UploadPart.qiniuToken(call, text(photo, "key", "")));
    }

    private JsonObject newPhoto(Call call) {
        JsonObject batch = ownBatch(call, call.intParam("upload_flag", 0));
        String name = call.param("qiniu_key", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) {
            throw Reply.Failure.badRequest("qiniu_key is required.");
        }
        JsonObject photo = object("batch", number(batch, "id", 0), "uploaded_by", call.userId(),
                "upload_type", call.param("upload_type", ""), "title", call.param("title", "").trim(),
                "location", call.param("location", "").trim(), "back_date", call.param("back_date", ""),
                "comments", call.param("comments_and_observations", "").trim(),
                "center_tag_id", call.intParam("center_tag_id", 0),
                "assessment_subject_id", call.intParam("assessment_subject_id", 0),
                "batch_number", call.param("batch_number", ""), "file_size", call.intParam("file_size", 0),
                "students", ids(call.json().get("students")), "created", now());
        MomentsPart.keepGalleryFields(store, call, photo);
        store.insert("photos", photo);
        photo.addProperty("key", "photos/" + number(photo, "id", 0) + "/" + name);
        return photo;
    }

    /**
     * POST /api/photo/image_upload_callback/ {data: photo id}: the app confirms an S3 upload;
     * 400 while the file is not stored.
     */
    private Reply photoUploaded(Call call) {
        JsonObject photo = store.get("photos", call.intParam("data", 0));
        if (store.file(text(photo, "key", "")) == null) {
            throw Reply.Failure.badRequest("The file has not arrived.");
        }
        photo.addProperty("confirmed", true);
        return Reply.ok(object("id", number(photo, "id", 0), "url", mediaUrl(call, text(photo, "key", ""))));
    }

    private JsonObject ownBatch(Call call, int batchId) {
        JsonObject batch = store.find("photo_batches", batchId);
        if (batch == null || number(batch, "created_by", 0) != call.userId()) {
            throw Reply.Failure.badRequest("Unknown photo batch.");
        }
        return batch;
    }

    /**
     * The batch's photos whose files have arrived, in upload order.
     */
    private List<JsonObject> uploadedPhotos(int batchId) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : store.where("photos", "batch", batchId)) {
            if (store.file(text(photo, "key", "")) != null) {
                photos.add(photo);
            }
        }
        return photos;
    }

    // ---------------------------------------------------------------- helpers

    private static int centreId(Call call) {
        return number(call.user(), "centre", 0);
    }

    private static boolean isPrincipal(JsonObject user) {
        return user != null && "Principal".equals(text(user, "type", ""));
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

    /**
     * A class or interest class of the user's.
     */
    private boolean teachesClass(JsonObject user, int klassId) {
        for (JsonObject klass : classesOf(user)) {
            if (number(klass, "id", 0) == klassId) {
                return true;
            }
        }
        JsonObject schedule = store.find("klass_schedules", klassId);
        return schedule != null && number(schedule, "centre", 0) == number(user, "centre", 0)
                && (isPrincipal(user) || contains(schedule.get("teachers"), number(user, "id", 0)));
    }

    private boolean auditsObservations() {
        JsonElement audit = store.value("observation_audit");
        return audit != null && audit.getAsBoolean();
    }

    private String setting(String key, String fallback) {
        JsonElement value = store.value(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private String addressName(JsonObject record) {
        JsonObject address = store.find("observation_addresses", number(record, "address_id", 0));
        return text(or(address), "name", "");
    }

    private static String firstComment(JsonObject record) {
        for (JsonElement info : record.getAsJsonArray("student_infos")) {
            String comment = text(info.getAsJsonObject(), "comment", "");
            if (!comment.isEmpty()) {
                return comment;
            }
        }
        return "";
    }

    private static String typeName(JsonObject record) {
        return number(record, "type", 2) == 1 ? "Child-led" : "Teacher-led";
    }

    private static String displayName(JsonObject user) {
        if (user == null) {
            return "";
        }
        String name = (text(user, "first_name", "") + " " + text(user, "last_name", "")).trim();
        return name.isEmpty() ? text(user, "username", "") : name;
    }

    /**
     * The ids of a JSON array of numbers (or numeric text); empty for anything else.
     */
    private static JsonArray ids(JsonElement element) {
        JsonArray ids = new JsonArray();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    try {
                        ids.add(new JsonPrimitive(Integer.parseInt(item.getAsString().trim())));
                    } catch (NumberFormatException ignored) {
                        // not an id
                    }
                }
            }
        }
        return ids;
    }

    private static boolean contains(JsonElement array, int id) {
        for (JsonElement item : ids(array)) {
            if (item.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject or(JsonObject row) {
        return row != null ? row : new JsonObject();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
