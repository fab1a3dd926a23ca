/*
 * ORMLite entity for Table_Happening. It stores one record's title, date, status, shareClass text,
 * image URLs, first image URL and avatar URL, together with the id of the user it was stored for.
 * It has no foreign fields, so reading a row never triggers queries on other tables.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Happening")
public class HappeningBean {

    /**
     * Generated long key, set by the database on create and 0 before insert.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Separate from id and not marked unique, so saving the same happeningId twice adds a second
     * row rather than replacing the first.
     */
    @DatabaseField
    private long happeningId;

    @DatabaseField
    private String date;

    @DatabaseField
    private String status;

    @DatabaseField
    private String title;

    @DatabaseField
    private String shareClass;

    /**
     * A single text column; firstImageUrl is its own column and is not derived from this value by
     * this class.
     */
    @DatabaseField
    private String imageUrls;

    @DatabaseField
    private String firstImageUrl;

    @DatabaseField
    private String avatarUrl;


    @DatabaseField
    private int userId;   //当前用户id

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDate() {
        return date;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public long getHappeningId() {
        return happeningId;
    }

    public long getId() {
        return id;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getShareClass() {
        return shareClass;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public void setHappeningId(long happeningId) {
        this.happeningId = happeningId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setShareClass(String shareClass) {
        this.shareClass = shareClass;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
