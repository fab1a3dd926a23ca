/*
 * Holds the top message's author, relation, text, time, image list, numeric status and type label,
 * then a list of RepliesBean items that repeat the author and content fields but carry no status
 * or type.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of one message to the principal: the message with its images and the replies under it.
 */
public class PriBackDetailBean {
    private String avatar;
    private String content;
    private String created_time;
    private String creator_name;
    /**
     * Image strings kept in the order of the reply.
     */
    private List<String> images;
    private String relation;
    private List<RepliesBean> replies;
    /**
     * Numeric state of the message; only the top message carries one.
     */
    private int status;
    private String type_str;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public List<String> getImages() {
        return images;
    }

    public String getRelation() {
        return relation;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    public int getStatus() {
        return status;
    }

    public String getType_str() {
        return type_str;
    }

    /**
     * A reply shares field names with the top message but is its own type, so a list of replies
     * cannot be treated as PriBackDetailBean rows.
     */
    public static class RepliesBean {
        private String avatar;
        private String content;
        private String created_time;
        private String creator_name;
        private List<String> images;
        private String relation;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public List<String> getImages() {
            return images;
        }

        public String getRelation() {
            return relation;
        }
    }
}
