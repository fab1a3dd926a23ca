/*
 * A read-only list row filled by deserialization. group_name_id is a long, and the is_at and
 * is_private flags are read through isIs_ getters that keep the field names' prefix.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * One group chat in the Commbook list: its name and id, the last message and sender, unread count
 * and avatars.
 */
public class GroupCommonBook {
    /**
     * May hold several avatars for one row. It is null when absent, because it has no default.
     */
    private List<String> avatar_list;
    private String content_type;
    private String group_name;
    private long group_name_id;
    private boolean is_at;
    private boolean is_private;
    private String message;
    private String sender;
    private int unread;

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getGroup_name() {
        return group_name;
    }

    public long getGroup_name_id() {
        return group_name_id;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isIs_at() {
        return is_at;
    }

    public boolean isIs_private() {
        return is_private;
    }
}
