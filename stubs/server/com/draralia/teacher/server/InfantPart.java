// Stand-in for the app's REST backend (see StandIn): the infant part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Infant care: the records teachers keep for the youngest children (feeding, naps, toileting,
 * medicine given, and the centre's daily report, activity_type 0 to 4), the foods they pick from,
 * photo batches, the moment tab's feed (records, camera photo batches, medication doses), the
 * parents' interactions on photos, and the parents' medication requests, given dose by dose with
 * two teachers' signatures or denied.
 * <p>
 * Tables (seed rows in seed-infant.json):
 * <ul>
 * <li>infant_activities: {activity_type, students [ids], active_time, notes, interval, next_time,
 * photobatch (id), created_by, create_type, add_time, update_time} plus per type: food meal_items
 * [ids], meal_type, amount_type, food_amount, bottle_amount; nap start_time, end_time, tag;
 * toilet potty_type, potty_type_sub [codes]; daily report json_datas.</li>
 * <li>meal_groups {centre, name, custom}, meal_items {group, name, kind (1: the centre's own, not
 * deletable), recipe}, meal_item_settings {centre, allow_teachers_to_add}.</li>
 * <li>photo_batches {created_by, students, created_time, shared} and photos {batch, key, title,
 * comments}, as ObservationPart makes them (it answers /api/photobatch/ and the photo uploads): a
 * photo shows once its file is stored under its key. A batch no record, dose or observation
 * refers to holds photos posted on their own ("camera" photos on the moment tab).</li>
 * <li>gallery_interactions {teacher, guardian, kind (1 like, 2 comment), comment, comment_to,
 * photo_batch, photo, is_read, created_time}.</li>
 * <li>medication_batches {student, guardian, medication_date, request_time, parent_note, status
 * (0 open, 1 denied), deny_reason}; medication_requests {batch, student, medicine, dosage,
 * measure_type, medicine_type, total_times, time_json, complete_times, remaining_medicine_disposal,
 * images, completed}: one medicine of a batch; "completed" means nothing is left for the teacher
 * (all doses given, or the batch denied), as HomePart counts; medication_records {request,
 * administered_by, verified_by, record_time, teacher_note, creator_signature,
 * verified_teacher_signature (keys of uploaded files), photobatch}.</li>
 * </ul>
 * Times are stored as "yyyy-MM-ddTHH:mm:ss"; request and record times of medication as UTC with a
 * trailing Z, which the app turns into local time.
 */
public class InfantPart extends Part {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern LOOSE_TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?.*");

    @Override
    protected void routes(Routes routes) {
        routes.post("/api/infanttracking/activity/", this::createActivity);
        routes.post("/api/infanttracking/activity/listactivity/", this::listActivities);
        routes.post("/api/infanttracking/activity/{id}/update/", this::updateActivity);
        routes.any("/api/infanttracking/activity/{id}/delete/", this::deleteActivity);
        routes.get("/api/infanttracking/group/items/", this::foodGroups);
        routes.get("/api/infanttracking/meal_item_setting/", this::foodSetting);
        routes.post("/api/infanttracking/mealitem/", this::addFood);
        routes.post("/api/infanttracking/mealitem/delete_mealitems/", this::deleteFoods);
        routes.post("/api/infanttracking/photo/{teacher}/photo/", this::cameraBatches);
        routes.get("/api/gallery/unread_interactions_number/", this::unreadInteractions);
        routes.get("/api/gallery/interactions/", this::newInteractions);
        routes.get("/api/gallery/history/interactions/", this::interactionHistory);
        routes.post("/api/medication/medication_request/teacher_batch_show_requests/", this::openRequests);
        routes.get("/api/medication/medication_request/teacher_batch_show_history/", this::requestHistory);
        routes.post("/api/medication/medication_request/teahcer_deny_requests/", this::denyRequests);
        routes.get("/api/medication/medication_record/{id}/show_records/", this::requestDetail);
        routes.get("/api/medication/medication_record/get_administered_teachers/", this::verifyingTeachers);
        routes.post("/api/medication/medication_record/{id}/teacher_add_record/", this::addDose);
        routes.get("/api/medication/medication_record/show_record_for_activity/", this::doseFeed);
    }

    // ---------------------------------------------------------------- records (activity_type 0-4)

