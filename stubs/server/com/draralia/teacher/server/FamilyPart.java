// Stand-in for the app's REST backend (see StandIn): the family task and homework hosting parts.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Family tasks: a teacher sets a class's families something to do at home, once (kind 0) or as a
 * daily check-in over a range of days (kind 1), with photos, a video or a voice note; the
 * families' submissions come back with the parents' and teachers' comments and likes. Homework
 * hosting: an assignment of a class is sent child by child (topic, requirement, date) and marked
 * done when the child has done it.
 * <p>
 * Tables (seed rows in seed-family.json):
 * <ul>
 * <li>family_tasks {title, description, klass, klasses [ids], students [ids], kind, allow_guardian,
 * date_from, date_to, days_count (kind 1), created_by (user), created_time}</li>
 * <li>family_task_medias {task, key, order, uploaded}: a file of the task, shown once its upload
 * was confirmed at the callback.</li>
 * <li>family_submissions {task, student, title, date, created_time, medias [keys]}</li>
 * <li>family_comments {submission, user | guardian, content, created_time} and family_likes
 * {submission, user | guardian}.</li>
 * <li>homework_assignments {name, klass, created_by, created_time, topic, require, date} and
 * homework_students {assignment, student, status (1 sent, 2 done), topic, require, date}.</li>
 * </ul>
 * Times are stored as "yyyy-MM-ddTHH:mm:ss", days as "yyyy-MM-dd".
 */
public final class FamilyPart extends Part {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int TASK_PAGE = 10;

    @Override
    protected void routes(Routes routes) {
        // family tasks
        routes.get("/api/familytask/task/{klass}/klass/", this::classTasks);
        routes.post("/api/familytask/task/", this::addTask);
        routes.get("/api/familytask/task/{id}/", this::taskDetail);
        routes.delete("/api/familytask/task/{id}/", this::deleteTask);
        routes.get("/api/familytask/task/{id}/status/", this::checkinStatus);
        routes.post("/api/familytask/task/{id}/qiniu-credentials/", this::mediaCredentials);
        routes.post("/api/familytask/media/uploaded/", this::mediaUploaded);
        routes.post("/api/familytask/submission/{id}/comment/", this::addComment);
        routes.delete("/api/familytask/submission/{id}/comment/", this::deleteComment);
        routes.post("/api/familytask/submission/{id}/like/", this::like);
        routes.post("/api/familytask/submission/{id}/unlike/", this::unlike);
        routes.delete("/api/photobatch/{id}/", this::deletePhotoBatch);
        // homework hosting
        routes.get("/api/homework/assignment/", this::assignments);
        routes.post("/api/homework/assignment/", this::addAssignment);
        routes.get("/api/homework/assignment/{id}/student_status/", this::studentStatus);
        routes.post("/api/homework/assignment/{id}/change_status/", this::changeStatus);
        routes.get("/api/homework/assignment/{id}/detail/", this::assignmentDetail);
    }

    // ================================================================ family tasks

