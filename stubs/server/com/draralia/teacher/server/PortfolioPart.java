// Stand-in for the app's REST backend (see StandIn): the portfolio part (old-style portfolios, the
// new portfolios made from templates, their templates, terms and backgrounds, and the child's photos
// a portfolio page is filled with).
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Endpoints of the portfolio screens. Tables: portfolios (old style: images, status Submitted,
 * Approved, Shared or To Be Revised), ngportfolios (made in the app's page editor: photos, status
 * Submitted, Share or To Be Revised), ngportfolio_terms, ngportfolio_templates (the template JSON
 * and cover as stored files), ngportfolio_backgrounds; it reads users, classes, students and the
 * moments part's albums and photos, and keeps each student's latest portfolio status
 * (portfolio_status, portfolio_title) that the teacher profile shows. Approving, sharing,
 * returning and the template list's deleting are for accounts with the portfoliov2 "manage" grant
 * (old style) or principals (new style).
 */
public final class PortfolioPart extends Part {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * The old-style list's page size.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The photo lists' page size (the child's photos, an album's photos, a search).
     */
    private static final int PHOTO_PAGE_SIZE = 30;

    /**
     * What a file under seed/ holds until something else is stored there: a small PNG.
     */
    private static final byte[] SEED_PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGN49uEXHDEQxwEAkTAtAUYkOqAAAAAASUVORK5CYII=");

    /**
     * What Qiniu answers for a portfolio page: the app counts a page as uploaded when the answer
     * says "ok".
     */
    private static final String PHOTO_RETURN_BODY = "{\"key\": \"$(key)\", \"hash\": \"$(hash)\", \"result\": \"ok\"}";

    @Override
    protected void routes(Routes routes) {
        // old-style portfolios
        routes.get("/api/portfolios/", this::oldPortfolios);
        routes.get("/api/portfolios/{id}/", this::oldPortfolio);
        routes.get("/api/portfolios/{id}/approve/", call -> oldAction(call, "approve"));
        routes.get("/api/portfolios/{id}/share/", call -> oldAction(call, "share"));
        routes.get("/api/portfolios/{id}/reject/", call -> oldAction(call, "reject"));
        routes.get("/api/portfolios/{id}/unshare/", call -> oldAction(call, "unshare"));
        // new portfolios
        routes.get("/api/ngportfolios/", this::portfolios);
        routes.get("/api/ngportfolios/{id}/share/", this::share);
        routes.get("/api/ngportfolios/{id}/reject/", this::reject);
        routes.post("/api/ngportfolio/shareall/", this::shareAll);
        routes.post("/api/ngportfolio/portfolio/upload/", this::upload);
        routes.post("/api/ngportfolio/photos/upload/", this::uploadPhoto);
        routes.post("/api/ngportfolio/portfolio/delete/", this::delete);
        routes.get("/api/ngportfolio/terms/", this::terms);
        // templates and backgrounds
        routes.get("/api/ngportfolio/templates/", this::templates);
        routes.post("/api/ngportfolio/templates/upload/", this::uploadTemplate);
        routes.delete("/api/ngportfolio/template/{id}/", this::deleteTemplate);
        routes.get("/api/ngportfolio/background/", this::backgrounds);
        // the child's photos
        routes.get("/api/ngportfolio/userphotos/", this::childPhotos);
        routes.get("/api/gallery/albumforstudent/", this::childAlbums);
        routes.get("/api/gallery/photosforstudent/", this::childAlbumPhotos);
        routes.get("/api/gallery/search/", this::searchPhotos);
    }

    // ================================================================ old-style portfolios

