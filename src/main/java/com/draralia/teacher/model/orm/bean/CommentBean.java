/*
 * ORMLite entity for Table_Comment. Each row keeps its own generated key plus a separate
 * commentId, and the author's id, name and avatar. It also stores a from value, a date with two
 * humanize strings, the text, a read flag and a nullable link to the MomentBean it belongs to.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Comment")
public class CommentBean {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * No unique flag: storing the same comment twice gives two rows with different id values and
     * the same commentId.
     */
    @DatabaseField
    private long commentId;

    @DatabaseField
    private long byId;
    @DatabaseField
    private String byName;

    @DatabaseField
    private long from;
    @DatabaseField
    private String avatar;

    @DatabaseField
    private String date;
    @DatabaseField
    private String humanizeEn;
    @DatabaseField
    private String humanizeZh;

    @DatabaseField
    private String text;

    /**
     * Saved as moment_id. On reads, foreignAutoRefresh loads the whole MomentBean, so each comment
     * read also queries the moment table; a comment saved with no moment keeps a null column and a
     * null field.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true, columnName = "moment_id")
    private MomentBean moment;

    /**
     * A newly constructed comment starts unread, because a boolean field defaults to false until
     * setRead is called.
     */
    @DatabaseField
    private boolean isRead;


    public String getAvatar() {
        return avatar;
    }

    public long getById() {
        return byId;
    }

    public String getByName() {
        return byName;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getDate() {
        return date;
    }

    public long getFrom() {
        return from;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public int getId() {
        return id;
    }

    public MomentBean getMoment() {
        return moment;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setById(long byId) {
        this.byId = byId;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setText(String text) {
        this.text = text;
    }
}
