/*
 * Summary of one weekly update for list display: author avatar, date, first image, all image URLs,
 * title, status and share_class. There are only plain accessors, and Java serialization can write
 * and read the object.
 */
package com.draralia.teacher.model;

import java.io.Serializable;

/**
 * 周报
 */

public class WeeklyUpdate implements Serializable {

    /**
     * Pinning the UID at 1L keeps earlier serialized instances readable after compatible edits;
     * changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * avatarUrl : http://image2.sina.com.cn/dy/2009-05-07/U3606P209T4D4916F258DT20090507134945.jpg
     * date : Dec,13
     * firstImageUrl : http://assets.example/thumbnail/oriented/FikuUglPUBWDQgE8JEH6OTFyQa-l
     * id : 4
     * imageUrls : ["http://assets.example/thumbnail/oriented/FjHwFwwIGOBvXp2wCULJvzIRnjTk"]
     * title : Weekly update on 11 Dec 2017
     * status: “draft”
     * share_class : 1
     */

    private String avatarUrl;
    private String date;
    private String firstImageUrl;
    /**
     * The id here is a long, while WeeklyUpdateDetail stores its id as an int.
     */
    private long id;
    private String title;
    private String status;
    private String share_class;
    /**
     * The array is stored and returned by reference and stays null until it is set.
     */
    private String[] imageUrls;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDate() {
        return date;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public long getId() {
        return id;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public String getShare_class() {
        return share_class;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setShare_class(String share_class) {
        this.share_class = share_class;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