    /**
     * GET /api/portfolios/?page=N: the centre's portfolios (only the user's own without the
     * portfoliov2 manage grant), newest first, ten a page: {count, next, previous, results}; each
     * with its author and its pictures as an array literal in a string ("image_list").
     */
    private Reply oldPortfolios(Call call) {
        int page = Math.max(1, call.intParam("page", 1));
        boolean manager = canManageOld(call.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("portfolios", "centre", centreId(call))) {
            if (manager || number(row, "author", 0) == call.userId()) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "last_update", "")).reversed());
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            results.add(oldView(call, rows.get(i)));
        }
        String base = call.baseUrl() + "/api/portfolios/?page=";
        return Reply.ok(object("count", rows.size(),
                "next", page * PAGE_SIZE < rows.size() ? base + (page + 1) : null,
                "previous", page > 1 ? base + (page - 1) : null,
                "results", results));
    }

    /**
     * GET /api/portfolios/ID/: one portfolio's status and pictures ("imageList", as the list's).
     */
    private Reply oldPortfolio(Call call) {
        JsonObject row = oldRow(call);
        return Reply.ok(object("id", number(row, "id", 0), "status", text(row, "status", ""),
                "imageList", imageList(call, row)));
    }

    /**
     * GET /api/portfolios/ID/approve|share|reject|unshare/: moves the portfolio on (Submitted to
     * Approved; Approved to Shared; Submitted or Approved back to To Be Revised; Shared to
     * Approved). Answers {"success": 1, "status": ...} ({"share_status": ...} for share), or
     * {"success": 0} when the portfolio is not at a step the action leaves from.
     */
    private Reply oldAction(Call call, String action) {
        if (!canManageOld(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        JsonObject row = oldRow(call);
        String status = text(row, "status", "");
        String next = null;
        switch (action) {
            case "approve":
                next = "Submitted".equals(status) ? "Approved" : null;
                break;
            case "share":
                next = "Approved".equals(status) ? "Shared" : null;
                break;
            case "reject":
                next = "Submitted".equals(status) || "Approved".equals(status) ? "To Be Revised" : null;
                break;
            case "unshare":
                next = "Shared".equals(status) ? "Approved" : null;
                break;
        }
        if (next == null) {
            return Reply.ok(object("success", 0, "status", status));
        }
        row.addProperty("status", next);
        row.addProperty("share_status", "Shared".equals(next) ? "Shared" : "");
        row.addProperty("last_update", LocalDateTime.now().format(ISO));
        if ("share".equals(action)) {
            return Reply.ok(object("success", 1, "share_status", next));
        }
        return Reply.ok(object("success", 1, "status", next));
    }

    private JsonObject oldRow(Call call) {
        JsonObject row = store.get("portfolios", call.pathInt("id"));
        if (number(row, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        return row;
    }

    private JsonObject oldView(Call call, JsonObject row) {
        JsonObject author = store.find("users", number(row, "author", 0));
        return object("id", number(row, "id", 0),
                "title", text(row, "title", ""),
                "year", text(row, "year", ""),
                "term", text(row, "term", ""),
                "status", text(row, "status", ""),
                "share_status", text(row, "share_status", ""),
                "last_update", text(row, "last_update", ""),
                "image_list", imageList(call, row),
                "author", author == null ? null : object("id", number(author, "id", 0),
                        "avatar", text(author, "avatar", "")));
    }

    /**
     * The pictures' URLs as the old API writes them: a JSON array in a string.
     */
    private String imageList(Call call, JsonObject row) {
        JsonArray urls = new JsonArray();
        for (String key : keys(row, "images")) {
            if (key.startsWith("seed/") && store.file(key) == null) {
                store.putFile(key, SEED_PICTURE, "image/png");
            }
            urls.add(mediaUrl(call, key));
        }
        return urls.toString();
    }

    private boolean canManageOld(JsonObject user) {
        JsonObject role = store.first("roles", "name", text(user, "type", "Teacher"));
        JsonObject grants = role != null && role.has("grants") ? role.getAsJsonObject("grants") : new JsonObject();
        if (user.has("grants") && user.getAsJsonObject("grants").has("portfoliov2")) {
            grants = user.getAsJsonObject("grants");
        }
        JsonElement actions = grants.get("portfoliov2");
        if (actions != null && actions.isJsonArray()) {
            for (JsonElement action : actions.getAsJsonArray()) {
                if ("manage".equals(action.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ================================================================ new portfolios

    /**
     * GET /api/ngportfolios/: with student_id, that child's portfolios (is_finish=1: the shared
     * ones; is_finish=0: the others); with is_approve=1 (principals), every class of the centre
     * with its portfolios waiting for approval ({academic_year, name, class_id, ngportfolios}).
     */
    private Reply portfolios(Call call) {
        int centre = centreId(call);
        if ("1".equals(call.param("is_approve"))) {
            JsonArray classes = new JsonArray();
            if (!isPrincipal(call.user())) {
                return Reply.ok(classes);
            }
            for (JsonObject klass : store.where("classes", "centre", centre)) {
                JsonArray waiting = new JsonArray();
                for (JsonObject row : newest(store.where("ngportfolios", "centre", centre))) {
                    JsonObject student = store.find("students", number(row, "student", 0));
                    if ("Submitted".equals(text(row, "status", "")) && student != null
                            && number(student, "class", 0) == number(klass, "id", 0)) {
                        waiting.add(portfolioView(call, row));
                    }
                }
                classes.add(object("class_id", number(klass, "id", 0), "name", text(klass, "name", ""),
                        "academic_year", number(klass, "academic_year", 0), "ngportfolios", waiting));
            }
            return Reply.ok(classes);
        }
        String studentId = call.param("student_id");
        String finished = call.param("is_finish");
        JsonArray list = new JsonArray();
        for (JsonObject row : newest(store.where("ngportfolios", "centre", centre))) {
            if (studentId != null && !studentId.equals(text(row, "student", ""))) {
                continue;
            }
            boolean shared = "Share".equals(text(row, "status", ""));
            if ("1".equals(finished) && !shared || "0".equals(finished) && shared) {
                continue;
            }
            list.add(portfolioView(call, row));
        }
        return Reply.ok(list);
    }

    /**
     * GET /api/ngportfolios/ID/share/ (principals): the portfolio goes to the family.
     */
    private Reply share(Call call) {
        JsonObject row = principalsPortfolio(call);
        if ("Share".equals(text(row, "status", ""))) {
            return Reply.ok(object("success", 0, "share_status", "Share"));
        }
        setStatus(row, "Share");
        return Reply.ok(object("success", 1, "share_status", "Share"));
    }

    /**
     * GET /api/ngportfolios/ID/reject/ (principals): the portfolio goes back to its teacher.
     */
    private Reply reject(Call call) {
        JsonObject row = principalsPortfolio(call);
        if (!"Submitted".equals(text(row, "status", ""))) {
            return Reply.ok(object("success", 0, "status", text(row, "status", "")));
        }
        setStatus(row, "To Be Revised");
        return Reply.ok(object("success", 1, "status", "To Be Revised"));
    }

    /**
     * POST /api/ngportfolio/shareall/ (principals): every portfolio of the centre waiting for
     * approval goes to the families.
     */
    private Reply shareAll(Call call) {
        requirePrincipal(call);
        int count = 0;
        for (JsonObject row : store.where("ngportfolios", "centre", centreId(call))) {
            if ("Submitted".equals(text(row, "status", ""))) {
                setStatus(row, "Share");
                count++;
            }
        }
        return Reply.ok(object("message", "ok", "count", count));
    }

    /**
     * POST /api/ngportfolio/portfolio/upload/ {title, student_id, term_id[, ngportfolio_id]}: a new
     * portfolio waiting for approval, or the given one (returned to its teacher) sent again with
     * its pages to come. Answers {"message": "ok", "ngportfolio_id"}.
     */
    private Reply upload(Call call) {
        String title = call.require("title").trim();
        JsonObject student = store.find("students", call.intParam("student_id", 0));
        JsonObject klass = student == null ? null : store.find("classes", number(student, "class", 0));
        if (klass == null || number(klass, "centre", 0) != centreId(call)) {
            throw Reply.Failure.badRequest("Unknown student.");
        }
        JsonObject term = store.find("ngportfolio_terms", call.intParam("term_id", 0));
        if (term == null) {
            throw Reply.Failure.badRequest("Unknown term.");
        }
        JsonObject row;
        String id = call.param("ngportfolio_id");
        if (id != null && !id.isEmpty()) {
            row = ownPortfolio(call, store.get("ngportfolios", call.intParam("ngportfolio_id", 0)));
            if ("Share".equals(text(row, "status", ""))) {
                throw Reply.Failure.badRequest("A shared portfolio cannot be changed.");
            }
        } else {
            row = store.insert("ngportfolios", object("centre", centreId(call), "owner", call.userId()));
        }
        row.addProperty("title", title);
        row.addProperty("student", number(student, "id", 0));
        row.addProperty("term", number(term, "id", 0));
        row.add("photos", new JsonArray());
        setStatus(row, "Submitted");
        return Reply.ok(object("message", "ok", "ngportfolio_id", number(row, "id", 0)));
    }

    /**
     * POST /api/ngportfolio/photos/upload/ {ngportfolio_id, qiniu_key}: the key a page (the file
     * named qiniu_key) is stored under and the Qiniu upload token for it. The page shows in the
     * portfolio once its file has arrived.
     */
    private Reply uploadPhoto(Call call) {
        JsonObject row = ownPortfolio(call, store.get("ngportfolios", call.intParam("ngportfolio_id", 0)));
        String name = call.require("qiniu_key").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "ngportfolio/" + number(row, "id", 0) + "/" + name;
        TreeSet<String> photos = new TreeSet<>(keys(row, "photos"));
        photos.add(key);
        JsonArray array = new JsonArray();
        for (String photo : photos) {
            array.add(photo);
        }
        row.add("photos", array);
        return Reply.ok(UploadPart.qiniuToken(call, key, PHOTO_RETURN_BODY));
    }

    /**
     * POST /api/ngportfolio/portfolio/delete/ {ngportfolio_id}: deletes a portfolio that is not
     * shared (its teacher's, or any for a principal).
     */
    private Reply delete(Call call) {
        JsonObject row = ownPortfolio(call, store.get("ngportfolios", call.intParam("ngportfolio_id", 0)));
        if ("Share".equals(text(row, "status", ""))) {
            throw Reply.Failure.badRequest("A shared portfolio cannot be deleted.");
        }
        store.delete("ngportfolios", number(row, "id", 0));
        return Reply.ok(object("message", "ok"));
    }

    /**
     * GET /api/ngportfolio/terms/: the centre's terms and the current one.
     */
    private Reply terms(Call call) {
        JsonArray all = new JsonArray();
        JsonObject current = null;
        for (JsonObject term : store.where("ngportfolio_terms", "center", centreId(call))) {
            JsonObject view = termView(term);
            all.add(view);
            if (current == null || flag(term, "current", false)) {
                current = view;
            }
        }
        return Reply.ok(object("all", all, "current", current));
    }

    private JsonObject termView(JsonObject term) {
        return object("id", number(term, "id", 0), "center", number(term, "center", 0),
                "academic_year", text(term, "academic_year", ""), "term", text(term, "term", ""),
                "from_date", text(term, "from_date", ""), "to_date", text(term, "to_date", ""));
    }

    /**
     * A portfolio as the app's lists read it: owner, child, title, year and term, status and the
     * URLs of the pages that have arrived.
     */
    private JsonObject portfolioView(Call call, JsonObject row) {
        JsonObject owner = store.find("users", number(row, "owner", 0));
        JsonObject student = store.find("students", number(row, "student", 0));
        JsonObject term = store.find("ngportfolio_terms", number(row, "term", 0));
        JsonArray photos = new JsonArray();
        for (String key : keys(row, "photos")) {
            if (key.startsWith("seed/") && store.file(key) == null) {
                store.putFile(key, SEED_PICTURE, "image/png");
            }
            if (store.file(key) != null) {
                photos.add(mediaUrl(call, key));
            }
        }
        String status = text(row, "status", "");
        return object("id", number(row, "id", 0),
                "title", text(row, "title", ""),
                "student", number(row, "student", 0),
                "student_name", student == null ? "" : text(student, "fullname", ""),
                "owner", owner == null ? null : object("id", number(owner, "id", 0), "name", fullName(owner),
                        "avatar", text(owner, "avatar", "")),
                "year", term == null ? "" : text(term, "academic_year", ""),
                "term", term == null ? "" : text(term, "term", ""),
                "status", status,
                "share_status", "Share".equals(status) ? 1 : 0,
                "last_update", text(row, "last_update", ""),
                "photos_list", photos);
    }

    /**
     * Sets a portfolio's status and its child's latest portfolio status (pending, to be revised
     * or share, with the time) that the teacher profile lists.
     */
    private void setStatus(JsonObject row, String status) {
        LocalDateTime now = LocalDateTime.now();
        row.addProperty("status", status);
        row.addProperty("last_update", now.format(ISO));
        JsonObject student = store.find("students", number(row, "student", 0));
        if (student != null) {
            student.addProperty("portfolio_status", "Submitted".equals(status) ? "pending" : status.toLowerCase(Locale.ROOT));
            student.addProperty("portfolio_title", now.format(MINUTE));
        }
    }

    private JsonObject principalsPortfolio(Call call) {
        requirePrincipal(call);
        JsonObject row = store.get("ngportfolios", call.pathInt("id"));
        if (number(row, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        return row;
    }

    /**
     * The portfolio if the user may change it: its teacher, or a principal of its centre.
     */
    private JsonObject ownPortfolio(Call call, JsonObject row) {
        if (number(row, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        if (number(row, "owner", 0) != call.userId() && !isPrincipal(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
        return row;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject row) -> text(row, "last_update", "")).reversed());
        return sorted;
    }

    // ================================================================ templates and backgrounds

    /**
     * GET /api/ngportfolio/templates/: the centre's templates, each with the URLs of its JSON
     * and cover.
     */
    private Reply templates(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject template : store.where("ngportfolio_templates", "centre", centreId(call))) {
            storeSeedTemplate(template);
            list.add(object("id", number(template, "id", 0), "name", text(template, "name", ""),
                    "template_url", mediaUrl(call, text(template, "key", "")),
                    "cover_url", mediaUrl(call, text(template, "cover", "")),
                    "upload_date", text(template, "upload_date", "")));
        }
        return Reply.ok(list);
    }

    /**
     * POST /api/ngportfolio/templates/upload/ (principals; multipart: name, template = the
     * template JSON file, cover = the cover picture): a new template of the centre. Answers
     * {"message": "ok", "id"}.
     */
    private Reply uploadTemplate(Call call) {
        requirePrincipal(call);
        String name = call.require("name").trim();
        Call.FilePart json = call.files().get("template");
        Call.FilePart cover = call.files().get("cover");
        if (json == null || json.content.length == 0) {
            throw Reply.Failure.badRequest("The template file is required.");
        }
        JsonObject template = store.insert("ngportfolio_templates", object("centre", centreId(call), "name", name,
                "upload_date", LocalDateTime.now().format(DAY), "uploaded_by", call.userId()));
        int id = number(template, "id", 0);
        String key = "ngportfolio/templates/" + id + ".json";
        store.putFile(key, json.content, "application/json");
        template.addProperty("key", key);
        if (cover != null) {
            String coverKey = "ngportfolio/templates/" + id + "-cover-" + cover.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            store.putFile(coverKey, cover.content, cover.contentType);
            template.addProperty("cover", coverKey);
        }
        return Reply.ok(object("message", "ok", "id", id));
    }

    /**
     * DELETE /api/ngportfolio/template/ID/ (principals).
     */
    private Reply deleteTemplate(Call call) {
        requirePrincipal(call);
        JsonObject template = store.get("ngportfolio_templates", call.pathInt("id"));
        if (number(template, "centre", 0) != centreId(call)) {
            throw Reply.Failure.notFound();
        }
        store.delete("ngportfolio_templates", number(template, "id", 0));
        return Reply.ok(object("message", "ok"));
    }

    /**
     * A seed template's JSON ({pages, templateName}, from its row) and cover are stored the first
     * time it is listed.
     */
    private void storeSeedTemplate(JsonObject template) {
        String key = text(template, "key", "");
        if (key.startsWith("seed/") && store.file(key) == null && template.has("pages")) {
            JsonObject json = object("pages", template.get("pages").deepCopy(), "templateName", text(template, "name", ""));
            store.putFile(key, json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
        }
        String cover = text(template, "cover", "");
        if (cover.startsWith("seed/") && store.file(cover) == null) {
            store.putFile(cover, SEED_PICTURE, "image/png");
        }
    }

    /**
     * GET /api/ngportfolio/background/: the centre's page background images.
     */
    private Reply backgrounds(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject background : store.where("ngportfolio_backgrounds", "centre", centreId(call))) {
            String key = text(background, "key", "");
            if (key.startsWith("seed/") && store.file(key) == null) {
                store.putFile(key, SEED_PICTURE, "image/png");
            }
            list.add(object("id", number(background, "id", 0), "image_url", mediaUrl(call, key),
                    "center", number(background, "centre", 0), "background_type", number(background, "background_type", 1)));
        }
        return Reply.ok(list);
    }

    // ================================================================ the child's photos

    /**
     * GET /api/ngportfolio/userphotos/?studentid&page (from 1): the child's approved photos,
     * newest first: {count, results: [{image}]}.
     */
    private Reply childPhotos(Call call) {
        List<JsonObject> photos = photosOf(call, call.intParam("studentid", 0), null, null);
        return Reply.ok(object("count", photos.size(),
                "results", photoPage(call, photos, call.intParam("page", 1) - 1)));
    }

    /**
     * GET /api/gallery/albumforstudent/?studentid&page (from 0)&number: the albums holding
     * approved photos of the child: {albums: [{id, name, cover_photo_thumb, photo_number}]}.
     */
    private Reply childAlbums(Call call) {
        int studentId = call.intParam("studentid", 0);
        int page = Math.max(0, call.intParam("page", 0));
        int number = Math.max(1, call.intParam("number", 20));
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject album : store.where("albums", "centre", centreId(call))) {
            if (!photosOf(call, studentId, number(album, "id", 0), null).isEmpty()) {
                albums.add(album);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * number; i < albums.size() && i < (page + 1) * number; i++) {
            JsonObject album = albums.get(i);
            List<JsonObject> photos = photosOf(call, studentId, number(album, "id", 0), null);
            list.add(object("id", number(album, "id", 0), "name", text(album, "name", ""),
                    "cover_photo_thumb", mediaUrl(call, text(photos.get(0), "key", "")),
                    "photo_number", photos.size()));
        }
        return Reply.ok(object("albums", list));
    }

    /**
     * GET /api/gallery/photosforstudent/?albumid&studentid&page (from 1): the child's approved
     * photos in the album: {count, results: [{image}]}.
     */
    private Reply childAlbumPhotos(Call call) {
        List<JsonObject> photos = photosOf(call, call.intParam("studentid", 0), call.intParam("albumid", 0), null);
        return Reply.ok(object("count", photos.size(),
                "results", photoPage(call, photos, call.intParam("page", 1) - 1)));
    }

    /**
     * GET /api/gallery/search/?keyword&studentid&page (from 0): the child's approved photos whose
     * title, description or album name holds the keyword: [{image}].
     */
    private Reply searchPhotos(Call call) {
        String keyword = call.param("keyword", "").trim();
        List<JsonObject> photos = photosOf(call, call.intParam("studentid", 0), null, keyword);
        return Reply.ok(photoPage(call, photos, call.intParam("page", 0)));
    }

    /**
     * The centre's approved photos of the child (in the album, holding the keyword), newest
     * first. A photo under seed/ gets its picture here.
     */
    private List<JsonObject> photosOf(Call call, int studentId, Integer albumId, String keyword) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : store.where("photos", "students", studentId)) {
            JsonObject uploader = store.find("users", number(photo, "uploaded_by", 0));
            if (uploader == null || number(uploader, "centre", 0) != centreId(call)
                    || number(photo, "approval", 1) != 1) {
                continue;
            }
            if (albumId != null && !keys(photo, "albums").contains(String.valueOf(albumId))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !matches(photo, keyword)) {
                continue;
            }
            String key = text(photo, "key", "");
            if (key.startsWith("seed/") && store.file(key) == null) {
                store.putFile(key, SEED_PICTURE, "image/png");
            }
            photos.add(photo);
        }
        photos.sort(Comparator.comparing((JsonObject photo) -> text(photo, "created", "")).reversed());
        return photos;
    }

    private boolean matches(JsonObject photo, String keyword) {
        String wanted = keyword.toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder(text(photo, "title", "")).append(' ').append(text(photo, "comments", ""));
        for (String albumId : keys(photo, "albums")) {
            JsonObject album = store.find("albums", Integer.parseInt(albumId));
            if (album != null) {
                text.append(' ').append(text(album, "name", ""));
            }
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(wanted);
    }

    private JsonArray photoPage(Call call, List<JsonObject> photos, int page) {
        JsonArray results = new JsonArray();
        for (int i = Math.max(0, page) * PHOTO_PAGE_SIZE; i < photos.size() && i < (page + 1) * PHOTO_PAGE_SIZE; i++) {
            results.add(object("image", mediaUrl(call, text(photos.get(i), "key", ""))));
        }
        return results;
    }

    // ================================================================ helpers

    private int centreId(Call call) {
        return number(call.user(), "centre", 0);
    }

    private static boolean isPrincipal(JsonObject user) {
        return "Principal".equals(text(user, "type", ""));
    }

    private void requirePrincipal(Call call) {
        if (!isPrincipal(call.user())) {
            throw new Reply.Failure(403, Reply.message("detail", "You do not have permission to perform this action."));
        }
    }

    private static String fullName(JsonObject user) {
        return (text(user, "first_name", "") + " " + text(user, "last_name", "")).trim();
    }

    /**
     * The items of an array field as text (empty when absent).
     */
    private static List<String> keys(JsonObject row, String field) {
        List<String> keys = new ArrayList<>();
        JsonElement array = row.get(field);
        if (array != null && array.isJsonArray()) {
            for (JsonElement item : array.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    keys.add(item.getAsString());
                }
            }
        }
        return keys;
    }
}
