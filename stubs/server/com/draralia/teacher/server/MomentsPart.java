// Stand-in for the app's REST backend (see StandIn): the moments part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Moments (module/moment, moment3, newmoment): class albums and their photos, photos waiting
 * for approval, a moment's comments and children's notes, moment counts per child, learning
 * domains, the AI caption help, and browsing photos by child or theme.
 * <p>
 * Photos and photo batches are the rows ObservationPart makes at upload (photo_batches, photos;
 * a photo counts once its file is stored under its key). This part reads what the gallery adds
 * to them: a photo's albums (ids), approval (0 waiting, 1 approved; absent counts as approved)
 * and learning_domains, a batch's student_descriptions ([{student, description}]).
 * <p>
 * Tables: albums (of a centre: owned_by, shared_teachers, date "" = every year), photo_comments
 * (on a batch: comment_by, comment_by_type 0 staff / 1 guardian, be_comment_from, related_student),
 * learning_domains (of a centre, by language), ai_rules. The seed photos' keys start with "seed/",
 * which the store gives a small picture.
 */
public class MomentsPart extends Part {

    /**
     * The built-in albums the album list opens with: photos in no album, photos waiting for
     * approval, photos with no child tagged.
     */
    static final int UNSORTED = 0;
    static final int PENDING = -1;
    static final int UNTAGGED = -2;

    /**
     * The AI answers come back from here ({@link #runAi}) when the app posts the payload.
     */
    static final String AI_RUN_PATH = "/gen-ai/run";

    private final Map<String, String> aiTokens = new LinkedHashMap<>();

    @Override
    protected void routes(Routes routes) {
        // albums
        routes.get("/api/gallery/album/", this::albums);
        routes.get("/api/gallery/album/{id}/", this::albumPhotos);
        routes.delete("/api/gallery/album/{id}/", this::deleteAlbum);
        routes.post("/api/gallery/album/{id}/deletephotos/", this::deletePhotos);
        routes.post("/api/gallery/album/{id}/editphotos/", this::editPhotos);
        routes.post("/api/teacher/{id}/createalbum/", this::createAlbum);
        routes.post("/api/teacher/{id}/updatealbum/", this::updateAlbum);
        // photos, approval
        routes.get("/api/photo/", this::photos);
        routes.get("/api/photo/get_center_learning_domains/", this::learningDomains);
        routes.get("/api/photo/students_list/", this::studentsList);
        routes.get("/api/photo/{id}/", this::photoInfo);
        routes.get("/api/photo/{id}/student/", this::photosOfStudent);
        routes.get("/api/photo/{id}/assessment_subject/", this::photosOfSubject);
        routes.post("/api/teacher/{id}/approve/", this::approve);
        // a moment, its comments and children's notes
        routes.get("/api/photobatch/shortcut/{id}/", this::batch);
        routes.get("/api/photobatch/{id}/", this::batch);
        routes.get("/api/photobatch/{id}/student_descriptions/", this::studentDescriptions);
        routes.post("/api/photobatch/share_to_parent/", this::shareToParent);
        routes.post("/api/photocomment/{id}/reply_comment/", this::replyComment);
        routes.delete("/api/photocomment/{id}/", this::deleteComment);
        // counts
        routes.get("/api/teacher/{id}/count_by_period/", this::countByPeriod);
        routes.get("/api/teacher/{id}/count_by_period_student/", this::countByPeriodStudent);
        // AI caption help
        routes.get("/api/gen-ai/rules", this::aiRules);
        routes.post("/api/gen-ai/prepare-prompt", this::preparePrompt);
        routes.post("/api/gen-ai/custom-prompt", this::customPrompt);
        routes.post(AI_RUN_PATH, this::runAi);
    }

    // ---------------------------------------------------------------- albums

