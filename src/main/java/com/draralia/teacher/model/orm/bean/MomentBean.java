/*
 * Maps a moment in Table_Moment for ORMLite, with owner name, avatar, date and publish text, a
 * comment and two humanized strings. Photos and comments are not columns: they are foreign
 * collections that ORMLite fills from MomentPhotoBean and CommentBean rows pointing back at this
 * moment. MomentPhotoBean points back through its moment_id column.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Moment")
public class MomentBean {
    /**
     * Generated on insert; child rows store this value as their foreign key, so a moment must be
     * created before its photos can link to it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long batchId;
    @DatabaseField
    private String ownerName;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String date;
    @DatabaseField
    private String publishAt;
    @DatabaseField
    private String comment;
    @DatabaseField
    private String humanizeEn;
    @DatabaseField
    private String humanizeZh;

    /**
     * Lazy by default, so iterating it queries the database; it is null on a bean built with new
     * until something assigns it.
     */
    @ForeignCollectionField
    private ForeignCollection<MomentPhotoBean> photos;
    /**
     * Works only if CommentBean has a foreign field of type MomentBean for ORMLite to match rows
     * on.
     */
    @ForeignCollectionField
    private ForeignCollection<CommentBean> comments;

    public String getAvatar() {
        return avatar;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getComment() {
        return comment;
    }

    public ForeignCollection<CommentBean> getComments() {
        return comments;
    }

    public String getDate() {
        return date;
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

    public String getOwnerName() {
        return ownerName;
    }

    public ForeignCollection<MomentPhotoBean> getPhotos() {
        return photos;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Replacing the collection object changes only this instance; it adds or removes no child
     * rows.
     */
    public void setComments(ForeignCollection<CommentBean> comments) {
        this.comments = comments;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPhotos(ForeignCollection<MomentPhotoBean> photos) {
        this.photos = photos;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }
}