    /**
     * GET /api/familytask/task/{klass}/klass/?page=N: the class's tasks, newest first, ten a page
     * ({count, next, previous, results}); a page past the end has no results.
     */
    private Reply classTasks(Call call) {
        int klass = visibleClass(call, call.pathInt("klass"));
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.all("family_tasks")) {
            if (number(task, "klass", 0) == klass || holds(task.get("klasses"), klass)) {
                tasks.add(task);
            }
        }
        tasks.sort(Comparator.comparing((JsonObject t) -> text(t, "created_time", ""))
                .thenComparing(t -> number(t, "id", 0)).reversed());
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * TASK_PAGE; i < Math.min(tasks.size(), page * TASK_PAGE); i++) {
            results.add(taskView(call, tasks.get(i)));
        }
        boolean more = page * TASK_PAGE < tasks.size();
        return Reply.ok(object("count", tasks.size(),
                "next", more ? call.baseUrl() + call.path + "?page=" + (page + 1) : null,
                "previous", page > 1 ? call.baseUrl() + call.path + "?page=" + (page - 1) : null,
                "results", results));
    }

    /**
     * POST /api/familytask/task/ {title, description, klass, klasses, students, kind,
     * allow_guardian[, date_from, date_to, days_count]}: a new task of one of the user's classes
     * for the chosen children; a daily check-in (kind 1) needs its first and last day.
     */
    private Reply addTask(Call call) {
        JsonObject body = call.json();
        String title = call.require("title").trim();
        String description = call.require("description").trim();
        if (title.isEmpty() || description.isEmpty()) {
            throw Reply.Failure.badRequest("The title and the description may not be blank.");
        }
        int klass = visibleClass(call, call.intParam("klass", 0));
        JsonArray students = ids(body.get("students"));
        if (students.size() == 0) {
            throw new Reply.Failure(400, object("students", messages("Choose at least one child.")));
        }
        JsonArray klasses = ids(body.get("klasses"));
        if (!holds(klasses, klass)) {
            klasses.add(klass);
        }
        int kind = call.intParam("kind", 0);
        JsonObject task = object("title", title, "description", description, "klass", klass,
                "klasses", klasses, "students", students, "kind", kind,
                "allow_guardian", "true".equals(call.param("allow_guardian", "false")),
                "created_by", call.userId(), "created_time", LocalDateTime.now().withNano(0).format(ISO));
        if (kind == 1) {
            LocalDate from = day(call.require("date_from"), "date_from");
            LocalDate to = day(call.require("date_to"), "date_to");
            if (to.isBefore(from)) {
                throw new Reply.Failure(400, object("date_to", messages("The last day is before the first.")));
            }
            task.addProperty("date_from", from.format(DAY));
            task.addProperty("date_to", to.format(DAY));
            task.addProperty("days_count", to.toEpochDay() - from.toEpochDay() + 1);
        }
        store.insert("family_tasks", task);
        return Reply.created(taskView(call, task));
    }

    /**
     * GET /api/familytask/task/{id}/?page=N&step=M[&date=yyyy-MM-dd]: the task with its files, a
     * page of its submissions (newest first; of that day when a date is given) and, for a daily
     * check-in, each day's count of children who checked in.
     */
    private Reply taskDetail(Call call) {
        JsonObject task = store.get("family_tasks", call.pathInt("id"));
        String date = call.param("date");
        List<JsonObject> submissions = new ArrayList<>();
        for (JsonObject submission : store.where("family_submissions", "task", number(task, "id", 0))) {
            if (date == null || date.equals(text(submission, "date", ""))) {
                submissions.add(submission);
            }
        }
        submissions.sort(Comparator.comparing((JsonObject s) -> text(s, "created_time", ""))
                .thenComparing(s -> number(s, "id", 0)).reversed());
        int page = Math.max(1, call.intParam("page", 1));
        int step = Math.max(1, call.intParam("step", 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(submissions.size(), page * step); i++) {
            rows.add(submissionView(call, submissions.get(i)));
        }
        JsonObject view = taskView(call, task);
        view.add("submissions", rows);
        JsonArray medias = new JsonArray();
        List<JsonObject> files = store.where("family_task_medias", "task", number(task, "id", 0));
        files.sort(Comparator.comparingInt(m -> number(m, "order", 0)));
        for (JsonObject media : files) {
            if (flag(media, "uploaded", false)) {
                medias.add(mediaView(call, number(media, "id", 0), text(media, "key", "")));
            }
        }
        view.add("medias", medias);
        JsonArray days = new JsonArray();
        if (number(task, "kind", 0) == 1) {
            int total = task.getAsJsonArray("students").size();
            for (LocalDate d = LocalDate.parse(text(task, "date_from", "")); !d.isAfter(LocalDate.parse(text(task, "date_to", "")));
                 d = d.plusDays(1)) {
                String key = d.format(DAY);
                days.add(object("date", key, "complete_num", checkedIn(task, key).size(), "total_num", total,
                        "choose_ornot", key.equals(date), "select", false));
            }
        }
        view.add("days_status", days);
        return Reply.ok(view);
    }

    /**
     * DELETE /api/familytask/task/{id}/: the task's author or a principal removes it with its
     * files, submissions, comments and likes.
     */
    private Reply deleteTask(Call call) {
        JsonObject task = store.get("family_tasks", call.pathInt("id"));
        if (!mayDelete(call, task)) {
            throw new Reply.Failure(403, object("status", 0, "detail", "Only its author or a principal can delete this task."));
        }
        int id = number(task, "id", 0);
        for (JsonObject submission : store.where("family_submissions", "task", id)) {
            int submissionId = number(submission, "id", 0);
            store.all("family_comments").removeIf(c -> number(c, "submission", 0) == submissionId);
            store.all("family_likes").removeIf(l -> number(l, "submission", 0) == submissionId);
        }
        store.all("family_submissions").removeIf(s -> number(s, "task", 0) == id);
        store.all("family_task_medias").removeIf(m -> number(m, "task", 0) == id);
        store.delete("family_tasks", id);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/familytask/task/{id}/status/[?date=yyyy-MM-dd]: the task's children who have and
     * have not checked in (on that day, for a daily check-in).
     */
    private Reply checkinStatus(Call call) {
        JsonObject task = store.get("family_tasks", call.pathInt("id"));
        Set<Integer> done = checkedIn(task, call.param("date"));
        JsonArray already = new JsonArray();
        JsonArray not = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("students")) {
            JsonObject student = store.find("students", id.getAsInt());
            if (student == null) {
                continue;
            }
            JsonObject row = object("id", id.getAsInt(), "fullname", text(student, "fullname", ""),
                    "avatar", HomePart.absolute(call, text(student, "avatar", "")));
            (done.contains(id.getAsInt()) ? already : not).add(row);
        }
        return Reply.ok(object("already_checkin_count", already.size(), "already_checkin_list", already,
                "not_checkin_count", not.size(), "not_checkin_list", not));
    }

    /**
     * POST /api/familytask/task/{id}/qiniu-credentials/ {filename, order}: the task's author gets
     * form credentials (type "aws3") for one of its files; the file shows on the task once
     * callback_url has been told it arrived.
     */
    private Reply mediaCredentials(Call call) {
        JsonObject task = store.get("family_tasks", call.pathInt("id"));
        if (number(task, "created_by", 0) != call.userId()) {
            throw new Reply.Failure(403, Reply.message("detail", "Only the task's author can add files to it."));
        }
        String name = call.require("filename").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "familytask/" + number(task, "id", 0) + "/" + UUID.randomUUID() + "-" + name;
        JsonObject media = store.insert("family_task_medias", object("task", number(task, "id", 0), "key", key,
                "order", call.intParam("order", 0), "uploaded", false));
        JsonObject reply = UploadPart.s3Credentials(call, key);
        reply.addProperty("callback_url", "/api/familytask/media/uploaded/");
        reply.addProperty("callback_url_data", String.valueOf(number(media, "id", 0)));
        return Reply.ok(reply);
    }

    /**
     * POST /api/familytask/media/uploaded/ {data: media id}: the word that a task's file is
     * stored; refused while it has not arrived.
     */
    private Reply mediaUploaded(Call call) {
        JsonObject media = store.get("family_task_medias", Integer.parseInt(call.require("data")));
        if (store.file(text(media, "key", "")) == null) {
            throw Reply.Failure.badRequest("The file has not arrived.");
        }
        media.addProperty("uploaded", true);
        return Reply.ok(mediaView(call, number(media, "id", 0), text(media, "key", "")));
    }

    /**
     * POST /api/familytask/submission/{id}/comment/ {content}: the user's comment on a submission.
     */
    private Reply addComment(Call call) {
        JsonObject submission = store.get("family_submissions", call.pathInt("id"));
        String content = call.require("content").trim();
        if (content.isEmpty()) {
            throw new Reply.Failure(400, object("content", messages("This field may not be blank.")));
        }
        JsonObject comment = store.insert("family_comments", object("submission", number(submission, "id", 0),
                "user", call.userId(), "content", content,
                "created_time", LocalDateTime.now().withNano(0).format(ISO)));
        return Reply.created(commentView(comment));
    }

    /**
     * DELETE /api/familytask/submission/{id}/comment/ {comment: id}: the author of a comment takes
     * it back.
     */
    private Reply deleteComment(Call call) {
        JsonObject submission = store.get("family_submissions", call.pathInt("id"));
        JsonObject comment = store.find("family_comments", call.intParam("comment", 0));
        if (comment == null || number(comment, "submission", 0) != number(submission, "id", 0)) {
            throw Reply.Failure.notFound();
        }
        if (number(comment, "user", 0) != call.userId()) {
            throw new Reply.Failure(403, object("status", 0, "detail", "You can only delete your own comments."));
        }
        store.delete("family_comments", number(comment, "id", 0));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/familytask/submission/{id}/like/: the user likes a submission (once).
     */
    private Reply like(Call call) {
        JsonObject submission = store.get("family_submissions", call.pathInt("id"));
        if (likeOf(submission, call.userId()) != null) {
            return Reply.ok(object("status", 0, "detail", "Already liked."));
        }
        store.insert("family_likes", object("submission", number(submission, "id", 0), "user", call.userId()));
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/familytask/submission/{id}/unlike/: the user takes the like back.
     */
    private Reply unlike(Call call) {
        JsonObject like = likeOf(store.get("family_submissions", call.pathInt("id")), call.userId());
        if (like == null) {
            return Reply.ok(object("status", 0, "detail", "Not liked."));
        }
        store.delete("family_likes", number(like, "id", 0));
        return Reply.ok(object("status", 1));
    }

    /**
     * DELETE /api/photobatch/{id}/: the author of a photo batch (ObservationPart's photo_batches)
     * takes it back with its photos. The task feed's record menu calls it; that menu is never
     * shown.
     */
    private Reply deletePhotoBatch(Call call) {
        JsonObject batch = store.get("photo_batches", call.pathInt("id"));
        if (number(batch, "created_by", 0) != call.userId()) {
            throw new Reply.Failure(403, object("status", 0, "detail", "You can only delete your own photos."));
        }
        int id = number(batch, "id", 0);
        store.all("photos").removeIf(p -> number(p, "batch", 0) == id);
        store.delete("photo_batches", id);
        return Reply.ok(object("status", 1));
    }

    /**
     * A task as the list and the detail show it. day is the day a daily check-in opens on (today,
     * within its range); the uninterrupted counts are the days since it began and how many of
     * its children checked in on every one of them.
     */
    private JsonObject taskView(Call call, JsonObject task) {
        JsonObject author = store.find("users", number(task, "created_by", 0));
        int id = number(task, "id", 0);
        Set<Integer> submitted = new LinkedHashSet<>();
        for (JsonObject submission : store.where("family_submissions", "task", id)) {
            submitted.add(number(submission, "student", 0));
        }
        JsonObject view = object("id", id, "title", text(task, "title", ""),
                "description", text(task, "description", ""), "kind", number(task, "kind", 0),
                "klass", number(task, "klass", 0), "allow_guardian", flag(task, "allow_guardian", false),
                "created_by", object("name", author == null ? "" : HomePart.fullName(author),
                        "avatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", ""))),
                "created_time", text(task, "created_time", ""),
                "total_student", task.getAsJsonArray("students").size(),
                "total_submission", submitted.size(),
                "allow_delete", mayDelete(call, task) ? 1 : 0);
        if (number(task, "kind", 0) == 1) {
            LocalDate from = LocalDate.parse(text(task, "date_from", ""));
            LocalDate to = LocalDate.parse(text(task, "date_to", ""));
            LocalDate today = LocalDate.now();
            LocalDate day = today.isBefore(from) ? from : today.isAfter(to) ? to : today;
            view.addProperty("date_from", from.format(DAY));
            view.addProperty("date_to", to.format(DAY));
            view.addProperty("days_count", number(task, "days_count", 0));
            view.addProperty("day", day.format(DAY));
            int days = 0;
            Set<Integer> everyDay = null;
            for (LocalDate d = from; !d.isAfter(day); d = d.plusDays(1)) {
                Set<Integer> done = checkedIn(task, d.format(DAY));
                if (everyDay == null) {
                    everyDay = done;
                } else {
                    everyDay.retainAll(done);
                }
                days++;
            }
            view.addProperty("uninterrupted_days", days);
            view.addProperty("uninterrupted_submission", everyDay == null ? 0 : everyDay.size());
        }
        return view;
    }

    private JsonObject submissionView(Call call, JsonObject submission) {
        int id = number(submission, "id", 0);
        JsonObject student = store.find("students", number(submission, "student", 0));
        JsonArray medias = new JsonArray();
        JsonArray keys = submission.getAsJsonArray("medias");
        for (int i = 0; keys != null && i < keys.size(); i++) {
            medias.add(mediaView(call, id * 100 + i + 1, keys.get(i).getAsString()));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.where("family_comments", "submission", id)) {
            comments.add(commentView(comment));
        }
        JsonArray likes = new JsonArray();
        for (JsonObject like : store.where("family_likes", "submission", id)) {
            likes.add(object("id", number(like, "id", 0), "created_by", author(like)));
        }
        return object("id", id, "title", text(submission, "title", ""),
                "created_time", text(submission, "created_time", ""), "date", text(submission, "date", ""),
                "student", object("id", number(submission, "student", 0),
                        "fullname", student == null ? "" : text(student, "fullname", ""),
                        "avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", ""))),
                "medias", medias, "comments", comments, "likes", likes,
                "like_submission", likeOf(submission, call.userId()) == null ? 0 : 1);
    }

    private JsonObject commentView(JsonObject comment) {
        return object("id", number(comment, "id", 0), "content", text(comment, "content", ""),
                "created_by", author(comment), "created_time", text(comment, "created_time", ""));
    }

    /**
     * Who wrote a comment or gave a like: a teacher (user) or a parent (guardian), as {id, name}.
     */
    private JsonObject author(JsonObject row) {
        if (row.has("guardian")) {
            JsonObject guardian = store.find("guardians", number(row, "guardian", 0));
            return object("id", number(row, "guardian", 0), "name", guardian == null ? "" : text(guardian, "name", ""));
        }
        JsonObject user = store.find("users", number(row, "user", 0));
        return object("id", number(row, "user", 0), "name", user == null ? "" : HomePart.fullName(user));
    }

    /**
     * A file as {id, file_url, thumbnail}; a voice note (.aac, .mp3) has no thumbnail.
     */
    private static JsonObject mediaView(Call call, int id, String key) {
        String url = mediaUrl(call, key);
        boolean audio = key.endsWith(".aac") || key.endsWith(".mp3");
        return object("id", id, "file_url", url, "thumbnail", audio ? "" : url);
    }

    private JsonObject likeOf(JsonObject submission, int userId) {
        for (JsonObject like : store.where("family_likes", "submission", number(submission, "id", 0))) {
            if (!like.has("guardian") && number(like, "user", 0) == userId) {
                return like;
            }
        }
        return null;
    }

    /**
     * The children who submitted to the task (on that day, when a day is given).
     */
    private Set<Integer> checkedIn(JsonObject task, String date) {
        Set<Integer> done = new LinkedHashSet<>();
        for (JsonObject submission : store.where("family_submissions", "task", number(task, "id", 0))) {
            if (date == null || date.equals(text(submission, "date", ""))) {
                done.add(number(submission, "student", 0));
            }
        }
        return done;
    }

    private boolean mayDelete(Call call, JsonObject task) {
        return number(task, "created_by", 0) == call.userId() || "Principal".equals(text(call.user(), "type", ""));
    }

    // ================================================================ homework hosting

    /**
     * GET /api/homework/assignment/?class=ID&page=N&page_size=M: the class's assignments, newest
     * first ({count, next, previous, results}); a page past the end has no results.
     */
    private Reply assignments(Call call) {
        int klass = visibleClass(call, call.intParam("class", 0));
        List<JsonObject> rows = store.where("homework_assignments", "klass", klass);
        rows.sort(Comparator.comparing((JsonObject a) -> text(a, "created_time", ""))
                .thenComparing(a -> number(a, "id", 0)).reversed());
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            results.add(assignmentView(rows.get(i), null));
        }
        boolean more = page * size < rows.size();
        return Reply.ok(object("count", rows.size(),
                "next", more ? call.baseUrl() + call.path + "?page=" + (page + 1) : null,
                "previous", page > 1 ? call.baseUrl() + call.path + "?page=" + (page - 1) : null,
                "results", results));
    }

    /**
     * POST /api/homework/assignment/ {name, klass}: a new assignment of one of the user's classes.
     */
    private Reply addAssignment(Call call) {
        String name = call.require("name").trim();
        if (name.isEmpty()) {
            throw new Reply.Failure(400, object("name", messages("This field may not be blank.")));
        }
        int klass = visibleClass(call, call.intParam("klass", 0));
        JsonObject assignment = store.insert("homework_assignments", object("name", name, "klass", klass,
                "created_by", call.userId(), "created_time", LocalDateTime.now().withNano(0).format(ISO),
                "topic", "", "require", "", "date", ""));
        return Reply.created(assignmentView(assignment, null));
    }

    /**
     * GET /api/homework/assignment/{id}/student_status/: the class's children, split into those
     * the assignment was not sent to, was sent to and who have done it.
     */
    private Reply studentStatus(Call call) {
        JsonObject assignment = store.get("homework_assignments", call.pathInt("id"));
        JsonArray notSend = new JsonArray();
        JsonArray hasSend = new JsonArray();
        JsonArray hasFinish = new JsonArray();
        for (JsonObject student : store.where("students", "class", number(assignment, "klass", 0))) {
            JsonObject row = object("student__id", number(student, "id", 0),
                    "student__fullname", text(student, "fullname", ""),
                    "student__avatar", HomePart.absolute(call, text(student, "avatar", "")));
            JsonObject record = record(assignment, number(student, "id", 0));
            int status = record == null ? 0 : number(record, "status", 0);
            (status == 2 ? hasFinish : status == 1 ? hasSend : notSend).add(row);
        }
        return Reply.ok(object("notSend", notSend, "hasSend", hasSend, "hasFinish", hasFinish));
    }

    /**
     * POST /api/homework/assignment/{id}/change_status/ {status, date, students[, topic,
     * require]}: status 1 sends the assignment (topic, requirement, day) to children it was not
     * sent to; status 2 marks it done for children it was sent to. Answers {"status": 1}.
     */
    private Reply changeStatus(Call call) {
        JsonObject assignment = store.get("homework_assignments", call.pathInt("id"));
        int status = call.intParam("status", 0);
        if (status != 1 && status != 2) {
            throw new Reply.Failure(400, object("status", messages("Must be 1 (send) or 2 (done).")));
        }
        JsonArray students = ids(call.json().get("students"));
        if (students.size() == 0) {
            throw new Reply.Failure(400, object("students", messages("Choose at least one child.")));
        }
        String date = day(call.require("date"), "date").format(DAY);
        String topic = call.param("topic", "").trim();
        String require = call.param("require", "").trim();
        if (status == 1 && (topic.isEmpty() || require.isEmpty())) {
            throw new Reply.Failure(400, object(topic.isEmpty() ? "topic" : "require", messages("This field may not be blank.")));
        }
        int klass = number(assignment, "klass", 0);
        for (JsonElement id : students) {
            JsonObject student = store.find("students", id.getAsInt());
            if (student == null || number(student, "class", 0) != klass) {
                throw new Reply.Failure(400, object("students", messages("Child " + id + " is not in this class.")));
            }
            JsonObject record = record(assignment, id.getAsInt());
            int now = record == null ? 0 : number(record, "status", 0);
            if (status == 1 && now != 0) {
                throw new Reply.Failure(400, object("students", messages(text(student, "fullname", "") + " already has this homework.")));
            }
            if (status == 2 && now != 1) {
                throw new Reply.Failure(400, object("students", messages("The homework was not sent to " + text(student, "fullname", "") + ".")));
            }
        }
        for (JsonElement id : students) {
            JsonObject record = record(assignment, id.getAsInt());
            if (status == 1) {
                store.insert("homework_students", object("assignment", number(assignment, "id", 0),
                        "student", id.getAsInt(), "status", 1, "topic", topic, "require", require, "date", date));
            } else {
                record.addProperty("status", 2);
                record.addProperty("finished_date", date);
            }
        }
        if (status == 1) {
            assignment.addProperty("topic", topic);
            assignment.addProperty("require", require);
            assignment.addProperty("date", date);
        }
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/homework/assignment/{id}/detail/[?student=ID]: the assignment with the topic,
     * requirement and day it was sent to that child with (or last sent with).
     */
    private Reply assignmentDetail(Call call) {
        JsonObject assignment = store.get("homework_assignments", call.pathInt("id"));
        String student = call.param("student");
        JsonObject record = student == null ? null : record(assignment, Integer.parseInt(student));
        return Reply.ok(assignmentView(assignment, record));
    }

    private JsonObject assignmentView(JsonObject assignment, JsonObject record) {
        JsonObject source = record == null ? assignment : record;
        return object("id", number(assignment, "id", 0), "name", text(assignment, "name", ""),
                "klass", number(assignment, "klass", 0), "created_time", text(assignment, "created_time", ""),
                "topic", text(source, "topic", ""), "require", text(source, "require", ""),
                "date", text(source, "date", ""));
    }

    private JsonObject record(JsonObject assignment, int student) {
        for (JsonObject record : store.where("homework_students", "assignment", number(assignment, "id", 0))) {
            if (number(record, "student", 0) == student) {
                return record;
            }
        }
        return null;
    }

    // ================================================================ shared

    /**
     * The class id when the user teaches that class (a principal: any class of the centre), else
     * the request is answered 404.
     */
    private int visibleClass(Call call, int klass) {
        JsonObject row = store.find("classes", klass);
        boolean principal = "Principal".equals(text(call.user(), "type", ""));
        if (row == null || (principal ? number(row, "centre", 0) != number(call.user(), "centre", 0)
                : !holds(row.get("teachers"), call.userId()))) {
            throw Reply.Failure.notFound();
        }
        return klass;
    }

    private static boolean holds(JsonElement array, int id) {
        if (array == null || !array.isJsonArray()) {
            return false;
        }
        for (JsonElement item : array.getAsJsonArray()) {
            if (item.isJsonPrimitive() && item.getAsString().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of a JSON array of numbers (or numeric strings), without repeats.
     */
    private static JsonArray ids(JsonElement array) {
        JsonArray ids = new JsonArray();
        if (array != null && array.isJsonArray()) {
            for (JsonElement item : array.getAsJsonArray()) {
                int id;
                try {
                    id = (int) Double.parseDouble(item.getAsString());
                } catch (RuntimeException e) {
                    throw Reply.Failure.badRequest("Ids must be numbers.");
                }
                if (!holds(ids, id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static LocalDate day(String text, String field) {
        try {
            return LocalDate.parse(text.trim().substring(0, Math.min(10, text.trim().length())), DAY);
        } catch (DateTimeParseException e) {
            throw new Reply.Failure(400, object(field, messages("Use the form yyyy-MM-dd.")));
        }
    }

    private static JsonArray messages(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }
}
