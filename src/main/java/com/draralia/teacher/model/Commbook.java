/*
 * Holds one communication-book entry as mutable fields. These cover ids for the book and child,
 * names, the latest message with its type, time and sender, an unread count, several boolean
 * flags, avatars and an integer schedule marker. Values only pass in through setters and out
 * through getters; nothing is computed or checked.
 */
package com.draralia.teacher.model;

import java.util.List;

public class Commbook {
    private long commbookId;
    private long childId;
    private String childName;
    private String className;
    /**
     * Holds the text of the latest message as given; create_time is likewise a plain String with
     * no parsing here.
     */
    private String lastestMessage;
    /**
     * Defaults to 0, and the setter accepts any int, including negative ones.
     */
    private int unreadMessageCount;
    /**
     * Has two setters, setIsRead and setRead, which both write this same field.
     */
    private boolean isRead;
    /**
     * Starts false explicitly; the other booleans start false by default.
     */
    private boolean isGroup = false;
    private String content_type;
    private String create_time;
    private String senderName;
    private int student_class;
    private boolean is_private;
    private boolean is_pre_enrolled;
    /**
     * avatar_list and avatar are separate fields. Each getter returns whatever was set, so either
     * may be null.
     */
    private List<String> avatar_list;
    private String avatar;
    private boolean is_at;
    /**
     * An int rather than a boolean, read through getIs_klass_schedule; the setter does not
     * restrict its values.
     */
    private int is_klass_schedule;
    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the stored list itself, so the caller and this object share it.
     */
    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getClassName() {
        return className;
    }

    public long getCommbookId() {
        return commbookId;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_klass_schedule() {
        return is_klass_schedule;
    }

    public String getLastestMessage() {
        return lastestMessage;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getStudent_class() {
        return student_class;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * Reads isGroup, which is written through setGroup.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public boolean isIs_at() {
        return is_at;
    }

    public boolean isIs_pre_enrolled() {
        return is_pre_enrolled;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCommbookId(long commbookId) {
        this.commbookId = commbookId;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIs_at(boolean is_at) {
        this.is_at = is_at;
    }

    public void setIs_klass_schedule(int is_klass_schedule) {
        this.is_klass_schedule = is_klass_schedule;
    }

    public void setIs_pre_enrolled(boolean is_pre_enrolled) {
        this.is_pre_enrolled = is_pre_enrolled;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public void setLastestMessage(String lastestMessage) {
        this.lastestMessage = lastestMessage;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStudent_class(int student_class) {
        this.student_class = student_class;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
