/*
 * Holds one comment on a moment. Gson can read it from JSON using the @SerializedName keys where
 * they differ from the field names, and the whole object is serializable. It can also be built
 * from a stored CommentBean, which copies the id, date, text, sender fields and avatar and wraps
 * the bean's moment in a new Moment. Other fields hold a read flag, a delete-display flag, a
 * person id and a batch id, which only setters fill.
 */
package com.draralia.teacher.model;

import com.draralia.teacher.model.orm.bean.CommentBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Gson reads the JSON key id into commentid. Renaming the field keeps working, but changing
     * the annotation changes which key is read.
     */
    @SerializedName("id")
    private long commentid;
    @SerializedName("comment_date")
    private String cDate;
    @SerializedName("comment_text")
    private String cText;
    /**
     * A boxed Long, so it stays null when the key is absent, unlike the primitive byId, which
     * defaults to 0.
     */
    @SerializedName(value = "from")
    private Long from;
    private long byId;
    @SerializedName("humanize_zh")
    private String humanizeZh;
    /**
     * Has no annotation, so Gson matches it by the field name humanizeEn itself.
     */
    private String humanizeEn;

    /**
     * Uses the RelationBean type from the network package, not the RelationShip class nested
     * below.
     */
    private com.draralia.teacher.http.NetworkBean.RelationBean relationship;
    @SerializedName(value = "comment_by_name")
    private String byName;
    private String avatar;
    /**
     * Comment is Serializable, so a non-null Moment here must be serializable too, or writing the
     * Comment throws NotSerializableException.
     */
    private Moment moment;
    private boolean isShowDelete;
    private int peopleId;
    /**
     * 消息批号
     */
    private long batchId;
    private boolean isRead;

    public String getAvatar() {
        return avatar;
    }

    public long getBatchId() {
        return batchId;
    }

    public long getById() {
        return byId;
    }

    public String getByName() {
        return byName;
    }

    public long getCommentid() {
        return commentid;
    }

    public Long getFrom() {
        return from;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public Moment getMoment() {
        return moment;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public com.draralia.teacher.http.NetworkBean.RelationBean getRelationship() {
        return relationship;
    }

    public String getcDate() {
        return cDate;
    }

    public String getcText() {
        return cText;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setById(long byId) {
        this.byId = byId;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRelationship(com.draralia.teacher.http.NetworkBean.RelationBean relationship) {
        this.relationship = relationship;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public void setcText(String cText) {
        this.cText = cText;
    }

    /**
     * Static nested and Serializable, so it can be serialized on its own without an outer Comment.
     */
    public static class RelationShip implements Serializable {
        /**
         * 名称
         */
        private String name;
        /**
         * 关系
         */
        private String relation;

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }

    /**
     * commentBean must be non-null. relationship, humanizeZh, humanizeEn, peopleId, batchId,
     * isShowDelete and isRead are left at their defaults.
     */
    public Comment(CommentBean commentBean) {
        this.commentid = commentBean.getCommentId();
        this.cDate = commentBean.getDate();
        this.cText = commentBean.getText();
        this.from = commentBean.getFrom();
        this.byId = commentBean.getById();
        this.byName = commentBean.getByName();
        this.avatar = commentBean.getAvatar();

        // Always builds a new Moment from the bean's moment, so the Moment constructor decides
        // what happens when that moment is null.
        this.moment = new Moment(commentBean.getMoment());
    }

    /**
     * No-argument constructor, for callers that fill the fields through setters; Gson can also use
     * it to create instances.
     */
    public Comment() {

    }


}