    /**
     * POST /api/infanttracking/activity/: a new record for the children in "students", who must
     * be in the teacher's classes. Answers {status 1, id}; 400 with the field's error otherwise.
     */
    private Reply createActivity(Call call) {
        JsonObject body = call.json();
        int type = call.intParam("activity_type", -1);
        if (type < 0 || type > 4) {
            throw fieldError("activity_type", "Not a valid activity type.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("activity_type", type);
        row.add("students", studentIds(call, body.get("students")));
        String now = ISO.format(LocalDateTime.now());
        row.addProperty("add_time", now);
        row.addProperty("update_time", now);
        row.addProperty("created_by", call.userId());
        row.addProperty("create_type", 0);
        row.addProperty("active_time", now);
        applyFields(call, row, body, true);
        store.insert("infant_activities", row);
        return Reply.created(object("status", 1, "id", number(row, "id", 0)));
    }

    /**
     * POST /api/infanttracking/activity/{id}/update/: changes the fields sent. Only the teacher
     * who made the record (or a principal) may.
     */
    private Reply updateActivity(Call call) {
        JsonObject row = editable(call);
        JsonObject body = call.json();
        if (body.has("students")) {
            row.add("students", studentIds(call, body.get("students")));
        }
        applyFields(call, row, body, false);
        row.addProperty("update_time", ISO.format(LocalDateTime.now()));
        return Reply.ok(object("status", 1, "id", number(row, "id", 0)));
    }

    /**
     * /api/infanttracking/activity/{id}/delete/ (the app uses GET or DELETE).
     */
    private Reply deleteActivity(Call call) {
        JsonObject row = editable(call);
        store.delete("infant_activities", number(row, "id", 0));
        return Reply.ok(object("status", 1));
    }

    private JsonObject editable(Call call) {
        JsonObject row = store.get("infant_activities", call.pathInt("id"));
        if (!visible(call.user(), row)) {
            throw Reply.Failure.notFound();
        }
        if (!canUpdate(call.user(), row)) {
            throw new Reply.Failure(403, object("status", 0, "detail", "Only the teacher who made this record can change it."));
        }
        return row;
    }

    /**
     * Copies and checks the fields of the record's type. On create the type's required fields
     * must be there; on update only what is sent changes.
     */
    private void applyFields(Call call, JsonObject row, JsonObject body, boolean create) {
        int type = number(row, "activity_type", 0);
        if (body.has("notes")) {
            row.addProperty("notes", text(body, "notes", "").trim());
        }
        if (body.has("active_time") && !body.get("active_time").isJsonNull()) {
            row.addProperty("active_time", time(text(body, "active_time", ""), "active_time"));
        }
        for (String field : new String[]{"interval", "next_time"}) {
            if (body.has(field)) {
                row.add(field, body.get(field).isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(text(body, field, "")));
            }
        }
        if (body.has("photobatch")) {
            int batch = call.intParam("photobatch", -1);
            if (batch > 0) {
                store.get("photo_batches", batch);
                row.addProperty("photobatch", batch);
            } else if (create) {
                row.add("photobatch", JsonNull.INSTANCE);
            }
        }
        switch (type) {
            case 0:
                if (create || body.has("amount_type")) {
                    int amountType = call.intParam("amount_type", 0);
                    if (amountType != 0 && amountType != 1) {
                        throw fieldError("amount_type", "Must be 0 (food) or 1 (bottle).");
                    }
                    row.addProperty("amount_type", amountType);
                }
                if (body.has("meal_type") || create) {
                    int mealType = call.intParam("meal_type", 5);
                    if (mealType < 0 || mealType > 5) {
                        throw fieldError("meal_type", "Not a valid meal.");
                    }
                    row.addProperty("meal_type", mealType);
                }
                if (body.has("meal_items")) {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : body.getAsJsonArray("meal_items")) {
                        items.add(store.get("meal_items", id.getAsInt()).get("id"));
                    }
                    row.add("meal_items", items);
                } else if (create) {
                    row.add("meal_items", new JsonArray());
                }
                if (number(row, "amount_type", 0) == 0) {
                    if (body.has("food_amount") || create) {
                        int amount = call.intParam("food_amount", 0);
                        if (amount < 0 || amount > 3) {
                            throw fieldError("food_amount", "Must be 0 (all) to 3 (none).");
                        }
                        row.addProperty("food_amount", amount);
                    }
                } else if (body.has("bottle_amount") || create) {
                    double amount;
                    try {
                        amount = Double.parseDouble(call.param("bottle_amount", "0").trim());
                    } catch (NumberFormatException e) {
                        throw fieldError("bottle_amount", "A valid number is required.");
                    }
                    if (amount < 0) {
                        throw fieldError("bottle_amount", "Must not be negative.");
                    }
                    row.addProperty("bottle_amount", String.format(Locale.ROOT, "%.2f", amount));
                }
                break;
            case 1:
                if (body.has("start_time") || create) {
                    String start = text(body, "start_time", "");
                    if (start.trim().isEmpty()) {
                        throw fieldError("start_time", "This field is required.");
                    }
                    row.addProperty("start_time", time(start, "start_time"));
                    row.addProperty("active_time", text(row, "start_time", ""));
                }
                if (body.has("end_time") || create) {
                    String end = text(body, "end_time", "");
                    row.addProperty("end_time", end.trim().isEmpty() ? "" : time(end, "end_time"));
                }
                String end = text(row, "end_time", "");
                if (!end.isEmpty() && end.compareTo(text(row, "start_time", "")) <= 0) {
                    throw fieldError("end_time", "The end must be after the start.");
                }
                if (body.has("tag")) {
                    int tag = call.intParam("tag", -1);
                    if (tag < -1 || tag > 2) {
                        throw fieldError("tag", "Not a valid sleep quality.");
                    }
                    row.addProperty("tag", tag);
                } else if (create) {
                    row.addProperty("tag", -1);
                }
                break;
            case 2:
                if (body.has("potty_type") || create) {
                    int pottyType = call.intParam("potty_type", -1);
                    if (pottyType < 0 || pottyType > 2) {
                        throw fieldError("potty_type", "Must be 0 (diaper), 1 (potty) or 2 (accident).");
                    }
                    row.addProperty("potty_type", pottyType);
                }
                if (body.has("potty_type_sub")) {
                    JsonArray codes = new JsonArray();
                    for (JsonElement code : body.getAsJsonArray("potty_type_sub")) {
                        int value = code.getAsInt();
                        if (value < 0 || value > 4) {
                            throw fieldError("potty_type_sub", "Not a valid toilet detail.");
                        }
                        codes.add(value);
                    }
                    row.add("potty_type_sub", codes);
                } else if (create) {
                    row.add("potty_type_sub", new JsonArray());
                }
                break;
            case 4:
                if (body.has("json_datas")) {
                    row.add("json_datas", body.get("json_datas"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * POST /api/infanttracking/activity/listactivity/?page&page_size {studentid [ids],
     * activity_type, current_id}: the records of the teacher's children, newest first, filtered
     * by type and by any of the children. current_id continues after that record; otherwise the
     * page is used. {count, next, previous, results}.
     */
    private Reply listActivities(Call call) {
        JsonObject body = call.json();
        String typeFilter = call.param("activity_type");
        Set<Integer> wanted = new HashSet<>();
        if (body.has("studentid") && body.get("studentid").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("studentid")) {
                wanted.add(id.getAsInt());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all("infant_activities")) {
            if (!visible(call.user(), row)) {
                continue;
            }
            if (typeFilter != null && !typeFilter.isEmpty()
                    && number(row, "activity_type", -1) != Integer.parseInt(typeFilter.trim())) {
                continue;
            }
            if (!wanted.isEmpty() && !anyOf(row.getAsJsonArray("students"), wanted)) {
                continue;
            }
            rows.add(row);
        }
        rows.sort(newestFirst("active_time"));
        int pageSize = Math.max(1, call.intParam("page_size", 10));
        int from = 0;
        int currentId = call.intParam("current_id", -1);
        if (currentId > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (number(rows.get(i), "id", 0) == currentId) {
                    from = i + 1;
                }
            }
        } else {
            from = (Math.max(1, call.intParam("page", 1)) - 1) * pageSize;
        }
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
            results.add(activityJson(call, rows.get(i)));
        }
        boolean more = from + pageSize < rows.size();
        return Reply.ok(object("count", rows.size(),
                "next", more ? call.baseUrl() + call.path + "?page=" + (from / pageSize + 2) : null,
                "previous", null,
                "results", results));
    }

    private JsonObject activityJson(Call call, JsonObject row) {
        int type = number(row, "activity_type", 0);
        JsonObject creator = store.find("users", number(row, "created_by", 0));
        JsonObject detail = new JsonObject();
        switch (type) {
            case 0:
                int amountType = number(row, "amount_type", 0);
                detail.addProperty("amount_type", amountType);
                detail.addProperty("amount_type_display", amountType == 0 ? "Food" : "Bottle");
                detail.addProperty("food_amount", number(row, "food_amount", 0));
                detail.addProperty("bottle_amount", text(row, "bottle_amount", "0.00"));
                detail.addProperty("meal_type", number(row, "meal_type", 5));
                detail.addProperty("meal_type_display", MEALS[Math.max(0, Math.min(5, number(row, "meal_type", 5)))]);
                JsonArray meals = new JsonArray();
                JsonArray items = row.getAsJsonArray("meal_items");
                if (items != null) {
                    for (JsonElement id : items) {
                        JsonObject item = store.find("meal_items", id.getAsInt());
                        if (item != null) {
                            meals.add(object("id", number(item, "id", 0), "name", text(item, "name", "")));
                        }
                    }
                }
                detail.add("meal_items", meals);
                break;
            case 1:
                detail.addProperty("start_time", text(row, "start_time", ""));
                detail.addProperty("end_time", text(row, "end_time", ""));
                detail.addProperty("tag", number(row, "tag", -1));
                break;
            case 2:
                int pottyType = number(row, "potty_type", 0);
                detail.addProperty("potty_type", pottyType);
                detail.addProperty("potty_type_display", POTTY[Math.max(0, Math.min(2, pottyType))]);
                JsonArray codes = row.has("potty_type_sub") ? row.getAsJsonArray("potty_type_sub") : new JsonArray();
                detail.add("potty_type_sub", codes);
                List<String> names = new ArrayList<>();
                for (JsonElement code : codes) {
                    names.add(POTTY_SUB[Math.max(0, Math.min(4, code.getAsInt()))]);
                }
                detail.addProperty("potty_type_sub_display", String.join(", ", names));
                break;
            case 4:
                detail.add("json_datas", row.has("json_datas") ? row.get("json_datas") : new JsonArray());
                break;
            default:
                break;
        }
        detail.add("interval", row.has("interval") ? row.get("interval") : JsonNull.INSTANCE);
        detail.add("next_time", row.has("next_time") ? row.get("next_time") : JsonNull.INSTANCE);
        JsonArray students = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("students")) {
            JsonObject student = store.find("students", id.getAsInt());
            if (student != null) {
                students.add(object("id", number(student, "id", 0),
                        "fullname", text(student, "fullname", ""),
                        "avatar_url", HomePart.absolute(call, text(student, "avatar", ""))));
            }
        }
        JsonElement batch = JsonNull.INSTANCE;
        int batchId = number(row, "photobatch", 0);
        if (batchId > 0 && store.find("photo_batches", batchId) != null) {
            batch = object("id", batchId, "batch_number", String.valueOf(batchId),
                    "created_by", number(store.find("photo_batches", batchId), "created_by", 0),
                    "uploaded_photos", photosOf(call, batchId));
        }
        return object(
                "id", number(row, "id", 0),
                "activity_type", type,
                "active_time", text(row, "active_time", ""),
                "add_time", text(row, "add_time", ""),
                "update_time", text(row, "update_time", ""),
                "created_by", number(row, "created_by", 0),
                "create_by_nickname", creator == null ? "" : text(creator, "nickname", HomePart.fullName(creator)),
                "create_type", number(row, "create_type", 0),
                "can_update", canUpdate(call.user(), row) ? "1" : "0",
                "notes", text(row, "notes", ""),
                "interval", row.has("interval") ? row.get("interval") : JsonNull.INSTANCE,
                "next_time", row.has("next_time") ? row.get("next_time") : JsonNull.INSTANCE,
                "students", students,
                "photobatch", batch,
                "activity", detail);
    }

    private static final String[] MEALS = {"Breakfast", "AM snack", "Lunch", "PM snack", "Dinner", "Meal"};
    private static final String[] POTTY = {"Diaper", "Potty", "Accident"};
    private static final String[] POTTY_SUB = {"Wet", "BM", "Dry", "Pee", "Accident"};

    // ---------------------------------------------------------------- foods

    /**
     * GET /api/infanttracking/group/items/ (is_cn, is_app): the centre's food groups with their
     * foods, {status 1, data}.
     */
    private Reply foodGroups(Call call) {
        int centre = number(call.user(), "centre", 0);
        JsonArray groups = new JsonArray();
        for (JsonObject group : store.where("meal_groups", "centre", centre)) {
            JsonArray items = new JsonArray();
            for (JsonObject item : store.where("meal_items", "group", number(group, "id", 0))) {
                items.add(foodJson(item));
            }
            groups.add(object("id", number(group, "id", 0), "name", text(group, "name", ""),
                    "kind", 0, "recipe", 0, "items", items));
        }
        return Reply.ok(object("status", 1, "data", groups));
    }

    /**
     * GET /api/infanttracking/meal_item_setting/: whether teachers may add foods.
     */
    private Reply foodSetting(Call call) {
        return Reply.ok(object("allow_teachers_to_add", teachersMayAddFoods(call)));
    }

    /**
     * POST /api/infanttracking/mealitem/ {name}: a new food in the centre's group of foods added by
     * teachers. Refused when the centre does not allow it, for an empty name or a name the centre
     * already has.
     */
    private Reply addFood(Call call) {
        if (!teachersMayAddFoods(call)) {
            throw new Reply.Failure(403, object("detail", "Teachers may not add foods in this centre."));
        }
        String name = call.require("name").trim();
        if (name.isEmpty()) {
            throw fieldError("name", "This field may not be blank.");
        }
        int centre = number(call.user(), "centre", 0);
        JsonObject custom = null;
        for (JsonObject group : store.where("meal_groups", "centre", centre)) {
            for (JsonObject item : store.where("meal_items", "group", number(group, "id", 0))) {
                if (text(item, "name", "").equalsIgnoreCase(name)) {
                    throw fieldError("name", "This food already exists.");
                }
            }
            if (flag(group, "custom", false)) {
                custom = group;
            }
        }
        if (custom == null) {
            custom = store.insert("meal_groups", object("centre", centre, "name", "Added by teachers", "custom", true));
        }
        JsonObject item = store.insert("meal_items", object("group", number(custom, "id", 0), "name", name,
                "kind", 0, "recipe", 0, "created_by", call.userId()));
        return Reply.created(foodJson(item));
    }

    /**
     * POST /api/infanttracking/mealitem/delete_mealitems/ {ids}: deletes the centre's foods added
     * by teachers among them; the centre's own foods (kind 1) stay.
     */
    private Reply deleteFoods(Call call) {
        JsonElement ids = call.json().get("ids");
        if (ids == null || !ids.isJsonArray()) {
            throw fieldError("ids", "This field is required.");
        }
        int deleted = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject item = store.find("meal_items", id.getAsInt());
            if (item != null && number(item, "kind", 0) != 1 && ownGroup(call, number(item, "group", 0))) {
                store.delete("meal_items", number(item, "id", 0));
                deleted++;
            }
        }
        return Reply.ok(object("status", 1, "deleted", deleted));
    }

    private boolean teachersMayAddFoods(Call call) {
        JsonObject setting = store.first("meal_item_settings", "centre", number(call.user(), "centre", 0));
        return setting != null && flag(setting, "allow_teachers_to_add", false);
    }

    private boolean ownGroup(Call call, int groupId) {
        JsonObject group = store.find("meal_groups", groupId);
        return group != null && number(group, "centre", 0) == number(call.user(), "centre", 0);
    }

    private static JsonObject foodJson(JsonObject item) {
        return object("id", number(item, "id", 0), "name", text(item, "name", ""),
                "kind", number(item, "kind", 0), "recipe", number(item, "recipe", 0));
    }

    // ---------------------------------------------------------------- photo batches

    /**
     * POST /api/infanttracking/photo/{teacher}/photo/ {studentid, currentid, order, page, number}:
     * the camera photo batches of the teacher's children, newest first; currentid continues
     * after that batch. {status 1, photos}.
     */
    private Reply cameraBatches(Call call) {
        JsonObject body = call.json();
        Set<Integer> wanted = new HashSet<>();
        if (body.has("studentid") && body.get("studentid").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("studentid")) {
                wanted.add(id.getAsInt());
            }
        }
        Set<Integer> mine = studentIdsOf(call.user());
        List<JsonObject> batches = new ArrayList<>();
        for (JsonObject batch : store.all("photo_batches")) {
            if (attached(number(batch, "id", 0)) || photosOf(call, number(batch, "id", 0)).size() == 0) {
                continue;
            }
            JsonArray students = batch.has("students") ? batch.getAsJsonArray("students") : new JsonArray();
            if (!anyOf(students, mine) || !wanted.isEmpty() && !anyOf(students, wanted)) {
                continue;
            }
            batches.add(batch);
        }
        batches.sort(Comparator.comparing((JsonObject row) -> number(row, "id", 0)).reversed());
        int size = Math.max(1, call.intParam("number", 10));
        int currentId = call.intParam("currentid", -1);
        int from = 0;
        if (currentId > 0) {
            while (from < batches.size() && number(batches.get(from), "id", 0) >= currentId) {
                from++;
            }
        }
        JsonArray photos = new JsonArray();
        for (int i = from; i < Math.min(batches.size(), from + size); i++) {
            JsonObject batch = batches.get(i);
            JsonObject owner = store.find("users", number(batch, "created_by", 0));
            // batches ObservationPart makes write a space between day and time
            String created = text(batch, "created_time", ISO.format(LocalDateTime.now())).replace(' ', 'T');
            photos.add(object(
                    "batch_id", number(batch, "id", 0),
                    "batch_number", String.valueOf(number(batch, "id", 0)),
                    "avatar", owner == null ? "" : HomePart.absolute(call, text(owner, "avatar", "")),
                    "owner_name", owner == null ? "" : HomePart.fullName(owner),
                    "publish_at", created + "Z",
                    "publish_at_humanize_en", created.substring(0, 10),
                    "publish_at_humanize_zh", created.substring(0, 10),
                    "shared", flag(batch, "shared", false),
                    "expected_no_of_photo", photosOf(call, number(batch, "id", 0)).size(),
                    "comments", new JsonArray(),
                    "center_tag", object("id", 0, "name_en", "", "name_other", ""),
                    "assessment_subject", object("id", 0, "name", ""),
                    "uploaded_photos", photosOf(call, number(batch, "id", 0))));
        }
        return Reply.ok(object("status", 1, "photos", photos));
    }

    private JsonArray photosOf(Call call, int batchId) {
        JsonArray photos = new JsonArray();
        for (JsonObject photo : store.where("photos", "batch", batchId)) {
            String key = text(photo, "key", "");
            if (store.file(key) == null) {
                continue;
            }
            String url = mediaUrl(call, key);
            photos.add(object("id", number(photo, "id", 0), "photo", url, "photo_url", url, "thumb", url,
                    "caption", text(photo, "title", ""), "comments", text(photo, "comments", ""),
                    "takendate", text(photo, "back_date", "")));
        }
        return photos;
    }

    /**
     * Whether a record, a dose or an observation has this photo batch.
     */
    private boolean attached(int batchId) {
        return !store.where("infant_activities", "photobatch", batchId).isEmpty()
                || !store.where("medication_records", "photobatch", batchId).isEmpty()
                || !store.where("observation_records", "photo_batch", batchId).isEmpty();
    }

    // ---------------------------------------------------------------- parents' interactions

    /**
     * GET /api/gallery/unread_interactions_number/: {status 1, data: unread likes and comments}.
     */
    private Reply unreadInteractions(Call call) {
        int unread = 0;
        for (JsonObject row : store.where("gallery_interactions", "teacher", call.userId())) {
            unread += flag(row, "is_read", false) ? 0 : 1;
        }
        return Reply.ok(object("status", 1, "data", unread));
    }

    /**
     * GET /api/gallery/interactions/: the unread interactions, newest first; once listed they
     * count as read. {status 1, data}.
     */
    private Reply newInteractions(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("gallery_interactions", "teacher", call.userId())) {
            if (!flag(row, "is_read", false)) {
                rows.add(row);
            }
        }
        rows.sort(newestFirst("created_time"));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(interactionJson(call, row));
            row.addProperty("is_read", true);
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    /**
     * GET /api/gallery/history/interactions/?page&page_size: the read interactions, newest first.
     * {status 1, data {count, next, results}}.
     */
    private Reply interactionHistory(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("gallery_interactions", "teacher", call.userId())) {
            if (flag(row, "is_read", false)) {
                rows.add(row);
            }
        }
        rows.sort(newestFirst("created_time"));
        int size = Math.max(1, call.intParam("page_size", 10));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            results.add(interactionJson(call, rows.get(i)));
        }
        boolean more = from + size < rows.size();
        return Reply.ok(object("status", 1, "data", object("count", rows.size(),
                "next", more ? call.baseUrl() + call.path + "?page=" + (from / size + 2) : null,
                "results", results)));
    }

    private JsonObject interactionJson(Call call, JsonObject row) {
        JsonObject guardian = store.find("guardians", number(row, "guardian", 0));
        return object("id", number(row, "id", 0),
                "operator", guardian == null ? "" : text(guardian, "name", ""),
                "avatar", guardian == null ? "" : HomePart.absolute(call, text(guardian, "avatar", "")),
                "kind", number(row, "kind", 2),
                "comment", text(row, "comment", ""),
                "comment_to", text(row, "comment_to", ""),
                "photo", fileUrl(call, text(row, "photo", "")),
                "photo_batch", number(row, "photo_batch", 0),
                "is_read", flag(row, "is_read", false),
                "created_time", text(row, "created_time", "").replace('T', ' '));
    }

    // ---------------------------------------------------------------- medication requests

    /**
     * POST /api/medication/medication_request/teacher_batch_show_requests/ (form: klass_id, 0 for
     * all the teacher's classes; show_feature): the open requests (not denied, doses left),
     * grouped by medication date. {status 1, date_klass_list [{medication_date,
     * medication_requests}]}.
     */
    private Reply openRequests(Call call) {
        List<JsonObject> batches = batchesOf(call, call.intParam("klass_id", 0));
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        batches.sort(Comparator.comparing((JsonObject row) -> text(row, "medication_date", "")));
        for (JsonObject batch : batches) {
            if (!open(batch)) {
                continue;
            }
            byDate.computeIfAbsent(text(batch, "medication_date", ""), k -> new JsonArray()).add(batchJson(call, batch));
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byDate.entrySet()) {
            dates.add(object("medication_date", entry.getKey(), "medication_requests", entry.getValue()));
        }
        return Reply.ok(object("status", 1, "date_klass_list", dates));
    }

    /**
     * GET /api/medication/medication_request/teacher_batch_show_history/?klass_id: the closed
     * requests (denied, or every dose given), newest date first. {status 1, klass_list}.
     */
    private Reply requestHistory(Call call) {
        List<JsonObject> batches = batchesOf(call, call.intParam("klass_id", 0));
        batches.sort(Comparator.comparing((JsonObject row) -> text(row, "medication_date", "")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject batch : batches) {
            if (!open(batch)) {
                list.add(batchJson(call, batch));
            }
        }
        return Reply.ok(object("status", 1, "klass_list", list));
    }

    /**
     * POST /api/medication/medication_request/teahcer_deny_requests/ {batch_id, deny_reason}:
     * denies a request no dose of which has been given. The reason is required.
     */
    private Reply denyRequests(Call call) {
        JsonObject batch = store.get("medication_batches", call.intParam("batch_id", 0));
        if (!studentIdsOf(call.user()).contains(number(batch, "student", 0))) {
            throw Reply.Failure.notFound();
        }
        String reason = call.param("deny_reason", "").trim();
        if (reason.isEmpty()) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Please give a reason."));
        }
        if (number(batch, "status", 0) == 1) {
            throw new Reply.Failure(400, object("status", 0, "detail", "This request has already been denied."));
        }
        for (JsonObject request : store.where("medication_requests", "batch", number(batch, "id", 0))) {
            if (number(request, "complete_times", 0) > 0) {
                throw new Reply.Failure(400, object("status", 0, "detail", "A dose has already been given."));
            }
        }
        batch.addProperty("status", 1);
        batch.addProperty("deny_reason", reason);
        batch.addProperty("denied_by", call.userId());
        for (JsonObject request : store.where("medication_requests", "batch", number(batch, "id", 0))) {
            request.addProperty("completed", true);
        }
        return Reply.ok(object("status", 1));
    }

    private List<JsonObject> batchesOf(Call call, int klassId) {
        Set<Integer> students = new HashSet<>();
        for (JsonObject klass : classesOf(call.user())) {
            if (klassId <= 0 || number(klass, "id", 0) == klassId) {
                for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                    students.add(number(student, "id", 0));
                }
            }
        }
        List<JsonObject> batches = new ArrayList<>();
        for (JsonObject batch : store.all("medication_batches")) {
            if (students.contains(number(batch, "student", 0))) {
                batches.add(batch);
            }
        }
        return batches;
    }

    private boolean open(JsonObject batch) {
        if (number(batch, "status", 0) == 1) {
            return false;
        }
        for (JsonObject request : store.where("medication_requests", "batch", number(batch, "id", 0))) {
            if (number(request, "complete_times", 0) < number(request, "total_times", 1)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject batchJson(Call call, JsonObject batch) {
        JsonObject student = store.find("students", number(batch, "student", 0));
        JsonObject klass = student == null ? null : store.find("classes", number(student, "class", 0));
        JsonArray requests = new JsonArray();
        for (JsonObject request : store.where("medication_requests", "batch", number(batch, "id", 0))) {
            requests.add(object("id", number(request, "id", 0),
                    "medicine_name", text(request, "medicine", ""),
                    "student_id", number(request, "student", 0),
                    "total_times", number(request, "total_times", 1),
                    "complete_times", number(request, "complete_times", 0)));
        }
        String date = text(batch, "medication_date", "");
        return object("batch_id", number(batch, "id", 0),
                "avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", "")),
                "fullname", student == null ? "" : text(student, "fullname", ""),
                "klass_name", klass == null ? "" : text(klass, "name", ""),
                "medication_date", date,
                "request_time", text(batch, "request_time", ""),
                "parent_note", text(batch, "parent_note", ""),
                "status", number(batch, "status", 0),
                "deny_reason", text(batch, "deny_reason", ""),
                "feature", !date.isEmpty() && date.compareTo(LocalDate.now().toString()) > 0,
                "requests", requests);
    }

    /**
     * GET /api/medication/medication_record/{id}/show_records/: one medicine of a request with
     * its doses. {status 1, data_dict}.
     */
    private Reply requestDetail(Call call) {
        JsonObject request = visibleRequest(call);
        JsonObject batch = store.get("medication_batches", number(request, "batch", 0));
        JsonObject student = store.find("students", number(request, "student", 0));
        JsonObject klass = student == null ? null : store.find("classes", number(student, "class", 0));
        JsonObject guardian = store.find("guardians", number(batch, "guardian", 0));
        JsonArray records = new JsonArray();
        List<JsonObject> doses = dosesOf(request);
        for (JsonObject dose : doses) {
            records.add(doseJson(call, dose));
        }
        JsonArray images = new JsonArray();
        JsonElement keys = request.get("images");
        if (keys != null && keys.isJsonArray()) {
            int n = 0;
            for (JsonElement key : keys.getAsJsonArray()) {
                String url = fileUrl(call, key.getAsString());
                images.add(object("image_id", ++n, "image_url", url, "web_image_url", url));
            }
        }
        double dosage = request.has("dosage") ? request.get("dosage").getAsDouble() : 0;
        return Reply.ok(object("status", 1, "data_dict", object(
                "medication_request_id", number(request, "id", 0),
                "child_name", student == null ? "" : text(student, "fullname", ""),
                "child_avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", "")),
                "klass_name", klass == null ? "" : text(klass, "name", ""),
                "medication_batch_date", text(batch, "medication_date", ""),
                "request_time", text(batch, "request_time", ""),
                "parent_name", guardian == null ? "" : text(guardian, "name", ""),
                "parent_note", text(batch, "parent_note", ""),
                "medicine_name", text(request, "medicine", ""),
                "dosage", dosage,
                "measure_type", number(request, "measure_type", 0),
                "medicine_type", number(request, "medicine_type", 0),
                "remaining_medicine_disposal", number(request, "remaining_medicine_disposal", 0),
                "total_times", number(request, "total_times", 1),
                "complete_times", doses.size(),
                "is_overdue", 0,
                "photobatch", 0,
                "time_json", request.has("time_json") ? request.get("time_json") : new JsonArray(),
                "record_list", records,
                "request_image_list", images)));
    }

    /**
     * GET /api/medication/medication_record/get_administered_teachers/: the centre's other active
     * staff, who may verify a dose. {status 1, teacher_list [{id, name}]}.
     */
    private Reply verifyingTeachers(Call call) {
        JsonArray teachers = new JsonArray();
        for (JsonObject user : store.where("users", "centre", number(call.user(), "centre", 0))) {
            if (number(user, "id", 0) != call.userId() && flag(user, "active", true)) {
                teachers.add(object("id", number(user, "id", 0), "name", HomePart.fullName(user)));
            }
        }
        return Reply.ok(object("status", 1, "teacher_list", teachers));
    }

    /**
     * POST /api/medication/medication_record/{id}/teacher_add_record/ {teacher_note,
     * verified_teacher_id, record_time, creator_signature, verified_teacher_signature,
     * photobatch}: records the next dose of the medicine. It needs another active teacher of the
     * centre as verifier and both signatures (the keys of their uploads); a denied request or one whose
     * doses are all given takes no more. {status 1, medication_record_id}.
     */
    private Reply addDose(Call call) {
        JsonObject request = visibleRequest(call);
        JsonObject batch = store.get("medication_batches", number(request, "batch", 0));
        if (number(batch, "status", 0) == 1) {
            throw new Reply.Failure(400, object("status", 0, "detail", "This request was denied."));
        }
        int given = dosesOf(request).size();
        if (given >= number(request, "total_times", 1)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "All doses have been given."));
        }
        JsonObject verifier = store.find("users", call.intParam("verified_teacher_id", 0));
        if (verifier == null || number(verifier, "id", 0) == call.userId() || !flag(verifier, "active", true)
                || number(verifier, "centre", 0) != number(call.user(), "centre", 0)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Choose another teacher of the centre to verify."));
        }
        String creatorSignature = call.param("creator_signature", "");
        String verifierSignature = call.param("verified_teacher_signature", "");
        // The keys of the two uploads; the app sends the record once storage has taken both files.
        if (creatorSignature.trim().isEmpty() || verifierSignature.trim().isEmpty()) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Both signatures are required."));
        }
        String recordTime = call.param("record_time", "");
        if (recordTime.trim().isEmpty()) {
            throw fieldError("record_time", "This field is required.");
        }
        int photobatch = call.intParam("photobatch", 0);
        if (photobatch > 0) {
            store.get("photo_batches", photobatch);
        }
        // The app sends its local time; doses are kept in UTC, as the app reads them back.
        LocalDateTime local = LocalDateTime.parse(time(recordTime, "record_time"), ISO);
        String utc = ISO.format(local.atZone(java.time.ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .toLocalDateTime()) + "Z";
        JsonObject dose = store.insert("medication_records", object(
                "request", number(request, "id", 0),
                "administered_by", call.userId(),
                "verified_by", number(verifier, "id", 0),
                "record_time", utc,
                "teacher_note", call.param("teacher_note", "").trim(),
                "creator_signature", creatorSignature,
                "verified_teacher_signature", verifierSignature,
                "photobatch", photobatch > 0 ? photobatch : 0));
        request.addProperty("complete_times", given + 1);
        if (given + 1 >= number(request, "total_times", 1)) {
            request.addProperty("completed", true);
        }
        return Reply.created(object("status", 1, "medication_record_id", number(dose, "id", 0)));
    }

    /**
     * GET /api/medication/medication_record/show_record_for_activity/?page&limit: the doses given
     * to the teacher's children, newest first, for the moment tab. {status 1, data}.
     */
    private Reply doseFeed(Call call) {
        Set<Integer> students = studentIdsOf(call.user());
        List<JsonObject> doses = new ArrayList<>();
        for (JsonObject dose : store.all("medication_records")) {
            JsonObject request = store.find("medication_requests", number(dose, "request", 0));
            if (request != null && students.contains(number(request, "student", 0))) {
                doses.add(dose);
            }
        }
        doses.sort(newestFirst("record_time"));
        int limit = Math.max(1, call.intParam("limit", 10));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * limit;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(doses.size(), from + limit); i++) {
            JsonObject dose = doses.get(i);
            JsonObject request = store.find("medication_requests", number(dose, "request", 0));
            JsonObject student = store.find("students", number(request, "student", 0));
            JsonObject giver = store.find("users", number(dose, "administered_by", 0));
            JsonObject verifier = store.find("users", number(dose, "verified_by", 0));
            data.add(object(
                    "medication_request_id", number(request, "id", 0),
                    "child_id", number(request, "student", 0),
                    "child_name", student == null ? "" : text(student, "fullname", ""),
                    "child_avatar", student == null ? "" : HomePart.absolute(call, text(student, "avatar", "")),
                    "administered_teacher_id", number(dose, "administered_by", 0),
                    "administered_teacher", giver == null ? "" : HomePart.fullName(giver),
                    "administered_teacher_nickname", giver == null ? "" : text(giver, "nickname", ""),
                    "administered_teacher_avatar", giver == null ? "" : HomePart.absolute(call, text(giver, "avatar", "")),
                    "verified_medication_record_id", number(dose, "id", 0),
                    "verified_medication_record", verifier == null ? "" : HomePart.fullName(verifier),
                    "record_time", text(dose, "record_time", "").replace("Z", ""),
                    "teacher_note", text(dose, "teacher_note", ""),
                    "photobatch", number(dose, "photobatch", 0),
                    "record_image_list", doseImages(call, dose)));
        }
        return Reply.ok(object("status", 1, "data", data));
    }

    private JsonObject visibleRequest(Call call) {
        JsonObject request = store.get("medication_requests", call.pathInt("id"));
        if (!request.has("batch") || !studentIdsOf(call.user()).contains(number(request, "student", 0))) {
            throw Reply.Failure.notFound();
        }
        return request;
    }

    private List<JsonObject> dosesOf(JsonObject request) {
        List<JsonObject> doses = new ArrayList<>(store.where("medication_records", "request", number(request, "id", 0)));
        doses.sort(Comparator.comparing((JsonObject row) -> text(row, "record_time", "")));
        return doses;
    }

    private JsonObject doseJson(Call call, JsonObject dose) {
        JsonObject giver = store.find("users", number(dose, "administered_by", 0));
        JsonObject verifier = store.find("users", number(dose, "verified_by", 0));
        String time = text(dose, "record_time", "");
        return object("medication_record_id", number(dose, "id", 0),
                "administered_teacher_id", number(dose, "administered_by", 0),
                "administered_teacher", giver == null ? "" : HomePart.fullName(giver),
                "administered_teacher_avatar", giver == null ? "" : HomePart.absolute(call, text(giver, "avatar", "")),
                "verified_medication_record_id", number(dose, "verified_by", 0),
                "verified_medication_record", verifier == null ? "" : HomePart.fullName(verifier),
                "creator_signature", fileUrl(call, text(dose, "creator_signature", "")),
                "verified_teacher_signature", fileUrl(call, text(dose, "verified_teacher_signature", "")),
                "record_time", time,
                "web_record_date", time.length() >= 10 ? time.substring(0, 10) : time,
                "web_record_time", time.length() >= 16 ? time.substring(11, 16) : "",
                "teacher_note", text(dose, "teacher_note", ""),
                "photobatch", number(dose, "photobatch", 0),
                "record_image_list", doseImages(call, dose));
    }

    private JsonArray doseImages(Call call, JsonObject dose) {
        JsonArray images = new JsonArray();
        for (JsonElement photo : photosOf(call, number(dose, "photobatch", 0))) {
            JsonObject p = photo.getAsJsonObject();
            images.add(object("image_id", number(p, "id", 0), "image_url", text(p, "photo", ""),
                    "web_image_url", text(p, "thumb", "")));
        }
        return images;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The ids sent as "students", each a child of the teacher's classes; at least one.
     */
    private JsonArray studentIds(Call call, JsonElement sent) {
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            throw fieldError("students", "Choose at least one child.");
        }
        Set<Integer> mine = studentIdsOf(call.user());
        JsonArray ids = new JsonArray();
        for (JsonElement id : sent.getAsJsonArray()) {
            int value = id.getAsInt();
            if (!mine.contains(value)) {
                throw fieldError("students", "Invalid pk \"" + value + "\" - object does not exist.");
            }
            ids.add(value);
        }
        return ids;
    }

    private List<JsonObject> classesOf(JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    private Set<Integer> studentIdsOf(JsonObject user) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject klass : classesOf(user)) {
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                ids.add(number(student, "id", 0));
            }
        }
        return ids;
    }

    /**
     * A record is shown to teachers who have one of its children in their classes.
     */
    private boolean visible(JsonObject user, JsonObject row) {
        JsonArray students = row.getAsJsonArray("students");
        return students != null && anyOf(students, studentIdsOf(user));
    }

    private boolean canUpdate(JsonObject user, JsonObject row) {
        return number(row, "create_type", 0) == 0 && (number(row, "created_by", 0) == number(user, "id", -1)
                || "Principal".equals(text(user, "type", "")));
    }

    private static boolean anyOf(JsonArray ids, Set<Integer> wanted) {
        if (ids == null) {
            return false;
        }
        for (JsonElement id : ids) {
            if (wanted.contains(id.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static Comparator<JsonObject> newestFirst(String field) {
        return Comparator.comparing((JsonObject row) -> text(row, field, ""))
                .thenComparing(row -> number(row, "id", 0)).reversed();
    }

    /**
     * A time as the app sends it ("2026-3-5 9:7:0", "2026-03-05 09:07:00" or ISO) in the stored
     * form "yyyy-MM-ddTHH:mm:ss"; 400 for anything else.
     */
    private static String time(String value, String field) {
        Matcher m = LOOSE_TIME.matcher(value.trim());
        if (!m.matches()) {
            throw fieldError(field, "Datetime has wrong format.");
        }
        try {
            return ISO.format(LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6))));
        } catch (RuntimeException e) {
            throw fieldError(field, "Datetime has wrong format.");
        }
    }

    /**
     * A stored file's URL for a key, a stand-in path made absolute, a URL as it is.
     */
    private static String fileUrl(Call call, String value) {
        if (value == null || value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) {
            return value == null ? "" : value;
        }
        return value.startsWith("/") ? call.baseUrl() + value : mediaUrl(call, value);
    }

    private static Reply.Failure fieldError(String field, String message) {
        return new Reply.Failure(400, object(field, array(Collections.singletonList(new JsonPrimitive(message)))));
    }
}
