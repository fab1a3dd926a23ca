/*
 * Mostly read-only message data with three local setters: recall marks the message recalled,
 * translateContent attaches translated text after loading, and uri stores a local reference.
 * realtion lists name and relation pairs through RealtionBean. is_replay and replay_to_info are
 * public fields with no getters, and replay_to_info reuses NetworkBean.ReplyInfo.
 */
package com.draralia.teacher.model;

import com.draralia.teacher.http.NetworkBean;

import java.util.List;

/**
 * One message of a group chat as the server sends it. A reply carries the replied-to message in
 * replay_to_info.
 */
public class GroupMessage {
    private String attachmentName;
    /**
     * Kept as a string, not a number, so callers must convert it before doing any arithmetic.
     */
    private String audioLength;
    private String avatar;
    private String content;
    private String content_type;
    private int created_by;
    private String created_time;
    private int id;
    private boolean is_private;
    private String real_filename;
    private List<RealtionBean> realtion;
    private boolean recall;
    private String send_name;
    private String thumbnail_img;
    private String translateContent;
    private String uri;
    /**
     * Public and mutable, read and written without accessors.
     */
    public boolean is_replay;
    /**
     * Not initialised, so it stays null when the data carries no reply block. Check it before
     * reading its contents.
     */
    public NetworkBean.ReplyInfo replay_to_info;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public int getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getReal_filename() {
        return real_filename;
    }

    public List<RealtionBean> getRealtion() {
        return realtion;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static class RealtionBean {
        private String name;
        private String relation;

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }
    }
}
