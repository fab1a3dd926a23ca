// Stand-in for the app's REST backend (see StandIn): the teacher development part's endpoints.
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Teacher development (module/teacherdevelop): the course catalogue and its home page, studying
 * online and in-person courses, lesson homework, lesson tests, reviews, favourites and history,
 * points and the gifts they buy, the ranking, the messages about homework, the web pages of the
 * game, medals, forum and blog, and the QR sign-in to a course session.
 * <p>
 * Tables (seed rows in seed-teacherdevelop.json; users are the "users" rows):
 * <ul>
 * <li>td_course_types {name, image, parent (null at the top)}: three levels.</li>
 * <li>td_courses {name, kind (1 online, 3 in person), course_type1/2/3 (type ids), image_url,
 * speaker, description, desc_images, price, is_task (required), has_lesson, reward_point,
 * homework (the course's own homework, in-person courses), start_time, end_time, address,
 * created_time, views, status (1 published)}.</li>
 * <li>td_lessons {course, index, name, type (1 video, 2 pictures, 3 PDF), url, length (seconds
 * it takes), text, imges, homework ("" for none), attachments [{id, name, file_url, size}]}.</li>
 * <li>td_study {user, course, joined_time, finished, last_time}: "my study"; td_progress {user,
 * content, max_length, finished}; td_collections {user, course}.</li>
 * <li>td_homework {user, kind, lesson (kind 1) or course (kind 3), text, create_time, liked,
 * comments, files [{file_id, file_name, key}]}: a homework's state is 1 liked, 2 commented, 3
 * both, 4 no feedback yet; 0 (in a course) or 5 (in My homework) when not submitted.</li>
 * <li>td_exams {course, lesson, title, description, passing_score, questions [{question_id, type
 * (0 single choice, 1 multiple choice, 2 answered in words, 3 fill in), scoring_method (1: any
 * answer in words earns the score), title, score, answer_analysis, correct_filling, options
 * [{option_id, name, correct_answer}]}]}; td_filled_exams {exam, user, answers, score,
 * total_score, question_result, create_time}.</li>
 * <li>td_reviews {course, user, comment, stars [overall, content, speaker, practical use],
 * create_time}.</li>
 * <li>td_banners, td_columns {name, colour, image_url}, td_sub_columns {column, name,
 * description, cover_url, images, courses [{course, category1, category2, category3}]},
 * td_column_categories {sub_column, name, parent}, td_module_courses {kind (1 recommended, 2
 * gift), course, index}, td_prompt_popups {name, content, image, on_off, closed_by}.</li>
 * <li>td_point_settings {action_type, action_name, value, is_open}; td_point_records {user,
 * action_type (1 daily, 2 study, 3 contribution), value, description, course_name, lesson_name,
 * created_time, collected}; td_rewards {name, cover, description, point}; td_exchanges {user,
 * reward, note, point, status (0 waiting, 1 done, 2 refused), created_time}.</li>
 * <li>td_news {user, kind, course_id, lesson_id, course_name, teacher_name, news, description,
 * create_time, status (0 unread)}.</li>
 * <li>td_course_slots {course, date, start, end}; td_course_attendance {user, course, slot, date};
 * td_signups {user, course, status (1 waiting)}; td_orders {user, course, order_status (0 unpaid,
 * 1 paid), total_price}. The bank payment cannot be had: an order stays unpaid, and a paid course
 * stays locked, unless a test marks its order paid.</li>
 * </ul>
 * Settings: td_course_types_on, td_recommend_on, td_gift_on, td_use_game, td_banner_time,
 * td_upload_storage ("qiniu" or "aws3"). Replies are written with ", " and ": " between items, as
 * the real backend writes them; the course screens look for "\"status\": 1" in the text.
 */
public class TeacherDevelopPart extends Part {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String API = "/api/staffdevelopment/";
    /**
     * Where the app confirms a homework file it posted to S3 (the callback_url it is given).
     */
    static final String HOMEWORK_FILE_CALLBACK = API + "traincourse/homework_file_uploaded/";

    @Override
    protected void routes(Routes routes) {
        // the home page and the catalogue
        routes.get(API + "banner_setting/app_list/", this::banners);
        routes.get(API + "course_type_setting/", this::courseTypes);
        routes.get(API + "training_column/training_columns/", this::columns);
        routes.get(API + "training_column/training_sub_columns/", this::subColumns);
        routes.get(API + "training_column/sub_column_detail_for_teacher/", this::subColumnDetail);
        routes.get(API + "column_category/", this::columnCategories);
        routes.get(API + "traincourse/more_courses/", this::moreCourses);
        routes.get(API + "mobile_settings/module_courses/", this::moduleCourses);
        routes.get(API + "mobile_settings/prompt_popup/", this::promptPopup);
        routes.post(API + "mobile_settings/appclose_prompt_popup/", this::closePromptPopup);
        routes.any(API + "traincourse/search_name/", this::search);
        // a course
        routes.get(API + "traincourse/course_detail/", this::courseDetail);
        routes.get(API + "traincourse/lessons/", this::lessons);
        routes.post(API + "traincourse/content_watched/", this::contentWatched);
        routes.post(API + "traincourse/content_progress/", this::contentProgress);
        routes.get(API + "my_training/add_collection/", this::collect);
        routes.post("/api/estore/purchase-order/", this::purchaseOrder);
        routes.post("/api/courseact/app/sign_up/", this::signUp);
        routes.post(API + "teacher_attendance/update_attendance/", this::signIn);
        // reviews
        routes.get(API + "course/comment/count/", this::reviewCount);
        routes.get(API + "course/comment/", this::reviews);
        routes.post(API + "course/comment/", this::addReview);
        // homework
        routes.get(API + "traincourse/click_homework/", this::homework);
        routes.post(API + "traincourse/submit_or_update_homework/", this::submitHomework);
        routes.post(API + "traincourse/upload_homework_file/", this::homeworkFile);
        routes.post(HOMEWORK_FILE_CALLBACK, this::homeworkFileUploaded);
        routes.get(API + "traincourse/myhomework_list/", this::myHomework);
        routes.get(API + "traincourse/my_unsubmitted_homework/", this::myUnsubmittedHomework);
        // tests
        routes.get(API + "lesson_exam/lesson_exams/", this::exams);
        routes.post(API + "lesson_exam/submit_exam/", this::submitExam);
        routes.get(API + "lesson_exam/exam_result/", this::examResult);
        routes.post(API + "lesson_exam/submit_history/", this::examHistory);
        routes.post(API + "lesson_exam/filled_exam_deail/", this::filledExam);
        // after the named paths above, which it would match too
        routes.get(API + "lesson_exam/{id}/", this::exam);
        // mine
        routes.post(API + "traincourse/my_courses/", this::myCourses);
        routes.get(API + "my_training/collect_list/", this::collections);
        routes.get(API + "my_training/learning_records/", this::learningRecords);
        routes.get(API + "my_training/my_information/", this::myInformation);
        routes.post(API + "my_training/my_news/", this::news);
        routes.any(API + "learning_game/teacher_list/", this::ranking);
        routes.get(API + "learning_game/is_use_game/", this::useGame);
        // points and gifts
        routes.get(API + "learning_game/reward_point_info/", this::pointInfo);
        routes.post(API + "learning_game/collect_reward_point/", this::collectPoints);
        routes.get(API + "reward_point_setting/", this::pointSettings);
        routes.post(API + "traincourse/my_reward_point/", this::pointDetail);
        routes.post(API + "teacher_exchange_application/reward_list/", this::rewards);
        routes.post(API + "teacher_exchange_application/submit_application/", this::exchange);
        routes.get(API + "teacher_exchange_application/my_application_list/", this::exchanges);
        // the web pages the app opens with the session token in the address
        for (String page : new String[]{"/staffdevelopment/game/home/", "/staffdevelopment/game/medal/",
                "/staffdevelopment/myforum/", "/staffdevelopment/wpl/", "/staffdevelopment/staffdetail/",
                "/hq_dashboard/teacher_train/"}) {
            routes.get(page, this::webPage);
        }
    }

    // ---------------------------------------------------------------- the home page

    /**
     * GET banner_setting/app_list/: {status, time (seconds a banner shows), result}. A banner
     * with a course opens it (url ""); one without opens its url.
     */
    private Reply banners(Call call) {
        List<JsonObject> rows = sorted(store.all("td_banners"), "index");
        JsonArray result = new JsonArray();
        for (JsonObject banner : rows) {
            JsonObject item = object("id", number(banner, "id", 0), "name", text(banner, "name", ""),
                    "url", text(banner, "url", ""), "image_url", fileUrl(call, text(banner, "image_url", "")),
                    "qiniu_url", fileUrl(call, text(banner, "image_url", "")), "index", number(banner, "index", 0),
                    "jump_to", 0, "kind", 0, "has_lesson", 0, "learner_num", 0, "course_type2", "");
            JsonObject course = banner.has("course") ? store.find("td_courses", number(banner, "course", 0)) : null;
            if (course != null) {
                item.addProperty("id", number(course, "id", 0));
                item.addProperty("kind", number(course, "kind", 1));
                item.addProperty("has_lesson", number(course, "has_lesson", 0));
                item.addProperty("learner_num", learners(course));
                item.addProperty("course_type2", typeName(course, "course_type2"));
                item.addProperty("url", "");
            }
            result.add(item);
        }
        return reply(object("status", 1, "time", setting("td_banner_time", 3), "result", result));
    }

    /**
     * GET course_type_setting/: {on_off (the home page's type icons), course_types}: the type
     * tree as {node {id, name, image, count (published courses of the type)}, subs}.
     */
    private Reply courseTypes(Call call) {
        JsonArray types = new JsonArray();
        for (JsonObject top : childTypes(null)) {
            types.add(typeNode(call, top, 1));
        }
        return reply(object("on_off", setting("td_course_types_on", 1) == 1, "course_types", types));
    }

    private JsonObject typeNode(Call call, JsonObject type, int level) {
        int id = number(type, "id", 0);
        int count = 0;
        for (JsonObject course : published()) {
            if (number(course, "course_type" + level, 0) == id) {
                count++;
            }
        }
        JsonObject node = object("id", id, "name", text(type, "name", ""), "image", fileUrl(call, text(type, "image", "")),
                "count", String.valueOf(count));
        JsonArray subs = new JsonArray();
        if (level < 3) {
            for (JsonObject sub : childTypes(id)) {
                subs.add(typeNode(call, sub, level + 1));
            }
        }
        return object("node", node, "subs", subs);
    }

    private List<JsonObject> childTypes(Integer parent) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject type : store.all("td_course_types")) {
            JsonElement p = type.get("parent");
            boolean top = p == null || p.isJsonNull();
            if (parent == null ? top : !top && p.getAsInt() == parent) {
                children.add(type);
            }
        }
        return children;
    }

    /**
     * GET training_column/training_columns/: {result [{id, name, colour, image_url}]}.
     */
    private Reply columns(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject column : store.all("td_columns")) {
            result.add(object("id", number(column, "id", 0), "name", text(column, "name", ""),
                    "colour", text(column, "colour", "#262626"), "image_url", fileUrl(call, text(column, "image_url", ""))));
        }
        return reply(object("result", result));
    }

    /**
     * GET training_column/training_sub_columns/?column_id&page: the column's sub-columns, ten a
     * page; column_id -1 (the home page's "more") lists those of every column.
     */
    private Reply subColumns(Call call) {
        int column = call.intParam("column_id", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sub : store.all("td_sub_columns")) {
            if (column == -1 || number(sub, "column", 0) == column) {
                rows.add(sub);
            }
        }
        if (column != -1 && store.find("td_columns", column) == null) {
            throw Reply.Failure.notFound();
        }
        JsonArray result = new JsonArray();
        for (JsonObject sub : page(rows, call.intParam("page", 1), 10)) {
            result.add(object("id", number(sub, "id", 0), "name", text(sub, "name", ""),
                    "description", text(sub, "description", ""), "cover_url", fileUrl(call, text(sub, "cover_url", "")),
                    "course_num", String.valueOf(sub.getAsJsonArray("courses").size())));
        }
        return reply(object("result", result));
    }

    /**
     * GET training_column/sub_column_detail_for_teacher/?sub_column_id&page[&category1_id
     * &category2_id&category3_id]: the sub-column with its pictures and the page of its courses in
     * the categories asked for.
     */
    private Reply subColumnDetail(Call call) {
        JsonObject sub = store.find("td_sub_columns", call.intParam("sub_column_id", -1));
        if (sub == null) {
            throw Reply.Failure.notFound();
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : sub.getAsJsonArray("courses")) {
            JsonObject entry = element.getAsJsonObject();
            boolean match = true;
            for (int level = 1; level <= 3; level++) {
                int wanted = call.intParam("category" + level + "_id", 0);
                if (wanted != 0 && number(entry, "category" + level, 0) != wanted) {
                    match = false;
                }
            }
            JsonObject course = store.find("td_courses", number(entry, "course", 0));
            if (match && course != null && number(course, "status", 1) == 1) {
                courses.add(course);
            }
        }
        JsonArray images = new JsonArray();
        int imageId = 1;
        for (JsonElement image : arrayOf(sub, "images")) {
            images.add(object("image_id", imageId++, "image_url", fileUrl(call, image.getAsString())));
        }
        JsonArray list = new JsonArray();
        for (JsonObject course : page(courses, call.intParam("page", 1), 10)) {
            list.add(object("course_id", number(course, "id", 0), "course_name", text(course, "name", ""),
                    "course_type2", typeName(course, "course_type2"), "cover_url", fileUrl(call, text(course, "image_url", "")),
                    "learner_num", learners(course), "has_lesson", number(course, "has_lesson", 0),
                    "kind", number(course, "kind", 1), "created_time", text(course, "created_time", ""),
                    "speaker", text(course, "speaker", "")));
        }
        JsonObject result = object("id", number(sub, "id", 0), "name", text(sub, "name", ""),
                "description", text(sub, "description", ""), "cover_url", fileUrl(call, text(sub, "cover_url", "")),
                "manager_id", 1, "images", images, "courses", list);
        return reply(object("status", 1, "result", result));
    }

    /**
     * GET column_category/?column_id (the sub-column): {results}, its category tree.
     */
    private Reply columnCategories(Call call) {
        int sub = call.intParam("column_id", -1);
        JsonArray results = new JsonArray();
        for (JsonObject first : categories(sub, null)) {
            JsonArray second = new JsonArray();
            for (JsonObject two : categories(sub, number(first, "id", 0))) {
                JsonArray third = new JsonArray();
                for (JsonObject three : categories(sub, number(two, "id", 0))) {
                    third.add(object("id", number(three, "id", 0), "name", text(three, "name", "")));
                }
                second.add(object("id", number(two, "id", 0), "name", text(two, "name", ""), "children", third));
            }
            results.add(object("id", number(first, "id", 0), "name", text(first, "name", ""), "children", second));
        }
        return reply(object("results", results));
    }

    private List<JsonObject> categories(int subColumn, Integer parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject category : store.where("td_column_categories", "sub_column", subColumn)) {
            JsonElement p = category.get("parent");
            boolean top = p == null || p.isJsonNull();
            if (parent == null ? top : !top && p.getAsInt() == parent) {
                rows.add(category);
            }
        }
        return rows;
    }

    /**
     * GET traincourse/more_courses/?page&size[&order=1 (most learners first) | view=1]
     * [&course_type1..3][&kind]: published courses, newest first. have_new_course tells whether a
     * course less than a week old is not in the teacher's study yet.
     */
    private Reply moreCourses(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : published()) {
            boolean match = true;
            for (int level = 1; level <= 3; level++) {
                int wanted = call.intParam("course_type" + level, 0);
                if (wanted != 0 && number(course, "course_type" + level, 0) != wanted) {
                    match = false;
                }
            }
            int kind = call.intParam("kind", 0);
            if (kind != 0 && number(course, "kind", 1) != kind) {
                match = false;
            }
            if (match) {
                rows.add(course);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> text(c, "created_time", "")).reversed());
        if ("1".equals(call.param("order"))) {
            rows.sort(Comparator.comparingInt(this::learners).reversed());
        }
        boolean haveNew = false;
        String weekAgo = TIME.format(LocalDateTime.now().minusDays(7));
        for (JsonObject course : published()) {
            if (text(course, "created_time", "").compareTo(weekAgo) > 0 && study(call, course) == null) {
                haveNew = true;
            }
        }
        JsonObject reply = courseList(call, page(rows, call.intParam("page", 1), call.intParam("size", 10)));
        reply.addProperty("have_new_course", haveNew);
        reply.addProperty("page_number", pages(rows.size(), call.intParam("size", 10)));
        return reply(reply);
    }

    /**
     * GET mobile_settings/module_courses/?page&size&kind: the recommended (kind 1) or gift (kind
     * 2) courses, with the module's on_off.
     */
    private Reply moduleCourses(Call call) {
        int kind = call.intParam("kind", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : sorted(store.where("td_module_courses", "kind", kind), "index")) {
            JsonObject course = store.find("td_courses", number(entry, "course", 0));
            if (course != null && number(course, "status", 1) == 1) {
                rows.add(course);
            }
        }
        JsonObject reply = courseList(call, page(rows, call.intParam("page", 1), call.intParam("size", 10)));
        reply.addProperty("on_off", setting(kind == 2 ? "td_gift_on" : "td_recommend_on", 1) == 1);
        return reply(reply);
    }

    private JsonObject courseList(Call call, List<JsonObject> courses) {
        JsonArray result = new JsonArray();
        for (JsonObject course : courses) {
            result.add(courseItem(call, course));
        }
        return object("success", 1, "msg", "", "result", result);
    }

    /**
     * A course as the lists show it (LessonListBean's items).
     */
    private JsonObject courseItem(Call call, JsonObject course) {
        int id = number(course, "id", 0);
        JsonObject study = study(call, course);
        return object("id", id, "course_id", id, "name", text(course, "name", ""), "kind", number(course, "kind", 1),
                "course_kind", number(course, "kind", 1), "course_type", typeName(course, "course_type1"),
                "course_type2", typeName(course, "course_type2"), "learner_num", learners(course),
                "image_url", fileUrl(call, text(course, "image_url", "")), "speaker", text(course, "speaker", ""),
                "has_lesson", number(course, "has_lesson", 0), "is_task", flag(course, "is_task", false),
                "my_course", study == null ? 0 : 1, "progress", progress(call, course),
                "status", number(course, "status", 1), "center_name", "");
    }

    /**
     * GET mobile_settings/prompt_popup/: {status 1, data} with the first popup that is on and the
     * teacher has not closed; {status 0} when there is none.
     */
    private Reply promptPopup(Call call) {
        for (JsonObject popup : store.all("td_prompt_popups")) {
            if (flag(popup, "on_off", false) && !contains(popup, "closed_by", call.userId())) {
                return reply(object("status", 1, "data", object("id", number(popup, "id", 0),
                        "name", text(popup, "name", ""), "content", text(popup, "content", ""),
                        "image", text(popup, "image", ""), "on_off", true)));
            }
        }
        return reply(object("status", 0));
    }

    /**
     * POST mobile_settings/appclose_prompt_popup/ {id}: the popup no longer shows to this teacher.
     */
    private Reply closePromptPopup(Call call) {
        JsonObject popup = store.get("td_prompt_popups", call.intParam("id", -1));
        if (!contains(popup, "closed_by", call.userId())) {
            arrayOf(popup, "closed_by").add(call.userId());
        }
        return reply(object("status", 1));
    }

    /**
     * traincourse/search_name/ {name[, is_mine=1]} (GET from the catalogue, POST from my
     * courses): {course_list} of the courses whose name holds the words, among the teacher's own
     * with is_mine. An empty name finds nothing.
     */
    private Reply search(Call call) {
        String name = call.param("name", "").trim().toLowerCase(Locale.ROOT);
        boolean mine = "1".equals(call.param("is_mine"));
        JsonArray list = new JsonArray();
        if (!name.isEmpty()) {
            for (JsonObject course : published()) {
                if (text(course, "name", "").toLowerCase(Locale.ROOT).contains(name)
                        && (!mine || study(call, course) != null)) {
                    list.add(courseItem(call, course));
                }
            }
        }
        return reply(object("success", 1, "course_list", list));
    }

    // ---------------------------------------------------------------- a course

    /**
     * GET traincourse/course_detail/?id: {detail}, and the same under "data" (the sign-up
     * screen's name for it).
     */
    private Reply courseDetail(Call call) {
        JsonObject course = course(call.intParam("id", -1));
        JsonObject detail = detail(call, course);
        return reply(object("status", 1, "detail", detail, "data", detail.deepCopy()));
    }

    private JsonObject detail(Call call, JsonObject course) {
        int id = number(course, "id", 0);
        JsonObject study = study(call, course);
        boolean paid = false;
        for (JsonObject order : store.where("td_orders", "course", id)) {
            if (number(order, "user", 0) == call.userId() && number(order, "order_status", 0) == 1) {
                paid = true;
            }
        }
        JsonObject signup = null;
        for (JsonObject row : store.where("td_signups", "course", id)) {
            if (number(row, "user", 0) == call.userId()) {
                signup = row;
            }
        }
        JsonObject homework = number(course, "kind", 1) == 3 ? homeworkOf(call, 3, id) : null;
        JsonObject detail = object("id", id, "course_id", id, "name", text(course, "name", ""),
                "description", text(course, "description", ""), "desc", text(course, "description", ""),
                "image_url", fileUrl(call, text(course, "image_url", "")), "img", fileUrl(call, text(course, "image_url", "")),
                "speaker", text(course, "speaker", ""), "kind", number(course, "kind", 1),
                "price", course.has("price") ? course.get("price").getAsDouble() : 0.0,
                "buy_ornot", paid ? 1 : 0, "learner_num", learners(course), "learning_num", learners(course),
                "is_mine", study == null ? 0 : 1, "is_collect", collection(call, id) != null,
                "is_finished", study != null && flag(study, "finished", false),
                "start_time", text(course, "start_time", ""), "end_time", text(course, "end_time", ""),
                "address", text(course, "address", ""), "addr", text(course, "address", ""),
                "course_type1", typeName(course, "course_type1"), "course_type2", typeName(course, "course_type2"),
                "course_type3", typeName(course, "course_type3"), "status", number(course, "status", 1),
                "homework", text(course, "homework", ""),
                "home_work_status", homework == null ? 0 : homeworkStatus(homework),
                "can_review_homework", false, "can_manage_trainee", false, "is_teacher", false);
        JsonArray descImages = new JsonArray();
        for (JsonElement image : arrayOf(course, "desc_images")) {
            descImages.add(fileUrl(call, image.getAsString()));
        }
        detail.add("desc_images", descImages);
        detail.add("apply_info", object("has_applied", signup == null ? 0 : 1,
                "status", signup == null ? 0 : number(signup, "status", 1), "is_expired", 0,
                "limit_learner_num", 0, "limit_volunteer_num", 0, "type", 1));
        return detail;
    }

    /**
     * GET traincourse/lessons/?id: {reward_point (what finishing the course earns), lessons}, each
     * with the teacher's progress and homework state.
     */
    private Reply lessons(Call call) {
        JsonObject course = course(call.intParam("id", -1));
        JsonArray lessons = new JsonArray();
        for (JsonObject lesson : lessonsOf(course)) {
            int id = number(lesson, "id", 0);
            JsonObject progress = progressOf(call, id);
            JsonObject homework = homeworkOf(call, 1, id);
            boolean hasHomework = !text(lesson, "homework", "").isEmpty();
            JsonArray attachments = new JsonArray();
            for (JsonElement element : arrayOf(lesson, "attachments")) {
                JsonObject attachment = element.getAsJsonObject();
                attachments.add(object("id", number(attachment, "id", 0), "name", text(attachment, "name", ""),
                        "file_url", fileUrl(call, text(attachment, "file_url", "")),
                        "size", number(attachment, "size", 0)));
            }
            JsonObject item = object("id", id, "index", number(lesson, "index", 0), "name", text(lesson, "name", ""),
                    "type", number(lesson, "type", 1), "url", fileUrl(call, text(lesson, "url", "")),
                    "length", number(lesson, "length", 0), "lesson_time", number(lesson, "length", 0),
                    "duration", String.valueOf(number(lesson, "length", 0)), "text", text(lesson, "text", ""),
                    "max_length", progress == null ? 0 : number(progress, "max_length", 0),
                    "is_finished", progress != null && flag(progress, "finished", false),
                    "homework", text(lesson, "homework", ""), "homework_ornot", hasHomework ? 1 : 0,
                    "submit_homework_ornot", homework == null ? 0 : 1,
                    "home_work_status", homework == null ? 0 : homeworkStatus(homework),
                    "attachments", attachments);
            JsonArray images = new JsonArray();
            for (JsonElement image : arrayOf(lesson, "imges")) {
                images.add(fileUrl(call, image.getAsString()));
            }
            item.add("imges", images);
            lessons.add(item);
        }
        return reply(object("status", 1, "reward_point", number(course, "reward_point", 0), "lessons", lessons));
    }

    /**
     * POST traincourse/content_watched/ {course_id, content_id}: the course goes into the
     * teacher's study ("add to my study"). Answers {status 1, reward_point}.
     */
    private Reply contentWatched(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        if (number(course, "price", 0) > 0 && !paid(call, course)) {
            throw new Reply.Failure(403, object("status", 0, "detail", "This course has to be bought first."));
        }
        join(call, course);
        return reply(object("status", 1, "reward_point", number(course, "reward_point", 0)));
    }

    /**
     * POST traincourse/content_progress/ {course_id, content_id, location (seconds)}: keeps the
     * furthest position; the content is finished once it reaches the content's length. When that
     * finishes the course, the course's points wait to be collected (course_finished true).
     */
    private Reply contentProgress(Call call) {
        JsonObject lesson = store.get("td_lessons", call.intParam("content_id", -1));
        JsonObject course = course(number(lesson, "course", 0));
        if (number(course, "price", 0) > 0 && !paid(call, course)) {
            throw new Reply.Failure(403, object("status", 0, "detail", "This course has to be bought first."));
        }
        int location = call.intParam("location", 0);
        if (location < 0) {
            throw Reply.Failure.badRequest("location must not be negative");
        }
        JsonObject progress = progressOf(call, number(lesson, "id", 0));
        if (progress == null) {
            progress = store.insert("td_progress", object("user", call.userId(), "content", number(lesson, "id", 0),
                    "max_length", 0, "finished", false));
        }
        progress.addProperty("max_length", Math.max(number(progress, "max_length", 0), location));
        if (location >= number(lesson, "length", 0)) {
            progress.addProperty("finished", true);
        }
        JsonObject study = study(call, course);
        if (study != null) {
            study.addProperty("last_time", now());
        }
        boolean courseFinished = false;
        if (study != null && !flag(study, "finished", false) && allFinished(call, course)) {
            study.addProperty("finished", true);
            courseFinished = true;
            if (number(course, "reward_point", 0) > 0) {
                store.insert("td_point_records", object("user", call.userId(), "action_type", 2,
                        "value", number(course, "reward_point", 0), "description", "Finished " + text(course, "name", ""),
                        "course_name", text(course, "name", ""), "lesson_name", "", "course_kind", number(course, "kind", 1),
                        "created_time", now(), "collected", false));
            }
        }
        return reply(object("status", 1, "is_finished", flag(progress, "finished", false),
                "course_finished", courseFinished));
    }

    /**
     * GET my_training/add_collection/?course_id&is_collect (1 adds, 0 removes): {success 1}.
     */
    private Reply collect(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        int id = number(course, "id", 0);
        JsonObject row = collection(call, id);
        if (call.intParam("is_collect", 1) == 1) {
            if (row == null) {
                store.insert("td_collections", object("user", call.userId(), "course", id, "created_time", now()));
            }
        } else if (row != null) {
            store.delete("td_collections", number(row, "id", 0));
        }
        return reply(object("success", 1));
    }

    /**
     * POST /api/estore/purchase-order/ {order_type 1, contact_person, course}: a new order of the
     * course at its price, unpaid. Free courses are not sold.
     */
    private Reply purchaseOrder(Call call) {
        JsonObject course = course(call.intParam("course", -1));
        if (call.intParam("order_type", 0) != 1) {
            throw Reply.Failure.badRequest("order_type must be 1 (a course).");
        }
        double price = course.has("price") ? course.get("price").getAsDouble() : 0;
        if (price <= 0) {
            throw Reply.Failure.badRequest("This course is free.");
        }
        String contact = call.require("contact_person");
        JsonObject order = store.insert("td_orders", object("user", call.userId(), "course", number(course, "id", 0),
                "contact_person", contact, "order_status", 0, "total_price", price, "created_time", now()));
        return Reply.created(orderJson(order));
    }

    private JsonObject orderJson(JsonObject order) {
        boolean paid = number(order, "order_status", 0) == 1;
        return object("id", number(order, "id", 0), "order_status", number(order, "order_status", 0),
                "order_status_display", paid ? "Paid" : "Unpaid", "created_time", text(order, "created_time", ""),
                "last_updated", text(order, "created_time", ""), "total_price", order.get("total_price").getAsDouble());
    }

    /**
     * POST /api/courseact/app/sign_up/ {course_id, sign_type 1}: asks for a place in an
     * in-person course; it waits for the centre (status 1). {status, data (the message)}.
     */
    private Reply signUp(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        if (number(course, "kind", 1) != 3) {
            throw Reply.Failure.badRequest("Only in-person courses take sign-ups.");
        }
        for (JsonObject row : store.where("td_signups", "course", number(course, "id", 0))) {
            if (number(row, "user", 0) == call.userId()) {
                return reply(object("status", 0, "data", "You have signed up already."));
            }
        }
        store.insert("td_signups", object("user", call.userId(), "course", number(course, "id", 0), "status", 1,
                "created_time", now()));
        return reply(object("status", 1, "data", "Signed up; waiting for the centre."));
    }

    /**
     * POST teacher_attendance/update_attendance/ {sign_in "1", course_id, slot_id, date}: the
     * teacher signs in to a session of an in-person course in their study, on the session's day.
     * Refusals are 400s; the scanner counts a reply whose status is 1 as signed in.
     */
    private Reply signIn(Call call) {
        JsonObject course = store.find("td_courses", call.intParam("course_id", -1));
        JsonObject slot = store.find("td_course_slots", call.intParam("slot_id", -1));
        if (course == null || slot == null || number(slot, "course", 0) != number(course, "id", 0)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "This session is not part of the course."));
        }
        if (study(call, course) == null) {
            throw new Reply.Failure(400, object("status", 0, "detail", "The course is not in your study."));
        }
        String date = call.require("date");
        if (!date.equals(text(slot, "date", ""))) {
            throw new Reply.Failure(400, object("status", 0, "detail", "The session is on another day."));
        }
        for (JsonObject row : store.where("td_course_attendance", "slot", number(slot, "id", 0))) {
            if (number(row, "user", 0) == call.userId()) {
                return reply(object("status", 1));
            }
        }
        store.insert("td_course_attendance", object("user", call.userId(), "course", number(course, "id", 0),
                "slot", number(slot, "id", 0), "date", date, "sign_in", "1".equals(call.param("sign_in")),
                "time", now()));
        return reply(object("status", 1));
    }

    // ---------------------------------------------------------------- reviews

    /**
     * GET course/comment/count/?course_id: {status 1, count, average (overall stars)}.
     */
    private Reply reviewCount(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        List<JsonObject> reviews = store.where("td_reviews", "course", number(course, "id", 0));
        return reply(object("status", 1, "count", reviews.size(), "average", average(reviews, 0)));
    }

    /**
     * GET course/comment/?course_id: the reviews, newest first, the averages of the four ratings
     * and whether this teacher has reviewed it (commented).
     */
    private Reply reviews(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        List<JsonObject> reviews = store.where("td_reviews", "course", number(course, "id", 0));
        reviews.sort(Comparator.comparing((JsonObject r) -> text(r, "create_time", "")).reversed());
        String[] kinds = {"Overall", "Content", "Speaker", "Practical use"};
        JsonArray averages = new JsonArray();
        for (int kind = 0; kind < 4; kind++) {
            averages.add(object("kind", kind, "kind_str", kinds[kind], "average", average(reviews, kind),
                    "count", reviews.size(), "star", Math.round(average(reviews, kind))));
        }
        boolean commented = false;
        JsonArray data = new JsonArray();
        for (JsonObject review : reviews) {
            JsonObject author = store.find("users", number(review, "user", 0));
            commented |= number(review, "user", 0) == call.userId();
            JsonArray comments = new JsonArray();
            JsonArray stars = arrayOf(review, "stars");
            for (int kind = 0; kind < stars.size(); kind++) {
                comments.add(object("id", kind + 1, "kind", kind, "kind_str", kinds[kind], "star", stars.get(kind).getAsInt()));
            }
            data.add(object("teacher_name", author == null ? "" : fullName(author),
                    "avatar", author == null ? "" : text(author, "avatar", ""),
                    "create_time", text(review, "create_time", ""), "content", text(review, "comment", ""),
                    "comments", comments));
        }
        return reply(object("status", 1, "count", reviews.size(), "commented", commented,
                "average", average(reviews, 0), "kinds_star_info", averages, "data", data));
    }

    /**
     * POST course/comment/ {course_id, comment, comments [{kind 0-3, star 1-5}]}: a teacher who
     * finished the course reviews it once, with a comment and all four ratings. {status 1}.
     */
    private Reply addReview(Call call) {
        JsonObject course = course(call.intParam("course_id", -1));
        int id = number(course, "id", 0);
        JsonObject study = study(call, course);
        if (study == null || !flag(study, "finished", false)) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Finish the course before reviewing it."));
        }
        for (JsonObject review : store.where("td_reviews", "course", id)) {
            if (number(review, "user", 0) == call.userId()) {
                throw new Reply.Failure(400, object("status", 0, "detail", "You have reviewed this course already."));
            }
        }
        String comment = call.require("comment").trim();
        if (comment.isEmpty()) {
            throw Reply.Failure.badRequest("comment must not be empty");
        }
        int[] stars = new int[4];
        JsonElement given = call.json().get("comments");
        if (given == null || !given.isJsonArray()) {
            throw Reply.Failure.badRequest("comments are required");
        }
        for (JsonElement element : given.getAsJsonArray()) {
            int kind = number(element.getAsJsonObject(), "kind", -1);
            int star = number(element.getAsJsonObject(), "star", 0);
            if (kind < 0 || kind > 3) {
                throw Reply.Failure.badRequest("kind must be 0 to 3");
            }
            stars[kind] = star;
        }
        JsonArray starArray = new JsonArray();
        for (int star : stars) {
            if (star < 1 || star > 5) {
                throw new Reply.Failure(400, object("status", 0, "detail", "Give every rating one to five stars."));
            }
            starArray.add(star);
        }
        store.insert("td_reviews", object("course", id, "user", call.userId(), "comment", comment,
                "stars", starArray, "create_time", now()));
        return reply(object("status", 1));
    }

    private double average(List<JsonObject> reviews, int kind) {
        if (reviews.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JsonObject review : reviews) {
            sum += arrayOf(review, "stars").get(kind).getAsInt();
        }
        return Math.round(sum / reviews.size() * 10) / 10.0;
    }

    // ---------------------------------------------------------------- homework

    /**
     * GET traincourse/click_homework/?kind&lesson_id (kind 1) or course_id (kind 3)
     * [&news_status=1]: {submit_id ("" before a submission), data}: the requirement and the
     * teacher's own submission with its files. news_status=1 marks the messages about it read.
     */
    private Reply homework(Call call) {
        int kind = "3".equals(call.param("kind")) ? 3 : 1;
        int target = kind == 1 ? call.intParam("lesson_id", -1) : call.intParam("course_id", -1);
        String requirement;
        String lessonName = "";
        JsonObject course;
        if (kind == 1) {
            JsonObject lesson = store.get("td_lessons", target);
            requirement = text(lesson, "homework", "");
            lessonName = text(lesson, "name", "");
            course = course(number(lesson, "course", 0));
        } else {
            course = course(target);
            requirement = text(course, "homework", "");
        }
        JsonObject homework = homeworkOf(call, kind, target);
        if ("1".equals(call.param("news_status"))) {
            for (JsonObject news : store.where("td_news", "user", call.userId())) {
                if (number(news, kind == 1 ? "lesson_id" : "course_id", 0) == target && number(news, "kind", 1) == kind) {
                    news.addProperty("status", 1);
                }
            }
        }
        JsonObject data = object("homework", requirement, "lesson_name", lessonName, "content_name", lessonName,
                "course_name", text(course, "name", ""), "text", "", "comments", "", "create_time", "",
                "home_work_status", 0, "submit_homework_ornot", 0);
        JsonArray images = new JsonArray();
        JsonArray files = new JsonArray();
        if (homework != null) {
            data.addProperty("text", text(homework, "text", ""));
            data.addProperty("comments", text(homework, "comments", ""));
            data.addProperty("create_time", text(homework, "create_time", ""));
            data.addProperty("home_work_status", homeworkStatus(homework));
            data.addProperty("submit_homework_ornot", 1);
            for (JsonElement element : arrayOf(homework, "files")) {
                JsonObject file = element.getAsJsonObject();
                String key = text(file, "key", "");
                if (!key.startsWith("seed/") && store.file(key) == null) {
                    continue; // not uploaded yet
                }
                JsonObject item = object("file_id", number(file, "file_id", 0), "file_name", text(file, "file_name", ""),
                        "file_url", fileUrl(call, key));
                if (isImageOrVideo(text(file, "file_name", ""))) {
                    images.add(item);
                } else {
                    files.add(item);
                }
            }
        }
        data.add("homework_imgs", images);
        data.add("homework_files", files);
        return reply(object("submit_id", homework == null ? "" : String.valueOf(number(homework, "id", 0)),
                "data", data));
    }

    /**
     * POST traincourse/submit_or_update_homework/ {lesson_id (a course's id for kind 3), kind,
     * text[, submit_id]}: the teacher's homework for a lesson of a course in their study, new or
     * changed (one per lesson). {status 1, homework_id}; the photos or video follow through
     * upload_homework_file.
     */
    private Reply submitHomework(Call call) {
        int kind = "3".equals(call.param("kind")) ? 3 : 1;
        int target = call.intParam("lesson_id", -1);
        JsonObject course;
        if (kind == 1) {
            JsonObject lesson = store.find("td_lessons", target);
            if (lesson == null || text(lesson, "homework", "").isEmpty()) {
                throw new Reply.Failure(400, object("status", 0, "detail", "This lesson has no homework."));
            }
            course = course(number(lesson, "course", 0));
        } else {
            course = course(target);
            if (text(course, "homework", "").isEmpty()) {
                throw new Reply.Failure(400, object("status", 0, "detail", "This course has no homework."));
            }
        }
        if (study(call, course) == null) {
            throw new Reply.Failure(400, object("status", 0, "detail", "Add the course to your study first."));
        }
        String text = call.param("text", "").trim();
        JsonObject homework = homeworkOf(call, kind, target);
        String submitId = call.param("submit_id", "");
        if (!submitId.isEmpty() && (homework == null || !submitId.equals(String.valueOf(number(homework, "id", 0))))) {
            throw Reply.Failure.notFound();
        }
        if (homework == null) {
            homework = store.insert("td_homework", object("user", call.userId(), "kind", kind,
                    kind == 1 ? "lesson" : "course", target, "course_id", number(course, "id", 0), "text", text,
                    "create_time", now(), "liked", false, "comments", "", "files", new JsonArray()));
        } else {
            homework.addProperty("text", text);
            homework.addProperty("create_time", now());
        }
        return reply(object("status", 1, "homework_id", number(homework, "id", 0)));
    }

    /**
     * POST traincourse/upload_homework_file/ {homework_id, name (the file's path on the phone)}:
     * where to upload a photo or video of the teacher's homework: Qiniu (key and token), or an S3
     * form with the callback to confirm it (setting td_upload_storage).
     */
    private Reply homeworkFile(Call call) {
        JsonObject homework = store.get("td_homework", call.intParam("homework_id", -1));
        if (number(homework, "user", 0) != call.userId()) {
            throw Reply.Failure.notFound();
        }
        String path = call.require("name");
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "homework/" + number(homework, "id", 0) + "/" + System.nanoTime() + "_" + name;
        JsonArray files = arrayOf(homework, "files");
        int fileId = 1;
        for (JsonElement file : files) {
            fileId = Math.max(fileId, number(file.getAsJsonObject(), "file_id", 0) + 1);
        }
        files.add(object("file_id", fileId, "file_name", name, "key", key));
        JsonObject reply;
        if ("aws3".equals(settingText("td_upload_storage", "qiniu"))) {
            reply = UploadPart.s3Credentials(call, key);
            reply.addProperty("callback_url", HOMEWORK_FILE_CALLBACK);
            reply.addProperty("callback_url_data", number(homework, "id", 0) + ":" + fileId);
        } else {
            reply = UploadPart.qiniuToken(call, key);
        }
        return reply(reply);
    }

    /**
     * POST the S3 callback {data "homework:file"}: the app reports a file it posted to S3; the file
     * must be stored by then. {id}.
     */
    private Reply homeworkFileUploaded(Call call) {
        String[] data = call.require("data").split(":");
        JsonObject homework = store.get("td_homework", Integer.parseInt(data[0]));
        for (JsonElement element : arrayOf(homework, "files")) {
            JsonObject file = element.getAsJsonObject();
            if (String.valueOf(number(file, "file_id", 0)).equals(data.length > 1 ? data[1] : "")) {
                if (store.file(text(file, "key", "")) == null) {
                    throw Reply.Failure.badRequest("The file has not arrived.");
                }
                file.addProperty("confirmed", true);
                return reply(object("id", number(file, "file_id", 0)));
            }
        }
        throw Reply.Failure.notFound();
    }

    /**
     * GET traincourse/myhomework_list/?page&size[&course_type1][&homework_status 1-5]: the courses
     * of the teacher's study that give homework, ten a page, each with its lessons' homework
     * (work_status 1-4 submitted, 5 not yet). Kind 3 courses list the course's own homework.
     */
    private Reply myHomework(Call call) {
        int type = call.intParam("course_type1", 0);
        int status = call.intParam("homework_status", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : studiedCourses(call)) {
            if (type != 0 && number(course, "course_type1", 0) != type) {
                continue;
            }
            JsonObject study = study(call, course);
            JsonArray lessons = new JsonArray();
            int kind = number(course, "kind", 1);
            List<JsonObject> targets = kind == 3 ? java.util.Collections.singletonList(course) : lessonsOf(course);
            for (JsonObject target : targets) {
                if (text(target, "homework", "").isEmpty()) {
                    continue;
                }
                int targetId = number(target, "id", 0);
                JsonObject homework = homeworkOf(call, kind, targetId);
                int workStatus = homework == null ? 5 : homeworkStatus(homework);
                if (status != 0 && workStatus != status) {
                    continue;
                }
                lessons.add(object("lesson_id", targetId, "lesson_name", text(target, "name", ""),
                        "homework_text", text(target, "homework", ""), "join_time", text(study, "joined_time", ""),
                        "submit_time", homework == null ? "" : text(homework, "create_time", ""),
                        "comments", homework == null ? "" : text(homework, "comments", ""), "work_status", workStatus));
            }
            if (lessons.size() > 0) {
                rows.add(object("course_name", text(course, "name", ""), "course_id", number(course, "id", 0),
                        "kind", kind, "is_task", flag(course, "is_task", false), "lesssons", lessons));
            }
        }
        int size = call.intParam("size", 10);
        return reply(object("status", 1, "page_number", pages(rows.size(), size),
                "result", array(page(rows, call.intParam("page", 1), size))));
    }

    /**
     * GET traincourse/my_unsubmitted_homework/?page&size: the homework of the teacher's study not
     * submitted yet, lesson by lesson.
     */
    private Reply myUnsubmittedHomework(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : studiedCourses(call)) {
            int kind = number(course, "kind", 1);
            List<JsonObject> targets = kind == 3 ? java.util.Collections.singletonList(course) : lessonsOf(course);
            for (JsonObject target : targets) {
                int targetId = number(target, "id", 0);
                if (text(target, "homework", "").isEmpty() || homeworkOf(call, kind, targetId) != null) {
                    continue;
                }
                rows.add(object("course_name", text(course, "name", ""), "course_id", number(course, "id", 0),
                        "course_kind", kind, "lesson_id", targetId, "lesson_name", text(target, "name", ""),
                        "lesson_index", number(target, "index", 0), "homework", text(target, "homework", ""),
                        "homework_text", text(target, "homework", ""), "home_work_status", 0, "homework_id", 0,
                        "is_create_time", text(study(call, course), "joined_time", "")));
            }
        }
        int size = call.intParam("size", 10);
        return reply(object("success", 1, "page_number", pages(rows.size(), size),
                "home_works_list", array(page(rows, call.intParam("page", 1), size))));
    }

    // ---------------------------------------------------------------- tests

    /**
     * GET lesson_exam/lesson_exams/?id (the course): {status 1, data [{name (the lesson), exams
     * [{exam_id, filled_exam_id (the teacher's latest), title, submit_status}]}]}.
     */
    private Reply exams(Call call) {
        JsonObject course = course(call.intParam("id", -1));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject exam : store.where("td_exams", "course", number(course, "id", 0))) {
            JsonObject lesson = exam.has("lesson") ? store.find("td_lessons", number(exam, "lesson", 0)) : null;
            String group = lesson == null ? text(course, "name", "") : text(lesson, "name", "");
            JsonObject latest = latestFilled(call, number(exam, "id", 0));
            groups.computeIfAbsent(group, g -> new JsonArray()).add(object("exam_id", number(exam, "id", 0),
                    "filled_exam_id", latest == null ? 0 : number(latest, "id", 0), "title", text(exam, "title", ""),
                    "submit_status", latest != null));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            data.add(object("name", group.getKey(), "exams", group.getValue()));
        }
        return reply(object("status", 1, "data", data));
    }

    /**
     * GET lesson_exam/{id}/: the test to take: its questions and options, without the answers.
     */
    private Reply exam(Call call) {
        JsonObject exam = store.get("td_exams", call.pathInt("id"));
        JsonArray questions = new JsonArray();
        for (JsonElement element : arrayOf(exam, "questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement option : arrayOf(question, "options")) {
                options.add(object("option_id", number(option.getAsJsonObject(), "option_id", 0),
                        "name", text(option.getAsJsonObject(), "name", ""), "is_checked", false));
            }
            questions.add(object("question_id", number(question, "question_id", 0), "type", number(question, "type", 0),
                    "scoring_method", number(question, "scoring_method", 0), "title", text(question, "title", ""),
                    "score", number(question, "score", 0), "count", options.size(), "options", options));
        }
        return reply(object("status", 1, "data", object("id", number(exam, "id", 0), "title", text(exam, "title", ""),
                "description", text(exam, "description", ""), "passing_score", number(exam, "passing_score", 0),
                "questions", questions)));
    }

    /**
     * POST lesson_exam/submit_exam/ {exam_id, questions [{question_id, type, scoring_method,
     * answer}]}: marks the paper. A single choice scores when its option is right, a multiple
     * choice when exactly the right options are chosen, a fill-in when it matches (case and outer
     * spaces aside), an answer in words when scoring_method is 1 and it is not empty. Every
     * question of the test must be sent. The result as exam_result gives it.
     */
    private Reply submitExam(Call call) {
        JsonObject exam = store.get("td_exams", call.intParam("exam_id", -1));
        JsonElement sent = call.json().get("questions");
        if (sent == null || !sent.isJsonArray()) {
            throw Reply.Failure.badRequest("questions are required");
        }
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (JsonElement element : sent.getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            answers.put(number(answer, "question_id", 0), text(answer, "answer", ""));
        }
        int score = 0;
        int total = 0;
        JsonArray results = new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement element : arrayOf(exam, "questions")) {
            JsonObject question = element.getAsJsonObject();
            int id = number(question, "question_id", 0);
            if (!answers.containsKey(id)) {
                throw Reply.Failure.badRequest("question " + id + " is missing");
            }
            String answer = answers.get(id);
            boolean right = correct(question, answer);
            total += number(question, "score", 0);
            if (right) {
                score += number(question, "score", 0);
            }
            results.add(right);
            kept.add(object("question_id", id, "answer", answer));
        }
        JsonObject filled = store.insert("td_filled_exams", object("exam", number(exam, "id", 0),
                "user", call.userId(), "answers", kept, "score", score, "total_score", total,
                "question_result", results, "create_time", now()));
        return reply(resultJson(filled));
    }

    private boolean correct(JsonObject question, String answer) {
        String given = answer == null ? "" : answer.trim();
        switch (number(question, "type", 0)) {
            case 0:
            case 1: {
                Set<String> right = new HashSet<>();
                for (JsonElement option : arrayOf(question, "options")) {
                    if (flag(option.getAsJsonObject(), "correct_answer", false)) {
                        right.add(String.valueOf(number(option.getAsJsonObject(), "option_id", 0)));
                    }
                }
                Set<String> chosen = new HashSet<>();
                for (String part : given.split(",")) {
                    if (!part.trim().isEmpty()) {
                        chosen.add(part.trim());
                    }
                }
                return !chosen.isEmpty() && chosen.equals(right);
            }
            case 2:
                return number(question, "scoring_method", 0) == 1 && !given.isEmpty();
            case 3:
                return !given.isEmpty() && given.equalsIgnoreCase(text(question, "correct_filling", "").trim());
            default:
                return false;
        }
    }

    private JsonObject resultJson(JsonObject filled) {
        return object("status", 1, "exam_id", number(filled, "exam", 0), "filled_exam_id", number(filled, "id", 0),
                "score", number(filled, "score", 0), "total_score", number(filled, "total_score", 0),
                "count", arrayOf(filled, "question_result").size(),
                "question_result", arrayOf(filled, "question_result").deepCopy());
    }

    /**
     * GET lesson_exam/exam_result/?filled_exam_id: the marked paper's score and per-question
     * results.
     */
    private Reply examResult(Call call) {
        return reply(resultJson(filled(call, call.intParam("filled_exam_id", -1))));
    }

    /**
     * POST lesson_exam/submit_history/ (form exam_id): {status 1, data [{create_time, score}]},
     * the teacher's papers of the test, newest first.
     */
    private Reply examHistory(Call call) {
        JsonObject exam = store.get("td_exams", call.intParam("exam_id", -1));
        List<JsonObject> papers = new ArrayList<>();
        for (JsonObject filled : store.where("td_filled_exams", "exam", number(exam, "id", 0))) {
            if (number(filled, "user", 0) == call.userId()) {
                papers.add(filled);
            }
        }
        papers.sort(Comparator.comparingInt((JsonObject f) -> number(f, "id", 0)).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject filled : papers) {
            data.add(object("create_time", text(filled, "create_time", ""), "score", number(filled, "score", 0)));
        }
        return reply(object("status", 1, "data", data));
    }

    /**
     * POST lesson_exam/filled_exam_deail/ (form filled_exam_id): the marked paper: each question
     * with the teacher's answers, whether it was right, the right answers and the analysis.
     */
    private Reply filledExam(Call call) {
        JsonObject filled = filled(call, call.intParam("filled_exam_id", -1));
        JsonObject exam = store.get("td_exams", number(filled, "exam", 0));
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (JsonElement element : arrayOf(filled, "answers")) {
            answers.put(number(element.getAsJsonObject(), "question_id", 0), text(element.getAsJsonObject(), "answer", ""));
        }
        JsonArray questions = new JsonArray();
        for (JsonElement element : arrayOf(exam, "questions")) {
            JsonObject question = element.getAsJsonObject();
            int id = number(question, "question_id", 0);
            String answer = answers.getOrDefault(id, "");
            Set<String> chosen = new HashSet<>(java.util.Arrays.asList(answer.split(",")));
            JsonArray options = new JsonArray();
            JsonArray rightNames = new JsonArray();
            JsonArray given = new JsonArray();
            for (JsonElement optionElement : arrayOf(question, "options")) {
                JsonObject option = optionElement.getAsJsonObject();
                String optionId = String.valueOf(number(option, "option_id", 0));
                boolean right = flag(option, "correct_answer", false);
                if (right) {
                    rightNames.add(text(option, "name", ""));
                }
                if (chosen.contains(optionId)) {
                    given.add(text(option, "name", ""));
                }
                options.add(object("option_id", number(option, "option_id", 0), "name", text(option, "name", ""),
                        "is_checked", chosen.contains(optionId), "correct_answer", right, "score", 0));
            }
            int type = number(question, "type", 0);
            if (type >= 2) {
                given.add(answer);
            }
            questions.add(object("question_id", id, "type", type, "scoring_method", number(question, "scoring_method", 0),
                    "title", text(question, "title", ""), "score", number(question, "score", 0),
                    "count", options.size(), "is_correct", correct(question, answer),
                    "answer_analysis", text(question, "answer_analysis", ""),
                    "correct_filling", text(question, "correct_filling", ""),
                    "options", options, "correct_answers", rightNames, "answers", given));
        }
        return reply(object("status", 1, "data", object("id", number(exam, "id", 0), "title", text(exam, "title", ""),
                "description", text(exam, "description", ""), "passing_score", number(exam, "passing_score", 0),
                "questions", questions)));
    }

    private JsonObject filled(Call call, int id) {
        JsonObject filled = store.get("td_filled_exams", id);
        if (number(filled, "user", 0) != call.userId()) {
            throw Reply.Failure.notFound();
        }
        return filled;
    }

    private JsonObject latestFilled(Call call, int exam) {
        JsonObject latest = null;
        for (JsonObject filled : store.where("td_filled_exams", "exam", exam)) {
            if (number(filled, "user", 0) == call.userId()
                    && (latest == null || number(filled, "id", 0) > number(latest, "id", 0))) {
                latest = filled;
            }
        }
        return latest;
    }

    // ---------------------------------------------------------------- mine

    /**
     * POST traincourse/my_courses/ (form page, size[, course_type1][, is_started_learning 0 not
     * started, 1 under way, 2 finished][, is_task 1 required, 0 elective]): the courses of the
     * teacher's study, last studied first.
     */
    private Reply myCourses(Call call) {
        int type = call.intParam("course_type1", 0);
        String started = call.param("is_started_learning");
        String task = call.param("is_task");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : studiedCourses(call)) {
            JsonObject study = study(call, course);
            int state = flag(study, "finished", false) ? 2 : progress(call, course) > 0 || started(call, course) ? 1 : 0;
            if (type != 0 && number(course, "course_type1", 0) != type
                    || started != null && !started.isEmpty() && !started.equals(String.valueOf(state))
                    || task != null && !task.isEmpty() && flag(course, "is_task", false) != "1".equals(task)) {
                continue;
            }
            rows.add(course);
        }
        int size = call.intParam("size", 10);
        JsonObject reply = courseList(call, page(rows, call.intParam("page", 1), size));
        reply.addProperty("page_number", pages(rows.size(), size));
        return reply(reply);
    }

    /**
     * The courses of the teacher's study, last studied (or joined) first.
     */
    private List<JsonObject> studiedCourses(Call call) {
        List<JsonObject> studies = new ArrayList<>(store.where("td_study", "user", call.userId()));
        studies.sort(Comparator.comparing((JsonObject s) -> text(s, "last_time", text(s, "joined_time", ""))).reversed());
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject study : studies) {
            JsonObject course = store.find("td_courses", number(study, "course", 0));
            if (course != null) {
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * GET my_training/collect_list/?page&size: the teacher's favourites with their progress.
     */
    private Reply collections(Call call) {
        List<JsonObject> rows = new ArrayList<>(store.where("td_collections", "user", call.userId()));
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "created_time", "")).reversed());
        JsonArray data = new JsonArray();
        int size = call.intParam("size", 10);
        for (JsonObject row : page(rows, call.intParam("page", 1), size)) {
            JsonObject course = store.find("td_courses", number(row, "course", 0));
            if (course == null) {
                continue;
            }
            JsonArray images = new JsonArray();
            images.add(fileUrl(call, text(course, "image_url", "")));
            data.add(object("id", number(row, "id", 0), "course_id", number(course, "id", 0),
                    "course_name", text(course, "name", ""), "course_progress", progress(call, course),
                    "image_url", images, "is_task", flag(course, "is_task", false), "kind", number(course, "kind", 1)));
        }
        return reply(object("success", 1, "page_number", pages(rows.size(), size), "data", data));
    }

    /**
     * GET my_training/learning_records/?page&size[&course_type1]: the courses the teacher has
     * studied something of, last studied first, with their progress in per cent.
     */
    private Reply learningRecords(Call call) {
        int type = call.intParam("course_type1", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : studiedCourses(call)) {
            if ((type == 0 || number(course, "course_type1", 0) == type) && started(call, course)) {
                rows.add(courseItem(call, course));
            }
        }
        int size = call.intParam("size", 10);
        return reply(object("success", 1, "page_number", pages(rows.size(), size),
                "course_list", array(page(rows, call.intParam("page", 1), size))));
    }

    /**
     * GET my_training/my_information/: the Mine tab's counts: required and elective courses in
     * the study, points to spend, courses studied this month, unread messages.
     */
    private Reply myInformation(Call call) {
        int required = 0;
        int elective = 0;
        int thisMonth = 0;
        String month = LocalDate.now().toString().substring(0, 7);
        for (JsonObject course : studiedCourses(call)) {
            if (flag(course, "is_task", false)) {
                required++;
            } else {
                elective++;
            }
            if (text(study(call, course), "last_time", text(study(call, course), "joined_time", "")).startsWith(month)) {
                thisMonth++;
            }
        }
        int unread = 0;
        for (JsonObject news : store.where("td_news", "user", call.userId())) {
            if (number(news, "status", 0) == 0) {
                unread++;
            }
        }
        return reply(object("success", 1, "is_required", required, "is_elective", elective,
                "total_point", points(call.userId()), "current_month_courses", thisMonth, "news_count", unread));
    }

    /**
     * POST my_training/my_news/ (form page, size): the teacher's messages about their homework,
     * newest first.
     */
    private Reply news(Call call) {
        List<JsonObject> rows = new ArrayList<>(store.where("td_news", "user", call.userId()));
        rows.sort(Comparator.comparing((JsonObject n) -> text(n, "create_time", "")).reversed());
        JsonArray data = new JsonArray();
        int size = call.intParam("size", 10);
        for (JsonObject news : page(rows, call.intParam("page", 1), size)) {
            JsonObject item = news.deepCopy();
            item.remove("user");
            data.add(item);
        }
        return reply(object("success", 1, "page_number", pages(rows.size(), size), "data", data));
    }

    /**
     * learning_game/teacher_list/ {ranking_type 1 (this month)} (GET from the Mine tab, POST from
     * the ranking): the centre's teachers by the points they earned this month, and the
     * teacher's own place.
     */
    private Reply ranking(Call call) {
        String month = LocalDate.now().toString().substring(0, 7);
        int centre = number(call.user(), "centre", 0);
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject user : store.where("users", "centre", centre)) {
            if (!flag(user, "active", true)) {
                continue;
            }
            int value = 0;
            for (JsonObject record : store.where("td_point_records", "user", number(user, "id", 0))) {
                if (text(record, "created_time", "").startsWith(month)) {
                    value += number(record, "value", 0);
                }
            }
            teachers.add(object("teacher_id", number(user, "id", 0), "teacher_name", fullName(user),
                    "teacher_avatar", text(user, "avatar", ""), "total_value", value, "has_worm", 0));
        }
        teachers.sort(Comparator.comparingInt((JsonObject t) -> number(t, "total_value", 0)).reversed()
                .thenComparingInt(t -> number(t, "teacher_id", 0)));
        JsonObject myself = null;
        for (int i = 0; i < teachers.size(); i++) {
            if (number(teachers.get(i), "teacher_id", 0) == call.userId()) {
                myself = teachers.get(i).deepCopy();
                myself.addProperty("rank", i + 1);
            }
        }
        return reply(object("status", 1, "myself_info", myself, "teacher_list", array(teachers)));
    }

    /**
     * GET learning_game/is_use_game/: {use_game (1: the centre has the knowledge-tree game)}.
     */
    private Reply useGame(Call call) {
        return reply(object("use_game", setting("td_use_game", 0)));
    }

    // ---------------------------------------------------------------- points and gifts

    /**
     * GET learning_game/reward_point_info/: {action_type_dict {"1", "2", "3": points waiting to be
     * collected}, left_value (points to spend)}.
     */
    private Reply pointInfo(Call call) {
        JsonObject waiting = object("1", 0, "2", 0, "3", 0);
        for (JsonObject record : store.where("td_point_records", "user", call.userId())) {
            if (!flag(record, "collected", true)) {
                String type = String.valueOf(number(record, "action_type", 0));
                if (waiting.has(type)) {
                    waiting.addProperty(type, waiting.get(type).getAsInt() + number(record, "value", 0));
                }
            }
        }
        return reply(object("action_type_dict", waiting, "left_value", points(call.userId())));
    }

    /**
     * POST learning_game/collect_reward_point/ {action_type 1-3}: the waiting points of the kind
     * are collected. {status 1, value}; 400 when there is nothing to collect.
     */
    private Reply collectPoints(Call call) {
        int type = call.intParam("action_type", 0);
        int value = 0;
        for (JsonObject record : store.where("td_point_records", "user", call.userId())) {
            if (!flag(record, "collected", true) && number(record, "action_type", 0) == type) {
                record.addProperty("collected", true);
                record.addProperty("created_time", now());
                value += number(record, "value", 0);
            }
        }
        if (value == 0) {
            throw new Reply.Failure(400, object("status", 0, "detail", "No points to collect."));
        }
        return reply(object("status", 1, "value", value));
    }

    /**
     * GET reward_point_setting/: {success 1, total, settings}: the ways to earn points.
     */
    private Reply pointSettings(Call call) {
        JsonArray settings = new JsonArray();
        for (JsonObject setting : store.all("td_point_settings")) {
            if (flag(setting, "is_open", true)) {
                settings.add(object("id", number(setting, "id", 0), "action_type", number(setting, "action_type", 0),
                        "action_name", text(setting, "action_name", ""), "value", number(setting, "value", 0),
                        "is_open", true));
            }
        }
        return reply(object("success", 1, "total", points(call.userId()), "settings", settings));
    }

    /**
     * POST traincourse/my_reward_point/ (form page, size): the points collected and spent
     * (action_type 4, a gift), newest first.
     */
    private Reply pointDetail(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : store.where("td_point_records", "user", call.userId())) {
            if (flag(record, "collected", true)) {
                rows.add(object("action_type", number(record, "action_type", 0), "value", number(record, "value", 0),
                        "description", text(record, "description", ""), "course_name", text(record, "course_name", ""),
                        "lesson_name", text(record, "lesson_name", ""), "course_kind", number(record, "course_kind", 0),
                        "created_time", text(record, "created_time", "")));
            }
        }
        for (JsonObject exchange : store.where("td_exchanges", "user", call.userId())) {
            if (number(exchange, "status", 0) != 2) {
                JsonObject reward = store.find("td_rewards", number(exchange, "reward", 0));
                rows.add(object("action_type", 4, "value", number(exchange, "point", 0),
                        "description", "Exchanged for " + (reward == null ? "a gift" : text(reward, "name", "")),
                        "course_name", "", "lesson_name", "", "course_kind", 0,
                        "created_time", text(exchange, "created_time", "")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "created_time", "")).reversed());
        int size = call.intParam("size", 10);
        return reply(object("status", 1, "total", points(call.userId()), "page_number", pages(rows.size(), size),
                "detail", array(page(rows, call.intParam("page", 1), size))));
    }

    /**
     * POST teacher_exchange_application/reward_list/ (form page): the gifts, ten a page, with
     * the teacher's points (total_point).
     */
    private Reply rewards(Call call) {
        List<JsonObject> rows = new ArrayList<>(store.all("td_rewards"));
        JsonArray data = new JsonArray();
        for (JsonObject reward : page(rows, call.intParam("page", 1), 10)) {
            data.add(object("id", number(reward, "id", 0), "name", text(reward, "name", ""),
                    "cover", fileUrl(call, text(reward, "cover", "")), "description", text(reward, "description", ""),
                    "point", number(reward, "point", 0)));
        }
        return reply(object("status", 1, "total_point", points(call.userId()), "current_page", call.intParam("page", 1),
                "page_nums", pages(rows.size(), 10), "data", data));
    }

    /**
     * POST teacher_exchange_application/submit_application/ {id (the gift), note}: asks for the
     * gift with a note; its points are held at once (status 0 waiting). {status 1}; {status 0,
     * msg} when the note is empty or the points do not cover the gift.
     */
    private Reply exchange(Call call) {
        JsonObject reward = store.get("td_rewards", call.intParam("id", -1));
        String note = call.param("note", "").trim();
        if (note.isEmpty()) {
            return reply(object("status", 0, "msg", "Please write a note."));
        }
        int point = number(reward, "point", 0);
        if (points(call.userId()) < point) {
            return reply(object("status", 0, "msg", "Not enough points."));
        }
        store.insert("td_exchanges", object("user", call.userId(), "reward", number(reward, "id", 0), "note", note,
                "point", point, "status", 0, "created_time", now()));
        return reply(object("status", 1));
    }

    /**
     * GET teacher_exchange_application/my_application_list/: {status 1, data}: the teacher's
     * exchanges, newest first.
     */
    private Reply exchanges(Call call) {
        List<JsonObject> rows = new ArrayList<>(store.where("td_exchanges", "user", call.userId()));
        rows.sort(Comparator.comparingInt((JsonObject e) -> number(e, "id", 0)).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject exchange : rows) {
            JsonObject reward = store.find("td_rewards", number(exchange, "reward", 0));
            data.add(object("id", number(exchange, "id", 0), "reward_name", reward == null ? "" : text(reward, "name", ""),
                    "name", reward == null ? "" : text(reward, "name", ""), "cover", reward == null ? "" : fileUrl(call, text(reward, "cover", "")),
                    "note", text(exchange, "note", ""), "point", number(exchange, "point", 0),
                    "status", number(exchange, "status", 0), "created_time", text(exchange, "created_time", "")));
        }
        return reply(object("status", 1, "data", data));
    }

    /**
     * The points a teacher can spend: those collected, less the gifts asked for and not refused.
     */
    int points(int user) {
        int total = 0;
        for (JsonObject record : store.where("td_point_records", "user", user)) {
            if (flag(record, "collected", true)) {
                total += number(record, "value", 0);
            }
        }
        for (JsonObject exchange : store.where("td_exchanges", "user", user)) {
            if (number(exchange, "status", 0) != 2) {
                total -= number(exchange, "point", 0);
            }
        }
        return total;
    }

    // ---------------------------------------------------------------- web pages

    /**
     * The game, medal, forum, blog and dashboard pages: a page for the teacher whose session
     * token is the csrftoken of the address; 403 without one.
     */
    private Reply webPage(Call call) {
        JsonObject user = store.userForToken(call.query.get("csrftoken"));
        if (user == null) {
            return Reply.json(403, Reply.message("detail", "Not signed in."));
        }
        String title;
        switch (call.path) {
            case "/staffdevelopment/game/home/":
                title = "Knowledge tree";
                break;
            case "/staffdevelopment/game/medal/":
                title = "My medals";
                break;
            case "/staffdevelopment/myforum/":
                title = "Forum";
                break;
            case "/staffdevelopment/wpl/":
                title = "Blog";
                break;
            case "/staffdevelopment/staffdetail/":
                title = "Blog post " + call.query.getOrDefault("id", "");
                break;
            default:
                title = "Teacher training";
        }
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + fullName(user) + " &middot; " + points(number(user, "id", 0)) + " points</p></body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject course(int id) {
        JsonObject course = store.get("td_courses", id);
        if (number(course, "status", 1) != 1) {
            throw Reply.Failure.notFound();
        }
        return course;
    }

    private List<JsonObject> published() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : store.all("td_courses")) {
            if (number(course, "status", 1) == 1) {
                rows.add(course);
            }
        }
        return rows;
    }

    private List<JsonObject> lessonsOf(JsonObject course) {
        return sorted(store.where("td_lessons", "course", number(course, "id", 0)), "index");
    }

    private int learners(JsonObject course) {
        return store.where("td_study", "course", number(course, "id", 0)).size();
    }

    private String typeName(JsonObject course, String field) {
        JsonObject type = course.has(field) && !course.get(field).isJsonNull()
                ? store.find("td_course_types", number(course, field, 0)) : null;
        return type == null ? "" : text(type, "name", "");
    }

    private JsonObject study(Call call, JsonObject course) {
        for (JsonObject study : store.where("td_study", "course", number(course, "id", 0))) {
            if (number(study, "user", 0) == call.userId()) {
                return study;
            }
        }
        return null;
    }

    private void join(Call call, JsonObject course) {
        if (study(call, course) == null) {
            store.insert("td_study", object("user", call.userId(), "course", number(course, "id", 0),
                    "joined_time", now(), "last_time", now(), "finished", false));
        }
    }

    private boolean paid(Call call, JsonObject course) {
        for (JsonObject order : store.where("td_orders", "course", number(course, "id", 0))) {
            if (number(order, "user", 0) == call.userId() && number(order, "order_status", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    private JsonObject collection(Call call, int course) {
        for (JsonObject row : store.where("td_collections", "course", course)) {
            if (number(row, "user", 0) == call.userId()) {
                return row;
            }
        }
        return null;
    }

    private JsonObject progressOf(Call call, int content) {
        for (JsonObject progress : store.where("td_progress", "content", content)) {
            if (number(progress, "user", 0) == call.userId()) {
                return progress;
            }
        }
        return null;
    }

    private boolean started(Call call, JsonObject course) {
        for (JsonObject lesson : lessonsOf(course)) {
            if (progressOf(call, number(lesson, "id", 0)) != null) {
                return true;
            }
        }
        return false;
    }

    private boolean allFinished(Call call, JsonObject course) {
        List<JsonObject> lessons = lessonsOf(course);
        for (JsonObject lesson : lessons) {
            JsonObject progress = progressOf(call, number(lesson, "id", 0));
            if (progress == null || !flag(progress, "finished", false)) {
                return false;
            }
        }
        return !lessons.isEmpty();
    }

    /**
     * Per cent of the course's contents finished.
     */
    private int progress(Call call, JsonObject course) {
        List<JsonObject> lessons = lessonsOf(course);
        if (lessons.isEmpty()) {
            return 0;
        }
        int finished = 0;
        for (JsonObject lesson : lessons) {
            JsonObject progress = progressOf(call, number(lesson, "id", 0));
            if (progress != null && flag(progress, "finished", false)) {
                finished++;
            }
        }
        return finished * 100 / lessons.size();
    }

    private JsonObject homeworkOf(Call call, int kind, int target) {
        for (JsonObject homework : store.where("td_homework", "user", call.userId())) {
            if (number(homework, "kind", 1) == kind && number(homework, kind == 1 ? "lesson" : "course", 0) == target) {
                return homework;
            }
        }
        return null;
    }

    private static int homeworkStatus(JsonObject homework) {
        boolean liked = flag(homework, "liked", false);
        boolean commented = !text(homework, "comments", "").isEmpty();
        return liked && commented ? 3 : commented ? 2 : liked ? 1 : 4;
    }

    private static boolean isImageOrVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String end : new String[]{".jpg", ".jpeg", ".png", ".gif", ".webp", ".mp4", ".3gp", ".mov"}) {
            if (lower.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A seed file's address: "seed/..." keys are served from /media/ (made the first time they are
     * asked for); full addresses are kept.
     */
    private String fileUrl(Call call, String value) {
        if (value.isEmpty() || value.startsWith("http")) {
            return value;
        }
        if (store.file(value) == null) {
            store.putFile(value, seedContent(value), value.endsWith(".pdf") ? "application/pdf"
                    : value.endsWith(".mp4") ? "video/mp4" : "image/png");
        }
        return mediaUrl(call, value);
    }

    private static byte[] seedContent(String key) {
        if (key.endsWith(".pdf")) {
            return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                    + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                    + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >> endobj\n"
                    + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
        }
        // a one-pixel PNG stands for pictures and videos alike
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    }

    private static boolean contains(JsonObject row, String field, int value) {
        for (JsonElement element : arrayOf(row, field)) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The row's array field, made (empty) when absent.
     */
    private static JsonArray arrayOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || !value.isJsonArray()) {
            JsonArray array = new JsonArray();
            row.add(field, array);
            return array;
        }
        return value.getAsJsonArray();
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String field) {
        List<JsonObject> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparingInt(r -> number(r, field, 0)));
        return copy;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * Math.max(1, size));
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + Math.max(1, size) - 1) / Math.max(1, size));
    }

    private static String fullName(JsonObject user) {
        return (text(user, "first_name", "") + " " + text(user, "last_name", "")).trim();
    }

    private int setting(String key, int fallback) {
        JsonElement value = store.value(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private String settingText(String key, String fallback) {
        JsonElement value = store.value(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static String now() {
        return TIME.format(LocalDateTime.now());
    }

    /**
     * A 200 reply written as the real backend writes JSON: ", " between items and ": " after
     * names (the app looks for "\"status\": 1" in some replies).
     */
    private static Reply reply(JsonElement json) {
        StringBuilder out = new StringBuilder();
        write(json, out);
        return Reply.bytes(out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void write(JsonElement json, StringBuilder out) {
        if (json == null || json.isJsonNull()) {
            out.append("null");
        } else if (json.isJsonObject()) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                if (!first) {
                    out.append(", ");
                }
                first = false;
                out.append(new JsonPrimitive(entry.getKey())).append(": ");
                write(entry.getValue(), out);
            }
            out.append('}');
        } else if (json.isJsonArray()) {
            out.append('[');
            boolean first = true;
            for (JsonElement element : json.getAsJsonArray()) {
                if (!first) {
                    out.append(", ");
                }
                first = false;
                write(element, out);
            }
            out.append(']');
        } else {
            out.append(json);
        }
    }
}
