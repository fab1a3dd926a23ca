/*
 * Stores one queued photo upload in Table_Photo_Upload: local path and file name, caption and
 * location text, dates, a batch id, and the upload's progress and state flags. LearnDomainBean
 * rows point at a row here through their upload_id foreign column, which holds this bean's
 * generated id. Progress and state are plain columns that callers update and save; the class
 * applies no rules among them.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Photo_Upload")
public class PhotoForUploadBean {
    /**
     * Name of the generated id column; LearnDomainBean uses the same string for its foreign
     * column.
     */
    public final static String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    @DatabaseField
    private String desc;

    @DatabaseField
    private String location;

    @DatabaseField
    private String photoPath;

    /**
     * Boxed Long, so the column can be null while no batch is set.
     */
    @DatabaseField
    private Long batchId;

    @DatabaseField
    private String photoName;

    /**
     * Generated on insert; this is the value stored in a LearnDomainBean's upload_id column.
     */
    @DatabaseField(columnName = ID_FIELD_PHOTO_UPLOAD, generatedId = true)
    private int id;

    /**
     * Stored as given; no setter checks a range.
     */
    @DatabaseField
    private int progress;

    /**
     * The four state flags are independent columns and no setter clears another, so callers keep
     * them consistent.
     */
    @DatabaseField
    private boolean isCompleted;

    @DatabaseField
    private boolean isFailed;

    @DatabaseField
    private boolean isEdited;

    @DatabaseField
    private boolean isPaused;

    @DatabaseField
    private String uuid;

    @DatabaseField
    private long start;

    @DatabaseField
    private String title;

    @DatabaseField
    private String takenDate;

    @DatabaseField
    private String uploadDate;

    public Long getBatchId() {
        return batchId;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getProgress() {
        return progress;
    }

    public long getStart() {
        return start;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Named setIsFailed, unlike setCompleted, setEdited and setPaused.
     */
    public void setIsFailed(boolean failed) {
        isFailed = failed;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
