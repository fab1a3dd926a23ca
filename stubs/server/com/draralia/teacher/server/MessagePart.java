// Stand-in for the app's REST backend (see StandIn): the Commbook part (parent chats, group chats,
// mass messages, happenings and announcements, weekly updates).
package com.draralia.teacher.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Tables (seed-message.json):
 * <ul>
 * <li>commbook_messages: one parent conversation message {student, sender_type "teacher" or
 * "guardian", sender (user or guardian id), content, content_type, key (an upload still to come),
 * audio_length, obj_id, is_read, recalled, is_replay, replay_to, create_time}.</li>
 * <li>group_chats {group_name, create_by, teachers, students, privates (muted students),
 * muted_by (users who turned notifications off)}; group_messages {group, created_by, content,
 * content_type, key, audio_length, recall, is_replay, replay_to, created_time, read_by, at}.</li>
 * <li>happenings and announcements {title, text, created_by, last_update, status (words for
 * happenings, "1" sent or "0" draft for announcements), images, attachment [{name, url}], classes,
 * teacher_reads, student_reads, h5_url (an announcement's page here)}; weekly_updates the same.
 * The home part's announcement screens read the announcements table too.</li>
 * <li>emoji_packages {name, cover_url, emojis [{id, desc, thumbnail_image_url, image_url}]}.</li>
 * </ul>
 */
public class MessagePart extends Part {

    @Override
    protected void routes(Routes routes) {
        // job 1: conversations per class
        routes.get("/api/teacher/{id}/commbook/", this::commbookList);
        routes.get("/api/groupchat/", this::groupList);
        routes.post("/api/groupchat/", this::createGroup);
        routes.post("/api/commbookv2/{id}/markasread/", this::markAsRead);
        routes.post("/api/reset_read_count/", this::resetGroupReadCount);
        // job 2: one-to-one chat
        routes.get("/api/student/{id}/commbookv2/", this::chatMessages);
        routes.post("/api/commbookv2/", this::sendText);
        routes.post("/api/commbookv2/send_gif/", this::sendGif);
        routes.post("/api/commbookv2/qiniu_token_v2/", this::chatUploadToken);
        routes.post("/api/commbookv2/upload_callback/", this::chatUploadCallback);
        routes.any("/api/commbookv2/{id}/recall/", this::recallChatMessage);
        routes.get("/api/commbookv2/app/emoji_package/", this::emojiPackages);
        routes.get("/api/commbookv2/app/teacher/share_type/detail/", this::shareTypeDetail);
        routes.post("/api/core/youdao-translate/", this::translate);
        // job 3 and 4: group chats
        routes.get("/api/group_messages/", this::groupMessages);
        routes.post("/api/group_messages/", this::sendGroupMessage);
        routes.post("/api/group_messages/{id}/recall/", this::recallGroupMessage);
        routes.post("/api/group_messages/{id}/qiniu_token_v2/", this::groupUploadToken);
        routes.post("/api/group_messages/upload_callback/", this::groupUploadCallback);
        routes.post("/api/set_group_at_mark/", this::setAtMark);
        routes.get("/api/group_messages/settings/", this::groupSettings);
        routes.post("/api/group_messages/settings/", this::saveGroupSettings);
        routes.any("/api/groupchat/{id}/", this::groupChat);
        routes.get("/api/commbookv2/teachers/", this::teachersByClass);
        routes.get("/api/enrichment/course/teacher/", this::courseTeachers);
        // job 5: one message to many parents
        routes.get("/api/accounts/teacher/klasses/", this::teacherClasses);
        routes.post("/api/commbookv2/batch_send_message/", this::batchSend);
        routes.post("/api/commbookv2/batch_save_upload_key/", this::batchSaveUploadKey);
        // job 6: happenings and announcements
        routes.get("/api/happeningsv2/", this::happeningList);
        routes.get("/api/happenings/happening_student_read_list/", this::happeningReadList);
        routes.get("/api/happenings/{id}/", this::happeningDetail);
        routes.any("/api/happenings/{id}/{action}/", this::happeningAction);
        routes.post("/api/announcement/newannouncement/confirm_teacher_read/", this::confirmTeacherRead);
        routes.get("/api/announcement/newannouncement/student_read_list/", this::announcementReadList);
        routes.post("/api/announcements/{id}/{action}/", this::announcementAction);
        routes.get("/announcements/{page}", this::announcementPage);
        // job 7: weekly updates
        routes.get("/api/weeklyupdates/", this::weeklyUpdateList);
        routes.get("/api/weeklyupdates/{id}/", this::weeklyUpdateDetail);
        routes.any("/api/weeklyupdates/{id}/{action}/", this::weeklyUpdateAction);
    }

    // ================================================================ job 1: conversation list

    /**
     * GET /api/teacher/{id}/commbook/: the teacher's students, each with the latest message of
     * their conversation and the count of parents' messages not read yet. klass_schedule, when
     * sent, keeps one class.
     */
    private Reply commbookList(Call call) {
        JsonObject teacher = store.get("users", call.pathInt("id"));
        int onlyClass = call.intParam("klass_schedule", -100);
        JsonArray rows = new JsonArray();
        for (JsonObject klass : classesOf(teacher)) {
            int classId = number(klass, "id", 0);
            if (onlyClass != -100 && onlyClass != classId) {
                continue;
            }
            for (JsonObject student : store.where("students", "class", classId)) {
                List<JsonObject> messages = visibleMessages(number(student, "id", 0));
                JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                int unread = 0;
                for (JsonObject message : messages) {
                    if (fromGuardian(message) && number(message, "is_read", 1) == 0 && !flag(message, "recalled", false)) {
                        unread++;
                    }
                }
                rows.add(object(
                        "student_id", number(student, "id", 0),
                        "name", text(student, "fullname", ""),
                        "avatar", HomePart.absolute(call, text(student, "avatar", "")),
                        "student_class", classId,
                        "class_name", text(klass, "name", ""),
                        "content", last == null ? "" : lastText(call, last),
                        "content_type", last == null ? "" : text(last, "content_type", "text"),
                        "create_time", last == null ? "" : String.valueOf(epochSeconds(text(last, "create_time", ""))),
                        "count", unread,
                        "is_klass_schedule", 0,
                        "is_pre_enrolled", flag(student, "pre_enrolled", false)));
            }
        }
        return Reply.ok(object("status", 1, "commbook", rows));
    }

    /**
     * GET /api/groupchat/: the group chats the user is in, with the latest message and the
     * user's unread count.
     */
    private Reply groupList(Call call) {
        JsonArray rows = new JsonArray();
        for (JsonObject group : store.all("group_chats")) {
            if (!isMember(group, call.userId())) {
                continue;
            }
            int groupId = number(group, "id", 0);
            List<JsonObject> messages = store.where("group_messages", "group", groupId);
            JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            int unread = 0;
            boolean at = false;
            for (JsonObject message : messages) {
                if (number(message, "created_by", 0) != call.userId() && !contains(message, "read_by", call.userId())) {
                    unread++;
                    at |= contains(message, "at", call.userId()) || contains(message, "at", -1);
                }
            }
            JsonArray avatars = new JsonArray();
            for (JsonElement teacherId : group.getAsJsonArray("teachers")) {
                JsonObject teacher = store.find("users", teacherId.getAsInt());
                if (teacher != null) {
                    avatars.add(HomePart.absolute(call, text(teacher, "avatar", "")));
                }
            }
            JsonObject sender = last == null ? null : store.find("users", number(last, "created_by", 0));
            rows.add(object(
                    "group_name_id", groupId,
                    "group_name", text(group, "group_name", ""),
                    "avatar_list", avatars,
                    "sender", sender == null ? "" : HomePart.fullName(sender),
                    "message", last == null ? "" : (flag(last, "recall", false) ? "" : text(last, "content", "")),
                    "content_type", last == null ? "" : text(last, "content_type", "text"),
                    "unread", unread,
                    "is_private", contains(group, "privates", call.userId()),
                    "is_at", at));
        }
        return Reply.ok(rows);
    }

    /**
     * POST /api/commbookv2/{id}/markasread/ {students}: the parents' messages of these students
     * are read now.
     */
    private Reply markAsRead(Call call) {
        JsonElement students = call.json().get("students");
        if (students == null || !students.isJsonArray()) {
            throw Reply.Failure.badRequest("students is required");
        }
        int marked = 0;
        for (JsonElement studentId : students.getAsJsonArray()) {
            for (JsonObject message : store.where("commbook_messages", "student", studentId.getAsInt())) {
                if (fromGuardian(message) && number(message, "is_read", 1) == 0) {
                    message.addProperty("is_read", 1);
                    marked++;
                }
            }
        }
        return Reply.ok(object("status", 1, "marked", marked));
    }

    /**
     * POST /api/reset_read_count/ {group_info_id_list}: every message of these groups is read by
     * the user.
     */
    private Reply resetGroupReadCount(Call call) {
        JsonElement groups = call.json().get("group_info_id_list");
        if (groups == null || !groups.isJsonArray()) {
            throw Reply.Failure.badRequest("group_info_id_list is required");
        }
        for (JsonElement groupId : groups.getAsJsonArray()) {
            for (JsonObject message : store.where("group_messages", "group", groupId.getAsInt())) {
                markRead(message, call.userId());
            }
        }
        return Reply.ok(object("status", 1));
    }

    // ================================================================ job 2: one-to-one chat

    /**
     * GET /api/student/{id}/commbookv2/?before=&after=: the conversation, oldest first; "after"
     * gives the messages newer than that id, "before" the 20 before it, neither the latest 20.
     * Reading it marks the parents' messages read.
     */
    private Reply chatMessages(Call call) {
        int studentId = call.pathInt("id");
        store.get("students", studentId);
        int before = call.intParam("before", -1);
        int after = call.intParam("after", -1);
        List<JsonObject> all = visibleMessages(studentId);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject message : all) {
            int id = number(message, "id", 0);
            if ((after == -1 || id > after) && (before == -1 || id < before)) {
                page.add(message);
            }
        }
        if (after == -1 && page.size() > 20) {
            page = page.subList(page.size() - 20, page.size());
        }
        JsonArray results = new JsonArray();
        for (JsonObject message : page) {
            results.add(chatMessageJson(call, message));
            if (fromGuardian(message)) {
                message.addProperty("is_read", 1);
            }
        }
        return Reply.ok(object("next", null, "previous", null, "results", results));
    }

    /**
     * POST /api/commbookv2/ {student, content, is_replay, replay_to}: a text message.
     */
    private Reply sendText(Call call) {
        JsonObject message = newChatMessage(call, "text");
        message.addProperty("content", call.require("content"));
        store.insert("commbook_messages", message);
        return Reply.created(chatMessageJson(call, message));
    }

    /**
     * POST /api/commbookv2/send_gif/ {student, content (the sticker url), obj_id}.
     */
    private Reply sendGif(Call call) {
        JsonObject message = newChatMessage(call, "gif");
        message.addProperty("content", call.require("content"));
        message.addProperty("obj_id", call.intParam("obj_id", 0));
        store.insert("commbook_messages", message);
        return Reply.created(chatMessageJson(call, message));
    }

    /**
     * POST /api/commbookv2/qiniu_token_v2/ {student, content (the file name), audio_length}:
     * upload credentials for a photo, video, voice note or PDF. The message is kept with the
     * upload's key and shows in the conversation once the file has arrived.
     */
    private Reply chatUploadToken(Call call) {
        String name = call.require("content");
        JsonObject message = newChatMessage(call, contentType(name));
        String key = "commbook/" + number(message, "student", 0) + "/" + System.nanoTime() + "-" + safeName(name);
        message.addProperty("content", name);
        message.addProperty("filename", name);
        message.addProperty("key", key);
        if (call.param("audio_length") != null) {
            message.addProperty("audio_length", call.param("audio_length"));
        }
        store.insert("commbook_messages", message);
        JsonObject reply = UploadPart.qiniuToken(call, key);
        reply.addProperty("callback_url", "/api/commbookv2/upload_callback/");
        reply.addProperty("callback_url_data", String.valueOf(number(message, "id", 0)));
        return Reply.ok(reply);
    }

    /**
     * POST /api/commbookv2/upload_callback/ {data: message id}: the S3 way's word that the file
     * is stored.
     */
    private Reply chatUploadCallback(Call call) {
        JsonObject message = store.get("commbook_messages", Integer.parseInt(call.require("data")));
        return Reply.ok(chatMessageJson(call, message));
    }

    /**
     * PUT (or GET) /api/commbookv2/{id}/recall/: the sender takes a message back within five
     * minutes; a principal at any time.
     */
    private Reply recallChatMessage(Call call) {
        JsonObject message = store.get("commbook_messages", call.pathInt("id"));
        boolean own = "teacher".equals(text(message, "sender_type", "")) && number(message, "sender", 0) == call.userId();
        boolean principal = "Principal".equals(text(call.user(), "type", ""));
        long age = System.currentTimeMillis() / 1000 - epochSeconds(text(message, "create_time", ""));
        if (!principal && (!own || age > 300)) {
            return Reply.json(403, object("recalled", false, "detail", "This message can no longer be recalled."));
        }
        message.addProperty("recalled", true);
        return Reply.ok(object("recalled", true, "id", number(message, "id", 0)));
    }

    /**
     * GET /api/commbookv2/app/emoji_package/: the sticker packages.
     */
    private Reply emojiPackages(Call call) {
        JsonArray packages = new JsonArray();
        for (JsonObject pkg : store.all("emoji_packages")) {
            JsonObject copy = pkg.deepCopy();
            copy.addProperty("cover_url", HomePart.absolute(call, text(pkg, "cover_url", "")));
            for (JsonElement emoji : copy.getAsJsonArray("emojis")) {
                JsonObject e = emoji.getAsJsonObject();
                e.addProperty("image_url", HomePart.absolute(call, text(e, "image_url", "")));
                e.addProperty("thumbnail_image_url", HomePart.absolute(call, text(e, "thumbnail_image_url", "")));
            }
            packages.add(copy);
        }
        return Reply.ok(object("status", 1, "data", packages));
    }

    /**
     * GET /api/commbookv2/app/teacher/share_type/detail/?content_type=&obj_id=: the happening or
     * announcement a shared card in the chat points to.
     */
    private Reply shareTypeDetail(Call call) {
        int id = call.intParam("obj_id", 0);
        boolean announcement = "announcement".equals(call.param("content_type"));
        JsonObject row = store.find(announcement ? "announcements" : "happenings", id);
        if (row == null) {
            return Reply.ok(object("status", 0));
        }
        return Reply.ok(object("status", 1, "data", happeningRecord(call, row, announcement)));
    }

    /**
     * POST /api/core/youdao-translate/ {content}: the translation service cannot be had here; the
     * stand-in answers with the text marked as translated.
     */
    private Reply translate(Call call) {
        return Reply.ok(object("result", "[EN] " + call.require("content")));
    }

    // ================================================================ job 3: group chat

    /**
     * GET /api/group_messages/?group_info_id=&chat_id=&only_new=: the group's messages, oldest
     * first; with chat_id the 20 before it, or with only_new the ones after it. Reading marks
     * them read by the user.
     */
    private Reply groupMessages(Call call) {
        JsonObject group = store.get("group_chats", Integer.parseInt(call.require("group_info_id")));
        requireMember(group, call);
        int chatId = call.intParam("chat_id", -1);
        boolean onlyNew = "true".equalsIgnoreCase(call.param("only_new", ""));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject message : store.where("group_messages", "group", number(group, "id", 0))) {
            if (!uploaded(message)) {
                continue;
            }
            int id = number(message, "id", 0);
            if (chatId == -1 || (onlyNew ? id > chatId : id < chatId)) {
                page.add(message);
            }
        }
        if (!onlyNew && page.size() > 20) {
            page = page.subList(page.size() - 20, page.size());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject message : page) {
            rows.add(groupMessageJson(call, message));
            markRead(message, call.userId());
        }
        return Reply.ok(rows);
    }

    /**
     * POST /api/group_messages/ {group_info_id, content, content_type, obj_id, is_replay,
     * replay_to}: a text or sticker message; muted members are refused.
     */
    private Reply sendGroupMessage(Call call) {
        JsonObject group = store.get("group_chats", Integer.parseInt(call.require("group_info_id")));
        requireMember(group, call);
        JsonObject message = newGroupMessage(call, group, call.param("content_type", "text"));
        message.addProperty("content", call.require("content"));
        message.addProperty("obj_id", call.intParam("obj_id", 0));
        store.insert("group_messages", message);
        return Reply.created(groupMessageJson(call, message));
    }

    /**
     * POST /api/group_messages/{id}/recall/: as for the one-to-one chat.
     */
    private Reply recallGroupMessage(Call call) {
        JsonObject message = store.get("group_messages", call.pathInt("id"));
        boolean own = number(message, "created_by", 0) == call.userId();
        boolean principal = "Principal".equals(text(call.user(), "type", ""));
        long age = System.currentTimeMillis() / 1000 - epochSeconds(text(message, "created_time", ""));
        if (!principal && (!own || age > 300)) {
            return Reply.json(403, object("recalled", false, "detail", "This message can no longer be recalled."));
        }
        message.addProperty("recall", true);
        return Reply.ok(object("recalled", true, "id", number(message, "id", 0)));
    }

    /**
     * POST /api/group_messages/{id}/qiniu_token_v2/ {file_name, content_type, audio_length}:
     * credentials for a file message of group {id}.
     */
    private Reply groupUploadToken(Call call) {
        JsonObject group = store.get("group_chats", call.pathInt("id"));
        requireMember(group, call);
        String name = call.param("file_name", call.param("content", "file"));
        JsonObject message = newGroupMessage(call, group, call.param("content_type", contentType(name)));
        String key = "group/" + number(group, "id", 0) + "/" + System.nanoTime() + "-" + safeName(name);
        message.addProperty("content", name);
        message.addProperty("real_filename", name);
        message.addProperty("key", key);
        if (call.param("audio_length") != null) {
            message.addProperty("audio_length", call.param("audio_length"));
        }
        store.insert("group_messages", message);
        JsonObject reply = UploadPart.qiniuToken(call, key);
        reply.addProperty("callback_url", "/api/group_messages/upload_callback/");
        reply.addProperty("callback_url_data", String.valueOf(number(message, "id", 0)));
        return Reply.ok(reply);
    }

    private Reply groupUploadCallback(Call call) {
        JsonObject message = store.get("group_messages", Integer.parseInt(call.require("data")));
        return Reply.ok(groupMessageJson(call, message));
    }

    /**
     * POST /api/set_group_at_mark/ {group_info_id, user_id_list}: the user's latest message in
     * the group mentions these members (-1 for everyone).
     */
    private Reply setAtMark(Call call) {
        JsonObject group = store.get("group_chats", Integer.parseInt(call.require("group_info_id")));
        JsonElement ids = call.json().get("user_id_list");
        JsonObject latest = null;
        for (JsonObject message : store.where("group_messages", "group", number(group, "id", 0))) {
            if (number(message, "created_by", 0) == call.userId()) {
                latest = message;
            }
        }
        if (latest == null || ids == null || !ids.isJsonArray()) {
            throw Reply.Failure.badRequest("nothing to mark");
        }
        latest.add("at", ids.deepCopy());
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/group_messages/settings/?group_info=: whether the user gets the group's messages
     * as notifications; POST {group_info, allow_msg} changes it.
     */
    private Reply groupSettings(Call call) {
        JsonObject group = store.get("group_chats", Integer.parseInt(call.require("group_info")));
        return Reply.ok(object("group_info", number(group, "id", 0), "allow_msg", !contains(group, "muted_by", call.userId())));
    }

    private Reply saveGroupSettings(Call call) {
        JsonObject group = store.get("group_chats", Integer.parseInt(call.require("group_info")));
        boolean allow = Boolean.parseBoolean(call.require("allow_msg"));
        setMember(group, "muted_by", call.userId(), !allow);
        return Reply.ok(object("group_info", number(group, "id", 0), "allow_msg", allow));
    }

    // ================================================================ job 4: manage a group

    /**
     * POST /api/groupchat/ {teachers, students, group_name}: a new group, the user its manager.
     */
    private Reply createGroup(Call call) {
        JsonObject body = call.json();
        JsonArray teachers = ids(body.get("teachers"));
        JsonArray students = ids(body.get("students"));
        if (teachers.size() == 0 && students.size() == 0) {
            throw Reply.Failure.badRequest("Choose at least one member.");
        }
        if (!contains(teachers, call.userId())) {
            teachers.add(call.userId());
        }
        String name = text(body, "group_name", "");
        if (name.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (JsonElement id : students) {
                JsonObject student = store.find("students", id.getAsInt());
                if (student != null && names.size() < 3) {
                    names.add(text(student, "fullname", ""));
                }
            }
            name = names.isEmpty() ? "Teachers" : String.join(", ", names);
        }
        JsonObject group = store.insert("group_chats", object("group_name", name, "create_by", call.userId(),
                "teachers", teachers, "students", students, "privates", new JsonArray(), "muted_by", new JsonArray()));
        return Reply.created(object("group_id", number(group, "id", 0), "group_name", name));
    }

    /**
     * /api/groupchat/{id}/: GET the members; DELETE dismisses the group (its manager only);
     * POST, PUT or PATCH change it by "type": 1 rename (group_name), 2 add teachers, 3 remove
     * teachers, 4 add students, 5 remove students, 6 mute and 7 unmute students (privates).
     */
    private Reply groupChat(Call call) {
        JsonObject group = store.get("group_chats", call.pathInt("id"));
        requireMember(group, call);
        boolean manager = number(group, "create_by", 0) == call.userId();
        switch (call.method) {
            case "GET":
                return Reply.ok(groupDetail(call, group));
            case "DELETE":
                if (!manager) {
                    throw new Reply.Failure(403, object("detail", "Only the group's manager can dismiss it."));
                }
                store.delete("group_chats", number(group, "id", 0));
                store.all("group_messages").removeAll(store.where("group_messages", "group", number(group, "id", 0)));
                return Reply.noContent();
            default:
                break;
        }
        JsonObject body = call.json();
        int type = call.intParam("type", 0);
        // who joined (2, 4) or was muted (6): told to the group in a notice
        List<String> names = new ArrayList<>();
        switch (type) {
            case 1:
                String name = call.require("group_name").trim();
                group.addProperty("group_name", name);
                break;
            case 2:
            case 3:
                for (JsonElement id : ids(body.get("teachers"))) {
                    JsonObject teacher = store.find("users", id.getAsInt());
                    if (teacher != null && id.getAsInt() != number(group, "create_by", 0)) {
                        setMember(group, "teachers", id.getAsInt(), type == 2);
                        names.add(HomePart.fullName(teacher));
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                String field = type <= 5 ? "students" : "privates";
                for (JsonElement id : ids(body.get(field))) {
                    JsonObject student = store.find("students", id.getAsInt());
                    if (student != null) {
                        setMember(group, field, id.getAsInt(), type == 4 || type == 6);
                        names.add(text(student, "fullname", ""));
                    }
                }
                break;
            default:
                throw Reply.Failure.badRequest("unknown type");
        }
        if ((type == 2 || type == 4 || type == 6) && !names.isEmpty()) {
            JsonObject notice = newGroupMessage(call, group, "notice");
            notice.addProperty("content", String.join(", ", names));
            notice.addProperty("is_private", type == 6);
            store.insert("group_messages", notice);
        }
        return Reply.ok(groupDetail(call, group));
    }

    private JsonObject groupDetail(Call call, JsonObject group) {
        int managerId = number(group, "create_by", 0);
        JsonArray teachers = new JsonArray();
        JsonArray users = new JsonArray();
        JsonObject creator = null;
        for (JsonElement id : group.getAsJsonArray("teachers")) {
            JsonObject user = store.find("users", id.getAsInt());
            if (user == null) {
                continue;
            }
            JsonObject member = object("id", number(user, "id", 0), "name", HomePart.fullName(user),
                    "avatar", HomePart.absolute(call, text(user, "avatar", "")), "type", "teacher");
            users.add(member.deepCopy());
            if (number(user, "id", 0) == managerId) {
                creator = member;
            } else {
                teachers.add(member);
            }
        }
        JsonArray students = new JsonArray();
        JsonArray privates = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("students")) {
            JsonObject student = store.find("students", id.getAsInt());
            if (student == null) {
                continue;
            }
            boolean muted = contains(group, "privates", id.getAsInt());
            JsonObject member = object("id", number(student, "id", 0), "name", text(student, "fullname", ""),
                    "avatar", HomePart.absolute(call, text(student, "avatar", "")), "type", "student", "isPrivate", muted);
            students.add(member);
            if (muted) {
                privates.add(member.deepCopy());
            }
            // the parents take part in the chat under 1000 + their guardian id, as in messages
            for (JsonElement guardianId : ids(student.get("guardians"))) {
                JsonObject guardian = store.find("guardians", guardianId.getAsInt());
                if (guardian != null) {
                    users.add(object("id", 1000 + number(guardian, "id", 0),
                            "name", text(guardian, "name", "") + " (" + text(student, "fullname", "") + ")",
                            "avatar", HomePart.absolute(call, text(guardian, "avatar", "")), "type", "guardian"));
                }
            }
        }
        return object("id", number(group, "id", 0), "group_name", text(group, "group_name", ""),
                "create_by", creator == null ? object("id", managerId, "name", "") : creator,
                "teachers", teachers, "students", new JsonArray(), "all_student", students, "privates", privates,
                "user", users);
    }

    /**
     * GET /api/commbookv2/teachers/: the centre's teachers grouped by class.
     */
    private Reply teachersByClass(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonObject klass : store.where("classes", "centre", number(call.user(), "centre", 0))) {
            JsonArray teachers = new JsonArray();
            for (JsonElement id : klass.getAsJsonArray("teachers")) {
                JsonObject user = store.find("users", id.getAsInt());
                if (user != null && flag(user, "active", true)) {
                    teachers.add(object("teacher_id", number(user, "id", 0), "teacher_name", HomePart.fullName(user),
                            "teacher_avatar", HomePart.absolute(call, text(user, "avatar", ""))));
                }
            }
            groups.add(object("className", text(klass, "name", ""), "teacherList", teachers));
        }
        return Reply.ok(object("status", 1, "data", groups));
    }

    /**
     * GET /api/enrichment/course/teacher/: every active teacher of the centre (interest centres).
     */
    private Reply courseTeachers(Call call) {
        JsonArray teachers = new JsonArray();
        for (JsonObject user : store.where("users", "centre", number(call.user(), "centre", 0))) {
            if (flag(user, "active", true)) {
                teachers.add(object("id", number(user, "id", 0), "name", HomePart.fullName(user)));
            }
        }
        return Reply.ok(object("teacher_list", teachers));
    }

    // ================================================================ job 5: mass messages

    /**
     * GET /api/accounts/teacher/klasses/?pre_enrolled=1&include_student=1: the teacher's classes
     * with their students; with pre_enrolled=1 only the children enrolled for a later start.
     */
    private Reply teacherClasses(Call call) {
        boolean preEnrolled = call.intParam("pre_enrolled", 0) == 1;
        JsonArray classes = new JsonArray();
        for (JsonObject klass : classesOf(call.user())) {
            JsonArray students = new JsonArray();
            for (JsonObject student : store.where("students", "class", number(klass, "id", 0))) {
                if (preEnrolled && !flag(student, "pre_enrolled", false)) {
                    continue;
                }
                String avatar = HomePart.absolute(call, text(student, "avatar", ""));
                students.add(object("id", number(student, "id", 0), "fullname", text(student, "fullname", ""),
                        "avatar", avatar, "thumb", avatar, "is_pre_enrolled", flag(student, "pre_enrolled", false)));
            }
            if (preEnrolled && students.size() == 0) {
                continue;
            }
            classes.add(object("id", number(klass, "id", 0), "class_id", number(klass, "id", 0),
                    "name", text(klass, "name", ""), "students", students));
        }
        return Reply.ok(object("status", 1, "data", classes));
    }

    /**
     * POST /api/commbookv2/batch_send_message/ {content, students [{id, klass_schedule}]}: the
     * text goes into each student's conversation.
     */
    private Reply batchSend(Call call) {
        String content = call.require("content");
        JsonArray students = massStudents(call);
        for (JsonElement student : students) {
            JsonObject message = newChatMessage(call, "text", student.getAsJsonObject().get("id").getAsInt());
            message.addProperty("content", content);
            message.addProperty("batch", true);
            store.insert("commbook_messages", message);
        }
        return Reply.ok(object("status", 1, "content", content, "count", students.size()));
    }

    /**
     * POST /api/commbookv2/batch_save_upload_key/ {key, filename, audio_length, students}: a file
     * uploaded once goes into each student's conversation.
     */
    private Reply batchSaveUploadKey(Call call) {
        String key = call.require("key");
        if (store.file(key) == null) {
            throw Reply.Failure.badRequest("no file was uploaded under this key");
        }
        String name = call.param("filename", key);
        for (JsonElement student : massStudents(call)) {
            JsonObject message = newChatMessage(call, contentType(name), student.getAsJsonObject().get("id").getAsInt());
            message.addProperty("content", name);
            message.addProperty("filename", name);
            message.addProperty("key", key);
            if (call.param("audio_length") != null) {
                message.addProperty("audio_length", call.param("audio_length"));
            }
            message.addProperty("batch", true);
            store.insert("commbook_messages", message);
        }
        return Reply.ok(object("status", 1, "image_url", mediaUrl(call, key)));
    }

    private JsonArray massStudents(Call call) {
        JsonElement students = call.json().get("students");
        if (students == null || !students.isJsonArray() || students.getAsJsonArray().size() == 0) {
            throw Reply.Failure.badRequest("Choose at least one student.");
        }
        for (JsonElement student : students.getAsJsonArray()) {
            store.get("students", student.getAsJsonObject().get("id").getAsInt());
        }
        return students.getAsJsonArray();
    }

    // ================================================================ job 6: happenings

    /**
     * GET /api/happeningsv2/?page=&search=: happenings and announcements of the centre, newest
     * first, ten a page; a teacher sees only shared ones and their own.
     */
    private Reply happeningList(Call call) {
        String search = call.param("search", call.param("keyword", "")).toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        Set<JsonObject> announcements = Collections.newSetFromMap(new IdentityHashMap<>());
        for (String table : new String[]{"happenings", "announcements"}) {
            for (JsonObject row : store.all(table)) {
                if (!visibleTo(row, call.user())) {
                    continue;
                }
                if (!search.isEmpty() && !text(row, "title", "").toLowerCase().contains(search)
                        && !text(row, "text", "").toLowerCase().contains(search)) {
                    continue;
                }
                rows.add(row);
                if (table.equals("announcements")) {
                    announcements.add(row);
                }
            }
        }
        rows.sort((a, b) -> lastUpdate(b).compareTo(lastUpdate(a)));
        int page = Math.max(1, call.intParam("page", 1));
        int totalPages = Math.max(1, (rows.size() + 9) / 10);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            results.add(happeningRecord(call, rows.get(i), announcements.contains(rows.get(i))));
        }
        return Reply.ok(object("count", rows.size(), "page", page, "total_page", totalPages,
                "next", page < totalPages ? call.baseUrl() + "/api/happeningsv2/?page=" + (page + 1) : null,
                "previous", page > 1 ? call.baseUrl() + "/api/happeningsv2/?page=" + (page - 1) : null,
                "results", results));
    }

    /**
     * GET /api/happenings/{id}/: one happening with its images.
     */
    private Reply happeningDetail(Call call) {
        JsonObject row = store.get("happenings", call.pathInt("id"));
        return Reply.ok(detailJson(call, row));
    }

    /**
     * /api/happenings/{id}/{action}/: approve (submitted to approved), share (approved to shared),
     * reject (to "to be revised"), unshare (shared to approved); managers only.
     */
    private Reply happeningAction(Call call) {
        JsonObject row = store.get("happenings", call.pathInt("id"));
        return Reply.ok(changeStatus(call, row, "happenings"));
    }

    /**
     * POST /api/announcement/newannouncement/confirm_teacher_read/ {announcement_id}: the user has
     * read the happening or announcement.
     */
    private Reply confirmTeacherRead(Call call) {
        int id = Integer.parseInt(call.require("announcement_id"));
        JsonObject row = store.find("announcements", id);
        if (row == null) {
            row = store.get("happenings", id);
        }
        setMember(row, "teacher_reads", call.userId(), true);
        return Reply.ok(object("status", 1));
    }

    /**
     * GET /api/happenings/happening_student_read_list/?id= and
     * /api/announcement/newannouncement/student_read_list/?id=: per class, the students it went
     * to, each with whether their parents have read it, and the counts.
     */
    private Reply happeningReadList(Call call) {
        return Reply.ok(readList(call, store.get("happenings", Integer.parseInt(call.require("id")))));
    }

    private Reply announcementReadList(Call call) {
        return Reply.ok(readList(call, store.get("announcements", Integer.parseInt(call.require("id")))));
    }

    /**
     * POST /api/announcements/{id}/recall/ or /send/: a sent announcement back to draft, or a
     * draft out to the parents; managers only.
     */
    private Reply announcementAction(Call call) {
        JsonObject row = store.get("announcements", call.pathInt("id"));
        requireManager(call, "happenings");
        String action = call.pathParam("action");
        if ("recall".equals(action)) {
            row.addProperty("status", "0");
        } else if ("send".equals(action)) {
            row.addProperty("status", "1");
        } else {
            throw Reply.Failure.notFound();
        }
        row.addProperty("last_update", isoNow());
        return Reply.ok(object("success", 1, "status", "recall".equals(action) ? "Recall" : "Send"));
    }

    /**
     * GET /announcements/ID.html (an announcement's h5_url; no login): the page the web screen
     * opens, made from the stored announcement's title and text (HTML, as the app shows it).
     */
    private Reply announcementPage(Call call) {
        JsonObject row = store.first("announcements", "h5_url", call.path);
        if (row == null) {
            throw Reply.Failure.notFound();
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text(row, "title", "")
                + "</title></head><body><h1>" + text(row, "title", "") + "</h1>" + text(row, "text", "") + "</body></html>";
        return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ================================================================ job 7: weekly updates

    /**
     * GET /api/weeklyupdates/?page=: ten a page, newest first; a teacher sees only shared ones
     * and their own.
     */
    private Reply weeklyUpdateList(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all("weekly_updates")) {
            if (visibleTo(row, call.user())) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "last_update", "").compareTo(text(a, "last_update", "")));
        int page = Math.max(1, call.intParam("page", 1));
        int totalPages = Math.max(1, (rows.size() + 9) / 10);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            JsonObject row = rows.get(i);
            JsonObject author = store.find("users", number(row, "created_by", 0));
            results.add(object("id", number(row, "id", 0), "title", text(row, "title", ""),
                    "last_update", text(row, "last_update", ""), "status", text(row, "status", ""),
                    "share_status", text(row, "status", "").startsWith("share") ? "1" : "0",
                    "image_list", imageList(call, row),
                    "classes_name_list", classNames(row),
                    "last_update_by", object("id", number(row, "created_by", 0),
                            "avatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", "")))));
        }
        return Reply.ok(object("count", rows.size(),
                "next", page < totalPages ? call.baseUrl() + "/api/weeklyupdates/?page=" + (page + 1) : null,
                "previous", page > 1 ? call.baseUrl() + "/api/weeklyupdates/?page=" + (page - 1) : null,
                "results", results));
    }

    private Reply weeklyUpdateDetail(Call call) {
        return Reply.ok(detailJson(call, store.get("weekly_updates", call.pathInt("id"))));
    }

    /**
     * /api/weeklyupdates/{id}/{action}/: approve, share, reject, unshare, as for happenings.
     */
    private Reply weeklyUpdateAction(Call call) {
        JsonObject row = store.get("weekly_updates", call.pathInt("id"));
        return Reply.ok(changeStatus(call, row, "weeklyupdatev2"));
    }

    // ================================================================ happenings and updates

    private JsonObject changeStatus(Call call, JsonObject row, String permissionModule) {
        requireManager(call, permissionModule);
        String action = call.pathParam("action");
        String status = text(row, "status", "").toLowerCase();
        String next;
        switch (action) {
            case "approve":
                next = "submitted".equals(status) ? "approved" : null;
                break;
            case "share":
                next = "approved".equals(status) ? "shared" : null;
                break;
            case "reject":
                next = "submitted".equals(status) || "approved".equals(status) ? "to be revised" : null;
                break;
            case "unshare":
                next = status.startsWith("share") ? "approved" : null;
                break;
            default:
                throw Reply.Failure.notFound();
        }
        if (next == null) {
            return object("success", 0, "status", text(row, "status", ""), "detail", "Not allowed from " + status + ".");
        }
        row.addProperty("status", next);
        row.addProperty("last_update", isoNow());
        return object("success", 1, "status", next);
    }

    private void requireManager(Call call, String module) {
        if (!canManage(call.user(), module)) {
            throw new Reply.Failure(403, object("detail", "You do not have permission to perform this action."));
        }
    }

    private boolean canManage(JsonObject user, String module) {
        JsonObject role = store.first("roles", "name", text(user, "type", "Teacher"));
        JsonElement actions = role == null ? null : role.getAsJsonObject("grants").get(module);
        return actions != null && actions.toString().contains("\"manage\"");
    }

    private boolean visibleTo(JsonObject row, JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return true;
        }
        return text(row, "status", "").toLowerCase().startsWith("share") || isSent(row)
                || number(row, "created_by", 0) == number(user, "id", 0);
    }

    /**
     * An announcement out to the parents (status "1"; "0" is a draft).
     */
    private static boolean isSent(JsonObject row) {
        String status = text(row, "status", "");
        return "sent".equalsIgnoreCase(status) || "1".equals(status);
    }

    /**
     * When the row last changed; a row without a time counts as the start of the year.
     */
    private static String lastUpdate(JsonObject row) {
        return text(row, "last_update", "2026-01-01T00:00:00Z");
    }

    private JsonObject happeningRecord(Call call, JsonObject row, boolean announcement) {
        JsonObject author = store.find("users", number(row, "created_by", 0));
        String name = author == null ? "" : HomePart.fullName(author);
        String avatar = author == null ? "" : HomePart.absolute(call, text(author, "avatar", ""));
        JsonArray attachments = new JsonArray();
        if (row.has("attachment")) {
            for (JsonElement item : row.getAsJsonArray("attachment")) {
                JsonObject a = item.getAsJsonObject();
                attachments.add(object("name", text(a, "name", ""), "url", HomePart.absolute(call, text(a, "url", ""))));
            }
        }
        int[] counts = readCounts(row);
        String status = announcement ? (isSent(row) ? "1" : "0") : text(row, "status", "");
        String updated = lastUpdate(row);
        return object("id", number(row, "id", 0), "type_", announcement ? 2 : 0, "title", text(row, "title", ""),
                "text", text(row, "text", ""), "content", text(row, "text", ""), "status", status,
                "share_status", status.startsWith("share") ? "1" : "0",
                "last_update_for_app", updated, "last_update", updated,
                "timestamp", (int) epochSeconds(updated),
                "created_by", object("id", number(row, "created_by", 0), "name", name, "avatar", avatar),
                "author_name", name, "author_url", avatar, "has_permission", canManage(call.user(), "happenings"),
                "image_list", imageList(call, row), "classes_name_list", classNames(row),
                "is_teacher_have_read", contains(row, "teacher_reads", call.userId()),
                "read_num", counts[0], "all_num", counts[1],
                "h5_url", HomePart.absolute(call, text(row, "h5_url", "")), "center_logo", "", "kind", number(row, "kind", 0),
                "attachements", attachments);
    }

    private JsonObject detailJson(Call call, JsonObject row) {
        JsonObject author = store.find("users", number(row, "created_by", 0));
        return object("id", number(row, "id", 0), "title", text(row, "title", ""), "status", text(row, "status", ""),
                "text", text(row, "text", ""), "last_update", lastUpdate(row),
                "share_status", text(row, "status", "").startsWith("share") ? 1 : 0,
                "image_list", imageList(call, row), "classes_name_list", classNames(row),
                "pdf", row.has("pdf") ? HomePart.absolute(call, text(row, "pdf", "")) : null,
                "created_by", object("id", number(row, "created_by", 0),
                        "avatar", author == null ? "" : HomePart.absolute(call, text(author, "avatar", ""))));
    }

    /**
     * The images as the app reads them: a JSON list written as text, e.g. ["a.jpg", "b.jpg"].
     */
    private String imageList(Call call, JsonObject row) {
        JsonArray images = new JsonArray();
        if (row.has("images")) {
            for (JsonElement image : row.getAsJsonArray("images")) {
                images.add(HomePart.absolute(call, image.getAsString()));
            }
        }
        return images.size() == 0 ? "" : images.toString();
    }

    private JsonArray classNames(JsonObject row) {
        JsonArray names = new JsonArray();
        for (JsonElement id : ids(row.get("classes"))) {
            JsonObject klass = store.find("classes", id.getAsInt());
            if (klass != null) {
                names.add(text(klass, "name", ""));
            }
        }
        return names;
    }

    /**
     * Students who read it, out of the students of its classes.
     */
    private int[] readCounts(JsonObject row) {
        int all = 0;
        int read = 0;
        for (JsonElement id : ids(row.get("classes"))) {
            for (JsonObject student : store.where("students", "class", id.getAsInt())) {
                all++;
                if (contains(row, "student_reads", number(student, "id", 0))) {
                    read++;
                }
            }
        }
        return new int[]{read, all};
    }

    private JsonObject readList(Call call, JsonObject row) {
        JsonArray classes = new JsonArray();
        for (JsonElement id : ids(row.get("classes"))) {
            JsonObject klass = store.find("classes", id.getAsInt());
            if (klass == null) {
                continue;
            }
            JsonArray students = new JsonArray();
            int read = 0;
            int all = 0;
            for (JsonObject student : store.where("students", "class", id.getAsInt())) {
                boolean hasRead = contains(row, "student_reads", number(student, "id", 0));
                all++;
                read += hasRead ? 1 : 0;
                students.add(object("id", number(student, "id", 0), "fullname", text(student, "fullname", ""),
                        "avatar", HomePart.absolute(call, text(student, "avatar", "")), "read_ornot", hasRead ? 1 : 0));
            }
            classes.add(object("class_name", text(klass, "name", ""), "read_num", String.valueOf(read),
                    "all_num", String.valueOf(all), "students", students));
        }
        return object("status", 1, "data", classes);
    }

    // ================================================================ chat helpers

    private JsonObject newChatMessage(Call call, String type) {
        int student = Integer.parseInt(call.require("student"));
        return newChatMessage(call, type, student);
    }

    private JsonObject newChatMessage(Call call, String type, int student) {
        store.get("students", student);
        JsonObject message = object("student", student, "sender_type", "teacher", "sender", call.userId(),
                "content_type", type, "is_read", 0, "recalled", false, "create_time", isoNow(),
                "is_replay", call.intParam("is_replay", 0) == 1, "replay_to", call.intParam("replay_to", 0));
        String klass = call.param("klass_schedule");
        if (klass != null && !klass.isEmpty()) {
            message.addProperty("klass_schedule", klass);
        }
        return message;
    }

    /**
     * A student's messages the parents and teachers can see: file messages once the file is
     * stored.
     */
    private List<JsonObject> visibleMessages(int studentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : store.where("commbook_messages", "student", studentId)) {
            if (uploaded(message)) {
                rows.add(message);
            }
        }
        rows.sort((a, b) -> Integer.compare(number(a, "id", 0), number(b, "id", 0)));
        return rows;
    }

    private boolean uploaded(JsonObject message) {
        String key = text(message, "key", null);
        return key == null || key.isEmpty() || store.file(key) != null;
    }

    private static boolean fromGuardian(JsonObject message) {
        return "guardian".equals(text(message, "sender_type", ""));
    }

    private JsonObject chatMessageJson(Call call, JsonObject message) {
        boolean guardian = fromGuardian(message);
        int senderId = number(message, "sender", 0);
        JsonObject sender = guardian ? store.find("guardians", senderId) : store.find("users", senderId);
        String name = sender == null ? "" : guardian ? text(sender, "name", "") : HomePart.fullName(sender);
        String key = text(message, "key", null);
        String url = key != null && !key.isEmpty() ? mediaUrl(call, key) : "";
        JsonObject json = object("id", number(message, "id", 0), "student", number(message, "student", 0),
                "create_by", guardian ? 1000 + senderId : senderId, "name", name,
                "avatar", sender == null ? "" : HomePart.absolute(call, text(sender, "avatar", "")),
                "content", flag(message, "recalled", false) ? "" : text(message, "content", ""),
                "content_type", text(message, "content_type", "text"),
                "create_time", text(message, "create_time", ""), "image_url", url,
                "thumbnail_img", url, "filename", text(message, "filename", ""),
                "audio_length", text(message, "audio_length", null), "obj_id", number(message, "obj_id", 0),
                "is_read", number(message, "is_read", 0), "recalled", flag(message, "recalled", false),
                "is_replay", flag(message, "is_replay", false));
        JsonObject quoted = number(message, "replay_to", 0) > 0 ? store.find("commbook_messages", number(message, "replay_to", 0)) : null;
        if (quoted != null) {
            JsonObject quotedJson = chatMessageJson(call, quoted);
            json.add("replay_to_info", object("name", text(quotedJson, "name", ""),
                    "content", "text".equals(text(quoted, "content_type", "text")) ? text(quoted, "content", "") : text(quotedJson, "image_url", ""),
                    "content_type", text(quoted, "content_type", "text")));
        }
        return json;
    }

    /**
     * The latest message as the conversation list shows it: a file's URL (the app tells photo,
     * voice and file apart by the ending), text as it is.
     */
    private String lastText(Call call, JsonObject message) {
        if (flag(message, "recalled", false)) {
            return "";
        }
        String key = text(message, "key", null);
        return key != null && !key.isEmpty() ? mediaUrl(call, key) : text(message, "content", "");
    }

    // ================================================================ group helpers

    private JsonObject newGroupMessage(Call call, JsonObject group, String type) {
        if (!"notice".equals(type) && contains(group, "privates", call.userId())) {
            throw new Reply.Failure(403, object("detail", "You are muted in this group."));
        }
        JsonArray readBy = new JsonArray();
        readBy.add(call.userId());
        return object("group", number(group, "id", 0), "created_by", call.userId(), "content_type", type,
                "recall", false, "created_time", isoNow(), "is_replay", call.intParam("is_replay", 0) == 1,
                "replay_to", call.intParam("replay_to", 0), "read_by", readBy, "at", new JsonArray());
    }

    private JsonObject groupMessageJson(Call call, JsonObject message) {
        int senderId = number(message, "created_by", 0);
        // parents write under 1000 + their guardian id, and their relation to the group's children
        JsonObject guardian = senderId > 1000 ? store.find("guardians", senderId - 1000) : null;
        JsonObject sender = guardian != null ? guardian : store.find("users", senderId);
        JsonArray relations = new JsonArray();
        if (guardian != null) {
            JsonObject group = store.find("group_chats", number(message, "group", 0));
            for (JsonElement studentId : ids(guardian.get("students"))) {
                JsonObject student = store.find("students", studentId.getAsInt());
                if (student != null && group != null && contains(group, "students", studentId.getAsInt())) {
                    relations.add(object("name", text(student, "fullname", ""), "relation", text(guardian, "relation", "")));
                }
            }
        }
        String key = text(message, "key", null);
        String url = key != null && !key.isEmpty() ? mediaUrl(call, key) : "";
        boolean recalled = flag(message, "recall", false);
        JsonObject json = object("id", number(message, "id", 0), "created_by", number(message, "created_by", 0),
                "send_name", sender == null ? "" : guardian != null ? text(guardian, "name", "") : HomePart.fullName(sender),
                "avatar", sender == null ? "" : HomePart.absolute(call, text(sender, "avatar", "")),
                "content", recalled ? "" : url.isEmpty() ? text(message, "content", "") : url,
                "content_type", text(message, "content_type", "text"),
                "created_time", text(message, "created_time", ""), "uri", url, "thumbnail_img", url,
                "real_filename", text(message, "real_filename", ""), "attachmentName", text(message, "real_filename", ""),
                "audioLength", text(message, "audio_length", null), "recall", recalled,
                "is_private", flag(message, "is_private", false), "realtion", relations,
                "is_replay", flag(message, "is_replay", false));
        JsonObject quoted = number(message, "replay_to", 0) > 0 ? store.find("group_messages", number(message, "replay_to", 0)) : null;
        if (quoted != null) {
            JsonObject quotedJson = groupMessageJson(call, quoted);
            json.add("replay_to_info", object("name", text(quotedJson, "send_name", ""),
                    "content", text(quotedJson, "content", ""), "content_type", text(quoted, "content_type", "text")));
        }
        return json;
    }

    private boolean isMember(JsonObject group, int userId) {
        return contains(group, "teachers", userId);
    }

    private void requireMember(JsonObject group, Call call) {
        if (!isMember(group, call.userId())) {
            throw new Reply.Failure(403, object("detail", "You are not in this group."));
        }
    }

    private static void markRead(JsonObject message, int userId) {
        setMember(message, "read_by", userId, true);
    }

    // ================================================================ small helpers

    /**
     * The classes the user teaches; a principal has every class of the centre.
     */
    private List<JsonObject> classesOf(JsonObject user) {
        if ("Principal".equals(text(user, "type", ""))) {
            return store.where("classes", "centre", number(user, "centre", 0));
        }
        return new ArrayList<>(store.where("classes", "teachers", number(user, "id", 0)));
    }

    private static boolean contains(JsonObject row, String field, int id) {
        JsonElement list = row.get(field);
        return list != null && list.isJsonArray() && contains(list.getAsJsonArray(), id);
    }

    private static boolean contains(JsonArray list, int id) {
        for (JsonElement item : list) {
            if (item.isJsonPrimitive() && item.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void setMember(JsonObject row, String field, int id, boolean in) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement item : ids(row.get(field))) {
            ids.add(item.getAsInt());
        }
        if (in) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        JsonArray list = new JsonArray();
        for (int item : ids) {
            list.add(item);
        }
        row.add(field, list);
    }

    /**
     * A JSON array of ids, whether sent as numbers or as text; empty for anything else.
     */
    private static JsonArray ids(JsonElement element) {
        JsonArray ids = new JsonArray();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    ids.add((int) Double.parseDouble(item.getAsString()));
                } else if (item.isJsonObject() && item.getAsJsonObject().has("id")) {
                    ids.add(item.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return ids;
    }

    /**
     * The message kind by the file name's ending, as the app sorts uploads.
     */
    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".aac") || lower.endsWith(".mp3") || lower.endsWith(".m4a")) {
            return "audio";
        }
        if (lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp")) {
            return "video";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")) {
            return "image";
        }
        return "file";
    }

    private static String safeName(String name) {
        String base = name.substring(name.lastIndexOf('/') + 1);
        return base.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String isoNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Seconds since 1970 of a "yyyy-MM-ddTHH:mm:ss[.SSS]Z" time; 0 when it does not parse.
     */
    static long epochSeconds(String iso) {
        if (iso == null || iso.length() < 19) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(iso.substring(0, 19)).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