    /**
     * GET /api/gallery/album/?page&number&album_name&year: the albums the user may see (a
     * principal every album of the centre, a teacher the own and shared ones), newest first;
     * page 0 without a name filter starts with the built-in albums that hold photos.
     * {status 1, albums, total_records}.
     */
    private Reply albums(Call call) {
        String name = call.param("album_name", "").trim().toLowerCase(Locale.ROOT);
        String year = call.param("year", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : store.where("albums", "centre", centreId(call))) {
            if (!maySee(call.user(), album)) {
                continue;
            }
            if (!name.isEmpty() && !text(album, "name", "").toLowerCase(Locale.ROOT).contains(name)) {
                continue;
            }
            String date = text(album, "date", "");
            if (!year.isEmpty() && !date.isEmpty() && !date.startsWith(year)) {
                continue;
            }
            rows.add(album);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> number(row, "id", 0)).reversed());
        int page = call.intParam("page", 0);
        int number = Math.max(1, call.intParam("number", 9));
        JsonArray albums = new JsonArray();
        if (page == 0 && name.isEmpty()) {
            for (int builtIn : new int[]{UNSORTED, PENDING, UNTAGGED}) {
                List<JsonObject> photos = photosOfAlbum(call, builtIn);
                if (!photos.isEmpty() || builtIn == UNSORTED) {
                    albums.add(builtInJson(call, builtIn, photos));
                }
            }
        }
        for (int i = page * number; i < Math.min(rows.size(), (page + 1) * number); i++) {
            albums.add(albumJson(call, rows.get(i)));
        }
        return Reply.ok(object("status", 1, "albums", albums, "total_records", rows.size()));
    }

    private JsonObject builtInJson(Call call, int id, List<JsonObject> photos) {
        String cover = photos.isEmpty() ? "" : mediaUrl(call, text(photos.get(0), "key", ""));
        String name = id == UNSORTED ? "Unsorted" : id == PENDING ? "Pending approval" : "Untagged";
        return object("id", id, "name", name, "description", "", "cover_photo", cover,
                "cover_photo_thumb", cover, "date", "", "editable", false, "owned_by_name", "",
                "owned_by_avatar", "", "photo_number", photos.size(), "shared_teachers", new JsonArray());
    }

    private JsonObject albumJson(Call call, JsonObject album) {
        List<JsonObject> photos = photosOfAlbum(call, number(album, "id", 0));
        String cover = photos.isEmpty() ? "" : mediaUrl(call, text(photos.get(0), "key", ""));
        JsonObject owner = store.find("users", number(album, "owned_by", 0));
        JsonArray shared = new JsonArray();
        for (JsonElement id : ids(album.get("shared_teachers"))) {
            JsonObject teacher = store.find("users", id.getAsInt());
            if (teacher != null) {
                shared.add(object("id", id.getAsInt(), "name", HomePart.fullName(teacher),
                        "avatar", HomePart.absolute(call, text(teacher, "avatar", ""))));
            }
        }
        return object("id", number(album, "id", 0), "name", text(album, "name", ""),
                "description", text(album, "description", ""), "cover_photo", cover, "cover_photo_thumb", cover,
                "date", text(album, "date", ""), "editable", mayEdit(call.user(), album),
                "owned_by_name", owner == null ? "" : HomePart.fullName(owner),
                "owned_by_avatar", owner == null ? "" : HomePart.absolute(call, text(owner, "avatar", "")),
                "photo_number", photos.size(), "shared_teachers", shared);
    }

    /**
     * GET /api/gallery/album/{id}/?page&number: an album (or a built-in one) with a page of its
     * photos, newest first. {status 1, album {.., total_records, photos}}.
     */
    private Reply albumPhotos(Call call) {
        int id = call.pathInt("id");
        JsonObject album;
        if (id > 0) {
            album = store.get("albums", id);
            if (!maySee(call.user(), album) || number(album, "centre", 0) != centreId(call)) {
                throw Reply.Failure.notFound();
            }
        } else {
            album = object("id", id, "name", "", "description", "");
        }
        List<JsonObject> all = photosOfAlbum(call, id);
        int page = call.intParam("page", 0);
        int number = Math.max(1, call.intParam("number", 9));
        JsonArray photos = new JsonArray();
        for (int i = page * number; i < Math.min(all.size(), (page + 1) * number); i++) {
            JsonObject photo = all.get(i);
            String url = mediaUrl(call, text(photo, "key", ""));
            photos.add(object("id", number(photo, "id", 0), "photo", url, "photo_thumb", url,
                    "approval", isApproved(photo) ? "approved" : "pending"));
        }
        String cover = all.isEmpty() ? "" : mediaUrl(call, text(all.get(0), "key", ""));
        return Reply.ok(object("status", 1, "album", object("id", id, "name", text(album, "name", ""),
                "description", text(album, "description", ""), "cover_photo", cover, "cover_photo_thumb", cover,
                "total_records", all.size(), "photos", photos)));
    }

    /**
     * DELETE /api/gallery/album/{id}/: the owner (or a principal) deletes the album; its photos
     * stay, in no album. {status 1}; 403 {status 0} for someone else's album.
     */
    private Reply deleteAlbum(Call call) {
        JsonObject album = ownAlbum(call, call.pathInt("id"));
        int id = number(album, "id", 0);
        for (JsonObject photo : store.where("photos", "albums", id)) {
            photo.add("albums", without(ids(photo.get("albums")), id));
        }
        store.delete("albums", id);
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/gallery/album/{id}/deletephotos/ {photos_id}: deletes the photos the user uploaded
     * (a principal: any of the centre's) and their files. {status 1, numbers}.
     */
    private Reply deletePhotos(Call call) {
        int deleted = 0;
        for (JsonElement id : ids(call.json().get("photos_id"))) {
            JsonObject photo = store.find("photos", id.getAsInt());
            if (photo != null && centreOf(photo) == centreId(call)
                    && (isPrincipal(call.user()) || number(photo, "uploaded_by", 0) == call.userId())) {
                store.delete("photos", number(photo, "id", 0));
                deleted++;
            }
        }
        return Reply.ok(object("status", 1, "numbers", deleted));
    }

    /**
     * POST /api/gallery/album/{id}/editphotos/ {photos_id, albums_id, students_id, caption,
     * observation, location, takendate}: the same details for each photo. {status 1}; 400 with
     * no photo.
     */
    private Reply editPhotos(Call call) {
        JsonObject body = call.json();
        JsonArray photoIds = ids(body.get("photos_id"));
        if (photoIds.size() == 0) {
            throw Reply.Failure.badRequest("photos_id is required.");
        }
        for (JsonElement id : photoIds) {
            JsonObject photo = store.get("photos", id.getAsInt());
            if (centreOf(photo) != centreId(call)) {
                throw Reply.Failure.notFound();
            }
            photo.add("albums", ids(body.get("albums_id")));
            photo.add("students", ids(body.get("students_id")));
            photo.addProperty("title", text(body, "caption", "").trim());
            photo.addProperty("comments", text(body, "observation", "").trim());
            photo.addProperty("location", text(body, "location", "").trim());
            photo.addProperty("back_date", text(body, "takendate", ""));
        }
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/teacher/{id}/createalbum/ {name, description, shared_teachers}: a new album of
     * the user. {id, name, description, photos_thumbnail}; 400 for a blank name.
     */
    private Reply createAlbum(Call call) {
        selfOnly(call);
        JsonObject body = call.json();
        String name = text(body, "name", "").trim();
        if (name.isEmpty()) {
            throw Reply.Failure.badRequest("The album needs a name.");
        }
        JsonObject album = store.insert("albums", object("centre", centreId(call), "name", name,
                "description", text(body, "description", "").trim(), "owned_by", call.userId(),
                "shared_teachers", staffOf(call, body.get("shared_teachers")),
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return Reply.created(object("id", number(album, "id", 0), "name", name,
                "description", text(album, "description", ""), "photos_thumbnail", new JsonArray()));
    }

    /**
     * POST /api/teacher/{id}/updatealbum/ {id, name, description, shared_teachers}: the owner
     * changes the album. {id, name, description, photos_thumbnail}.
     */
    private Reply updateAlbum(Call call) {
        selfOnly(call);
        JsonObject body = call.json();
        JsonObject album = ownAlbum(call, number(body, "id", 0));
        String name = text(body, "name", "").trim();
        if (name.isEmpty()) {
            throw Reply.Failure.badRequest("The album needs a name.");
        }
        album.addProperty("name", name);
        album.addProperty("description", text(body, "description", "").trim());
        album.add("shared_teachers", staffOf(call, body.get("shared_teachers")));
        JsonArray thumbs = new JsonArray();
        for (JsonObject photo : photosOfAlbum(call, number(album, "id", 0))) {
            thumbs.add(object("id", number(photo, "id", 0), "photo_thumb", mediaUrl(call, text(photo, "key", ""))));
        }
        return Reply.ok(object("id", number(album, "id", 0), "name", name,
                "description", text(album, "description", ""), "photos_thumbnail", thumbs));
    }

    // ---------------------------------------------------------------- photos, approval

    /**
     * GET /api/photo/?approval&page&page_size: approval 0 lists the photos waiting for approval
     * (a principal: the centre's, a teacher: the own ones), otherwise the approved ones; pages
     * from 1, newest first. {count, next, previous, results}.
     */
    private Reply photos(Call call) {
        boolean pending = "0".equals(call.param("approval", ""));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : visiblePhotos(call)) {
            if (isApproved(photo) != pending
                    && (!pending || isPrincipal(call.user()) || number(photo, "uploaded_by", 0) == call.userId())) {
                rows.add(photo);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 9));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject photo = rows.get(i);
            String url = mediaUrl(call, text(photo, "key", ""));
            results.add(object("id", number(photo, "id", 0), "photo_url", url, "thumb", url,
                    "caption", text(photo, "title", ""), "comments", text(photo, "comments", ""),
                    "location", text(photo, "location", ""), "takendate", text(photo, "back_date", ""),
                    "students", ids(photo.get("students"))));
        }
        String base = call.baseUrl() + "/api/photo/?approval=" + call.param("approval", "") + "&page_size=" + size + "&page=";
        return Reply.ok(object("count", rows.size(),
                "next", page * size < rows.size() ? base + (page + 1) : null,
                "previous", page > 1 ? base + (page - 1) : null, "results", results));
    }

    /**
     * POST /api/teacher/{id}/approve/ {photos_id}: a user with the gallery photoapprove grant
     * approves the centre's waiting photos. {status 1, numbers}; 403 without the grant.
     */
    private Reply approve(Call call) {
        selfOnly(call);
        if (!granted(call.user(), "gallery", "photoapprove")) {
            throw new Reply.Failure(403, object("status", 0, "detail", "You may not approve photos."));
        }
        int approved = 0;
        for (JsonElement id : ids(call.json().get("photos_id"))) {
            JsonObject photo = store.find("photos", id.getAsInt());
            if (photo != null && centreOf(photo) == centreId(call) && !isApproved(photo)) {
                photo.addProperty("approval", 1);
                approved++;
            }
        }
        return Reply.ok(object("status", 1, "numbers", approved));
    }

    /**
     * GET /api/photo/{id}/: a photo's details for editing, with its albums and children.
     */
    private Reply photoInfo(Call call) {
        JsonObject photo = store.get("photos", call.pathInt("id"));
        if (centreOf(photo) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        JsonArray albums = new JsonArray();
        for (JsonElement id : ids(photo.get("albums"))) {
            JsonObject album = store.find("albums", id.getAsInt());
            if (album != null) {
                albums.add(object("id", id.getAsInt(), "name", text(album, "name", "")));
            }
        }
        JsonObject batch = store.find("photo_batches", number(photo, "batch", 0));
        return Reply.ok(object("id", number(photo, "id", 0), "caption", text(photo, "title", ""),
                "comments", text(photo, "comments", ""), "location", text(photo, "location", ""),
                "takendate", text(photo, "back_date", ""), "batch_number", number(photo, "batch", 0),
                "avatar", "", "albums", albums, "students", ids(photo.get("students")),
                "comment_text", "", "comment_date", "", "reply_to", "", "humanize_en", "", "humanize_zh", "",
                "comment_by_name", batch == null ? "" : HomePart.fullName(or(store.find("users", number(batch, "created_by", 0))))));
    }

    /**
     * GET /api/photo/get_center_learning_domains/: the centre's learning domains by language.
     * {status 1, languages [{name, domains [{id, name}]}]}.
     */
    private Reply learningDomains(Call call) {
        Map<String, JsonArray> byLanguage = new LinkedHashMap<>();
        for (JsonObject domain : store.where("learning_domains", "centre", centreId(call))) {
            byLanguage.computeIfAbsent(text(domain, "language", ""), k -> new JsonArray())
                    .add(object("id", number(domain, "id", 0), "name", text(domain, "name", "")));
        }
        JsonArray languages = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byLanguage.entrySet()) {
            languages.add(object("name", entry.getKey(), "domains", entry.getValue()));
        }
        return Reply.ok(object("status", 1, "languages", languages));
    }

    /**
     * GET /api/photo/students_list/: the user's classes, each with its children and how many
     * approved photos show each child. {classes [{id, name, students [{id, fullname, avatar,
     * no_of_photos}]}]}.
     */
    private Reply studentsList(Call call) {
        List<JsonObject> photos = approvedPhotos(call);
        JsonArray classes = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                int count = 0;
                for (JsonObject photo : photos) {
                    count += hasId(photo.get("students"), number(student, "id", 0)) ? 1 : 0;
                }
                students.add(object("id", number(student, "id", 0), "fullname", text(student, "fullname", ""),
                        "avatar", HomePart.absolute(call, text(student, "avatar", "")), "no_of_photos", count));
            }
            classes.add(object("id", number(klass, "id", 0), "name", text(klass, "name", ""), "students", students));
        }
        return Reply.ok(object("classes", classes));
    }

    /**
     * GET /api/photo/{id}/student/?last_photo_id: approved photos showing the child, newest first,
     * 20 a page after last_photo_id. {photos}.
     */
    private Reply photosOfStudent(Call call) {
        int student = call.pathInt("id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : approvedPhotos(call)) {
            if (hasId(photo.get("students"), student)) {
                rows.add(photo);
            }
        }
        return Reply.ok(object("photos", photoPage(call, rows)));
    }

    /**
     * GET /api/photo/{id}/assessment_subject/?last_photo_id: photos recorded against the theme,
     * newest first, 20 a page. {photos}.
     */
    private Reply photosOfSubject(Call call) {
        int subject = call.pathInt("id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : visiblePhotos(call)) {
            if (number(photo, "assessment_subject_id", 0) == subject) {
                rows.add(photo);
            }
        }
        return Reply.ok(object("photos", photoPage(call, rows)));
    }

    private JsonArray photoPage(Call call, List<JsonObject> rows) {
        int last = call.intParam("last_photo_id", -1);
        JsonArray photos = new JsonArray();
        for (JsonObject photo : rows) {
            if (last > 0 && number(photo, "id", 0) >= last) {
                continue;
            }
            if (photos.size() == 20) {
                break;
            }
            String url = mediaUrl(call, text(photo, "key", ""));
            photos.add(object("id", number(photo, "id", 0), "photo_url", url, "thumb", url,
                    "caption", text(photo, "title", ""), "comments", text(photo, "comments", ""),
                    "takendate", text(photo, "back_date", "")));
        }
        return photos;
    }

    // ---------------------------------------------------------------- a moment

    /**
     * GET /api/photobatch/{id}/ and /api/photobatch/shortcut/{id}/: a moment of the centre with
     * its uploaded photos and comments.
     */
    private Reply batch(Call call) {
        JsonObject batch = centreBatch(call, call.pathInt("id"));
        int id = number(batch, "id", 0);
        JsonObject owner = or(store.find("users", number(batch, "created_by", 0)));
        JsonArray photos = new JsonArray();
        for (JsonObject photo : uploaded(store.where("photos", "batch", id))) {
            String url = mediaUrl(call, text(photo, "key", ""));
            photos.add(object("id", number(photo, "id", 0), "photo", url, "photo_url", url, "thumb", url,
                    "qiniu_key", text(photo, "key", ""), "caption", text(photo, "title", ""),
                    "comments", text(photo, "comments", ""), "location", text(photo, "location", ""),
                    "takendate", text(photo, "back_date", ""), "back_date", text(photo, "back_date", ""),
                    "upload_date", text(photo, "created", ""), "owned_by", number(photo, "uploaded_by", 0),
                    "center", centreOf(photo), "upload_flag", id, "students", ids(photo.get("students"))));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.where("photo_comments", "batch", id)) {
            comments.add(commentJson(call, comment, batch));
        }
        return Reply.ok(object("id", id, "batch_number", text(batch, "batch_number", String.valueOf(id)),
                "avatar", HomePart.absolute(call, text(owner, "avatar", "")),
                "created_by", number(batch, "created_by", 0), "created_time", text(batch, "created_time", ""),
                "owned_by", HomePart.fullName(owner), "shared", flag(batch, "shared", false),
                "uploaded_photos", photos, "comments", comments));
    }

    private JsonObject commentJson(Call call, JsonObject comment, JsonObject batch) {
        boolean guardian = number(comment, "comment_by_type", 0) == 1;
        JsonObject by = guardian ? store.find("guardians", number(comment, "comment_by", 0))
                : store.find("users", number(comment, "comment_by", 0));
        String name = by == null ? "" : guardian ? text(by, "name", "") : HomePart.fullName(by);
        JsonElement relationship = com.google.gson.JsonNull.INSTANCE;
        if (guardian && by != null) {
            JsonObject student = store.find("students", number(comment, "related_student", 0));
            relationship = object("relation", text(by, "relation", ""),
                    "name", student == null ? "" : text(student, "fullname", ""));
        }
        JsonObject replyTo = store.find("photo_comments", number(comment, "be_comment_from", 0));
        String date = text(comment, "comment_date", "");
        JsonObject json = object("id", number(comment, "id", 0),
                "batch_number", number(batch, "id", 0), "comment_by", number(comment, "comment_by", 0),
                "comment_by_name", name, "comment_by_type", number(comment, "comment_by_type", 0),
                "comment_date", date, "comment_text", text(comment, "comment_text", ""),
                "humanize_en", date, "humanize_zh", date,
                "avatar", by == null ? "" : HomePart.absolute(call, text(by, "avatar", "")),
                "related_student", number(comment, "related_student", 0),
                "reply_to", replyTo == null ? "" : commenterName(replyTo));
        json.add("be_comment_from", replyTo == null ? com.google.gson.JsonNull.INSTANCE
                : new JsonPrimitive(number(replyTo, "id", 0)));
        json.add("relationship", relationship);
        return json;
    }

    private String commenterName(JsonObject comment) {
        if (number(comment, "comment_by_type", 0) == 1) {
            return text(or(store.find("guardians", number(comment, "comment_by", 0))), "name", "");
        }
        return HomePart.fullName(or(store.find("users", number(comment, "comment_by", 0))));
    }

    /**
     * GET /api/photobatch/{id}/student_descriptions/: the notes written for each child of the
     * moment. [{student_name, description, student_avatar_thumb}].
     */
    private Reply studentDescriptions(Call call) {
        JsonObject batch = centreBatch(call, call.pathInt("id"));
        JsonArray out = new JsonArray();
        JsonElement notes = batch.get("student_descriptions");
        if (notes != null && notes.isJsonArray()) {
            for (JsonElement element : notes.getAsJsonArray()) {
                JsonObject note = element.getAsJsonObject();
                JsonObject student = store.find("students", number(note, "student", number(note, "id", 0)));
                if (student != null && !text(note, "description", "").trim().isEmpty()) {
                    out.add(object("student_name", text(student, "fullname", ""),
                            "description", text(note, "description", "").trim(),
                            "student_avatar_thumb", HomePart.absolute(call, text(student, "avatar", ""))));
                }
            }
        }
        return Reply.ok(out);
    }

    /**
     * POST /api/photobatch/share_to_parent/ {batch_number}: the moment is shown to the families.
     * {status 1}.
     */
    private Reply shareToParent(Call call) {
        String number = call.require("batch_number");
        JsonObject batch = store.first("photo_batches", "batch_number", number);
        if (batch == null) {
            try {
                batch = store.find("photo_batches", Integer.parseInt(number.trim()));
            } catch (NumberFormatException e) {
                batch = null;
            }
        }
        if (batch == null || number(batch, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        batch.addProperty("shared", true);
        return Reply.ok(object("status", 1));
    }

    /**
     * POST /api/photocomment/{id}/reply_comment/ {comment_text}: the user answers a comment on a
     * moment. {status 1, comment}; 400 for a blank text.
     */
    private Reply replyComment(Call call) {
        JsonObject to = store.get("photo_comments", call.pathInt("id"));
        JsonObject batch = centreBatch(call, number(to, "batch", 0));
        String text = call.param("comment_text", "").trim();
        if (text.isEmpty()) {
            throw Reply.Failure.badRequest("comment_text is required.");
        }
        JsonObject comment = store.insert("photo_comments", object("batch", number(batch, "id", 0),
                "comment_by", call.userId(), "comment_by_type", 0, "comment_text", text,
                "comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "be_comment_from", number(to, "id", 0), "related_student", number(to, "related_student", 0)));
        return Reply.created(object("status", 1, "comment", commentJson(call, comment, batch)));
    }

    /**
     * DELETE /api/photocomment/{id}/: the user deletes an own comment (a principal any comment
     * of the centre). 204; 403 for another's comment.
     */
    private Reply deleteComment(Call call) {
        JsonObject comment = store.get("photo_comments", call.pathInt("id"));
        centreBatch(call, number(comment, "batch", 0));
        boolean own = number(comment, "comment_by_type", 0) == 0 && number(comment, "comment_by", 0) == call.userId();
        if (!own && !isPrincipal(call.user())) {
            throw new Reply.Failure(403, object("detail", "You may delete only your own comments."));
        }
        store.delete("photo_comments", number(comment, "id", 0));
        return Reply.noContent();
    }

    // ---------------------------------------------------------------- counts

    /**
     * GET /api/teacher/{id}/count_by_period/?start_day&end_day: per class of the teacher, each
     * child's approved photos taken in the period and the families' comments on them.
     * {status 1, klass [{klass_id, klass_name, students [{student_id, student_name, avatar,
     * photo_count_period, praise_count}]}]}.
     */
    private Reply countByPeriod(Call call) {
        selfOnly(call);
        Date[] period = period(call);
        JsonArray klasses = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                int id = number(student, "id", 0);
                Set<Integer> batches = new HashSet<>();
                int count = 0;
                for (JsonObject photo : photosInPeriod(call, period)) {
                    if (hasId(photo.get("students"), id)) {
                        count++;
                        batches.add(number(photo, "batch", 0));
                    }
                }
                int praise = 0;
                for (int batch : batches) {
                    for (JsonObject comment : store.where("photo_comments", "batch", batch)) {
                        praise += number(comment, "comment_by_type", 0) == 1 ? 1 : 0;
                    }
                }
                students.add(object("student_id", id, "student_name", text(student, "fullname", ""),
                        "avatar", HomePart.absolute(call, text(student, "avatar", "")),
                        "photo_count_period", count, "praise_count", praise));
            }
            klasses.add(object("klass_id", number(klass, "id", 0), "klass_name", text(klass, "name", ""),
                    "students", students));
        }
        return Reply.ok(object("status", 1, "klass", klasses));
    }

    /**
     * GET /api/teacher/{id}/count_by_period_student/?studentid&start_day&end_day: the child's
     * approved photos for each day of the period (at most 31 days), in order.
     * {status 1, data {day: count}}.
     */
    private Reply countByPeriodStudent(Call call) {
        selfOnly(call);
        int student = call.intParam("studentid", 0);
        if (store.find("students", student) == null) {
            throw Reply.Failure.badRequest("Unknown student.");
        }
        Date[] period = period(call);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject data = new JsonObject();
        Calendar cursor = Calendar.getInstance();
        cursor.setTime(period[0]);
        for (int i = 0; i < 31 && !cursor.getTime().after(period[1]); i++) {
            String key = day.format(cursor.getTime());
            int count = 0;
            for (JsonObject photo : approvedPhotos(call)) {
                count += hasId(photo.get("students"), student) && key.equals(takenDay(photo)) ? 1 : 0;
            }
            data.addProperty(key, count);
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    private Date[] period(Call call) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = day.parse(call.require("start_day"));
            Date end = day.parse(call.require("end_day"));
            if (end.before(start)) {
                throw Reply.Failure.badRequest("end_day is before start_day.");
            }
            return new Date[]{start, end};
        } catch (ParseException e) {
            throw Reply.Failure.badRequest("Days are written yyyy-MM-dd.");
        }
    }

    private List<JsonObject> photosInPeriod(Call call, Date[] period) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String from = day.format(period[0]);
        String to = day.format(period[1]);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : approvedPhotos(call)) {
            String taken = takenDay(photo);
            if (taken.compareTo(from) >= 0 && taken.compareTo(to) <= 0) {
                rows.add(photo);
            }
        }
        return rows;
    }

    /**
     * The day a photo was taken: its back_date (yyyy-MM-dd, or as the edit screen writes it,
     * yyyy-M-d), else the day it was uploaded.
     */
    private static String takenDay(JsonObject photo) {
        String taken = text(photo, "back_date", "").trim();
        if (taken.isEmpty()) {
            taken = text(photo, "created", "");
        }
        String[] parts = taken.split("[ T]")[0].split("-");
        if (parts.length == 3) {
            try {
                return String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
                // not a date
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- AI caption help

    /**
     * GET /api/gen-ai/rules?app: the rules the moment's caption can be written with.
     * {rules [{id, rule_type, default, is_mandatory, description, remarks, content_list}]}.
     */
    private Reply aiRules(Call call) {
        JsonArray rules = new JsonArray();
        for (JsonObject rule : store.all("ai_rules")) {
            rules.add(rule.deepCopy());
        }
        return Reply.ok(object("rules", rules));
    }

    /**
     * POST /api/gen-ai/prepare-prompt {app, prompt, raw_prompt, rules [{id, value}]}: where and
     * with what to ask for the caption: {post_url, authorization, payload, raw_prompt,
     * raw_payload}; 400 for a blank prompt.
     */
    private Reply preparePrompt(Call call) {
        JsonObject body = call.json();
        String prompt = text(body, "prompt", "").trim();
        if (prompt.isEmpty()) {
            throw Reply.Failure.badRequest("prompt is required.");
        }
        JsonObject job = object("kind", "moment", "prompt", prompt);
        JsonObject choices = new JsonObject();
        JsonElement rules = body.get("rules");
        if (rules != null && rules.isJsonArray()) {
            for (JsonElement rule : rules.getAsJsonArray()) {
                JsonObject row = rule.getAsJsonObject();
                choices.addProperty(String.valueOf(number(row, "id", 0)), text(row, "value", ""));
            }
        }
        job.add("rules", choices);
        return Reply.ok(aiTicket(call, job));
    }

    /**
     * POST /api/gen-ai/custom-prompt {prompt, action, additional_info}: where and with what to
     * shorten, rewrite or correct a caption (same shape as prepare-prompt).
     */
    private Reply customPrompt(Call call) {
        JsonObject body = call.json();
        String prompt = text(body, "prompt", "").trim();
        String action = text(body, "action", "");
        if (prompt.isEmpty() || action.isEmpty()) {
            throw Reply.Failure.badRequest("prompt and action are required.");
        }
        return Reply.ok(aiTicket(call, object("kind", "custom", "prompt", prompt, "action", action,
                "additional_info", text(body, "additional_info", ""))));
    }

    private JsonObject aiTicket(Call call, JsonObject job) {
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(job.toString().getBytes(StandardCharsets.UTF_8));
        String authorization = "Bearer " + UUID.randomUUID();
        aiTokens.put(authorization, payload);
        JsonObject reply = object("post_url", call.baseUrl() + AI_RUN_PATH, "authorization", authorization,
                "payload", payload, "raw_prompt", text(job, "prompt", ""));
        // the caption screen reads raw_payload as text, the post form as {content, ts, ex}
        reply.add("raw_payload", "moment".equals(text(job, "kind", "")) ? new JsonPrimitive(job.toString())
                : object("content", job.toString(), "ts", System.currentTimeMillis() / 1000, "ex", 3600));
        return reply;
    }

    /**
     * POST /gen-ai/run {"payload": ..} with the Authorization the ticket named: the written text.
     * A moment caption comes as {output: text}; a shorten, rewrite or correction as {output:
     * "{\"text\": ..}"} (the app parses the output again). 401 for an unknown ticket.
     */
    private Reply runAi(Call call) {
        String authorization = call.header("authorization");
        String payload;
        try {
            payload = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("payload").getAsString();
        } catch (RuntimeException e) {
            throw Reply.Failure.badRequest("The body is {\"payload\": ..}.");
        }
        if (authorization == null || !payload.equals(aiTokens.remove(authorization))) {
            throw new Reply.Failure(401, object("detail", "Unknown ticket."));
        }
        JsonObject job = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(payload),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String prompt = text(job, "prompt", "");
        if ("moment".equals(text(job, "kind", ""))) {
            return Reply.ok(object("output", momentCaption(prompt, job.getAsJsonObject("rules"))));
        }
        String action = text(job, "action", "");
        String out;
        if (action.startsWith("Shorten")) {
            out = shorten(prompt);
        } else if (action.startsWith("Rewrite")) {
            out = rewrite(prompt, text(job, "additional_info", ""));
        } else {
            out = correct(prompt);
        }
        return Reply.ok(object("output", object("text", out).toString()));
    }

    /**
     * The caption for a moment: the description corrected, then what the chosen rules ask for
     * (the rules' seed rows name the word each adds).
     */
    private String momentCaption(String prompt, JsonObject choices) {
        StringBuilder caption = new StringBuilder(correct(prompt));
        for (JsonObject rule : store.all("ai_rules")) {
            String value = choices == null ? null : text(choices, String.valueOf(number(rule, "id", 0)), null);
            if (value == null) {
                continue;
            }
            if ("OPTION".equals(text(rule, "rule_type", ""))) {
                for (JsonElement option : rule.getAsJsonArray("content_list")) {
                    JsonObject choice = option.getAsJsonObject();
                    if (value.equals(text(choice, "machine", "")) && choice.has("adds")) {
                        caption.append(' ').append(text(choice, "adds", ""));
                    }
                }
            } else if ("1".equals(value) && rule.has("adds")) {
                caption.append(' ').append(text(rule, "adds", ""));
            }
        }
        return caption.toString();
    }

    /**
     * The first sentence, or the first twelve words.
     */
    static String shorten(String text) {
        String corrected = correct(text);
        int end = corrected.indexOf(". ");
        if (end > 0) {
            return corrected.substring(0, end + 1);
        }
        String[] words = corrected.split("\\s+");
        if (words.length <= 12) {
            return corrected;
        }
        return String.join(" ", java.util.Arrays.copyOf(words, 12)) + "…";
    }

    static String rewrite(String text, String how) {
        String corrected = correct(text);
        String lower = how.toLowerCase(Locale.ROOT);
        if (lower.contains("formal")) {
            return "Today in class: " + corrected;
        }
        if (lower.contains("friendly")) {
            return "What a day! " + corrected;
        }
        if (lower.contains("emoji")) {
            return corrected + " 😊";
        }
        return "In class today: " + corrected;
    }

    /**
     * Spaces tidied, "i" as a word made "I", the first letter of each sentence capitalised and a
     * full stop at the end.
     */
    static String correct(String text) {
        String out = text.trim().replaceAll("\\s+", " ").replaceAll("(?<=^|\\s)i(?=\\s|$|')", "I")
                .replaceAll(" ([,.!?])", "$1");
        StringBuilder sentence = new StringBuilder();
        boolean capital = true;
        for (char c : out.toCharArray()) {
            if (capital && Character.isLetter(c)) {
                sentence.append(Character.toUpperCase(c));
                capital = false;
            } else {
                sentence.append(c);
            }
            if (c == '.' || c == '!' || c == '?') {
                capital = true;
            }
        }
        String result = sentence.toString();
        if (!result.isEmpty() && ".!?".indexOf(result.charAt(result.length() - 1)) < 0) {
            result += ".";
        }
        return result;
    }

    // ---------------------------------------------------------------- photos of the centre

    /**
     * The photos of the user's centre whose files have arrived, newest first.
     */
    private List<JsonObject> visiblePhotos(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : uploaded(store.all("photos"))) {
            if (centreOf(photo) == centreId(call)) {
                rows.add(photo);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> number(row, "id", 0)).reversed());
        return rows;
    }

    private List<JsonObject> approvedPhotos(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : visiblePhotos(call)) {
            if (isApproved(photo)) {
                rows.add(photo);
            }
        }
        return rows;
    }

    /**
     * An album's photos, newest first: approved ones in the album; for the built-in albums the
     * approved ones in no album, the waiting ones, the approved ones with no child.
     */
    private List<JsonObject> photosOfAlbum(Call call, int album) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : visiblePhotos(call)) {
            JsonArray albums = ids(photo.get("albums"));
            boolean in;
            if (album == PENDING) {
                in = !isApproved(photo) && (isPrincipal(call.user()) || number(photo, "uploaded_by", 0) == call.userId());
            } else if (!isApproved(photo)) {
                in = false;
            } else if (album == UNSORTED) {
                in = albums.size() == 0;
            } else if (album == UNTAGGED) {
                in = ids(photo.get("students")).size() == 0;
            } else {
                in = hasId(albums, album);
            }
            if (in) {
                rows.add(photo);
            }
        }
        return rows;
    }

    /**
     * The photos whose files are stored.
     */
    private List<JsonObject> uploaded(List<JsonObject> photos) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : photos) {
            String key = text(photo, "key", "");
            if (!key.isEmpty() && store.file(key) != null) {
                rows.add(photo);
            }
        }
        return rows;
    }

    private static boolean isApproved(JsonObject photo) {
        return number(photo, "approval", 1) != 0;
    }

    private int centreOf(JsonObject photo) {
        JsonObject batch = store.find("photo_batches", number(photo, "batch", 0));
        if (batch != null && batch.has("centre")) {
            return number(batch, "centre", 0);
        }
        return number(or(store.find("users", number(photo, "uploaded_by", 0))), "centre", 0);
    }

    private JsonObject centreBatch(Call call, int id) {
        JsonObject batch = store.get("photo_batches", id);
        if (number(batch, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        return batch;
    }

    // ---------------------------------------------------------------- for ObservationPart's uploads

    /**
     * What a moment's batch keeps of POST /api/photobatch/: the notes for each child
     * (student_descriptions [{id, description}]).
     */
    static void keepStudentNotes(JsonObject batch, JsonObject body) {
        JsonArray notes = new JsonArray();
        JsonElement sent = body.get("student_descriptions");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement element : sent.getAsJsonArray()) {
                JsonObject note = element.getAsJsonObject();
                notes.add(object("student", number(note, "id", 0), "description", text(note, "description", "")));
            }
        }
        batch.add("student_descriptions", notes);
    }

    /**
     * What a gallery photo keeps of POST /api/photo/image_upload_v2/: its albums and learning
     * domains, and whether it waits for approval (a gallery photo of someone without the gallery
     * photoapprove grant does).
     */
    static void keepGalleryFields(Store store, Call call, JsonObject photo) {
        JsonObject body = call.json();
        photo.add("albums", ids(body.get("albums")));
        photo.add("learning_domains", ids(body.get("learning_domains")));
        if ("gallery".equals(text(photo, "upload_type", ""))) {
            MomentsPart rules = new MomentsPart();
            rules.attach(store);
            photo.addProperty("approval", rules.granted(call.user(), "gallery", "photoapprove") ? 1 : 0);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void selfOnly(Call call) {
        if (call.pathInt("id") != call.userId()) {
            throw new Reply.Failure(403, object("detail", "Not your account."));
        }
    }

    private JsonObject ownAlbum(Call call, int id) {
        JsonObject album = store.find("albums", id);
        if (album == null || number(album, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        if (!mayEdit(call.user(), album)) {
            throw new Reply.Failure(403, object("status", 0, "detail", "Only the album's owner may change it."));
        }
        return album;
    }

    private boolean maySee(JsonObject user, JsonObject album) {
        return isPrincipal(user) || number(album, "owned_by", 0) == number(user, "id", 0)
                || hasId(album.get("shared_teachers"), number(user, "id", 0));
    }

    private static boolean mayEdit(JsonObject user, JsonObject album) {
        return isPrincipal(user) || number(album, "owned_by", 0) == number(user, "id", 0);
    }

    /**
     * The ids that are active staff of the user's centre.
     */
    private JsonArray staffOf(Call call, JsonElement ids) {
        JsonArray staff = new JsonArray();
        for (JsonElement id : ids(ids)) {
            JsonObject user = store.find("users", id.getAsInt());
            if (user != null && number(user, "centre", 0) == centreId(call) && id.getAsInt() != call.userId()) {
                staff.add(id.getAsInt());
            }
        }
        return staff;
    }

    private boolean granted(JsonObject user, String module, String action) {
        JsonObject role = store.first("roles", "name", text(user, "type", "Teacher"));
        for (JsonObject grants : new JsonObject[]{role == null ? null : role.getAsJsonObject("grants"),
                user.has("grants") ? user.getAsJsonObject("grants") : null}) {
            if (grants != null && grants.has(module)) {
                for (JsonElement granted : grants.getAsJsonArray(module)) {
                    if (action.equals(granted.getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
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

    private static int centreId(Call call) {
        return number(call.user(), "centre", 0);
    }

    private static boolean isPrincipal(JsonObject user) {
        return user != null && "Principal".equals(text(user, "type", ""));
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

    private static boolean hasId(JsonElement array, int id) {
        for (JsonElement item : ids(array)) {
            if (item.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray without(JsonArray ids, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement item : ids) {
            if (item.getAsInt() != id) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject or(JsonObject row) {
        return row != null ? row : new JsonObject();
    }

}
