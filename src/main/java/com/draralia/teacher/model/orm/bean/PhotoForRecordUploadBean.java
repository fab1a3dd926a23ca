/*
 * Stores one queued photo upload in Table_Photo_Record_Upload: local path and file name, caption
 * and location text, dates, a batch id, and the upload's progress and state flags. It carries the
 * same fields as PhotoForUploadBean plus upload_type, assessment_subject_id, center_tag_id and
 * batch_number, but in its own table. Callers move a row through its life by setting progress,
 * start and the completed, failed, paused and edited flags and saving it again; the class enforces
 * no order among these states.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Photo_Record_Upload")
public class PhotoForRecordUploadBean {
    /**
     * Name of the generated id column below; the same string appears in PhotoForUploadBean, but
     * the two columns live in different tables.
     */
    public final static String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    @DatabaseField
    private String desc;

    @DatabaseField
    private String location;

    @DatabaseField
    private String photoPath;

    /**
     * Boxed Long, so the column can hold null while no batch is set, unlike the primitive int
     * columns, which default to 0.
     */
    @DatabaseField
    private Long batchId;

    @DatabaseField
    private String photoName;

    /**
     * Generated on insert into the upload_id column; leave it 0 for a new row so ORMLite assigns
     * one.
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

    /**
     * Like the three int columns after it, this reads 0 when never set.
     */
    @DatabaseField
    private int upload_type;

    @DatabaseField
    private int assessment_subject_id;

    @DatabaseField
    private int center_tag_id;

    @DatabaseField
    private int batch_number;

    public int getAssessment_subject_id() {
        return assessment_subject_id;
    }

    public Long getBatchId() {
        return batchId;
    }

    public int getBatch_number() {
        return batch_number;
    }

    public int getCenter_tag_id() {
        return center_tag_id;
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

    public int getUpload_type() {
        return upload_type;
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

    public void setAssessment_subject_id(int assessment_subject_id) {
        this.assessment_subject_id = assessment_subject_id;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public void setBatch_number(int batch_number) {
        this.batch_number = batch_number;
    }

    public void setCenter_tag_id(int center_tag_id) {
        this.center_tag_id = center_tag_id;
    }

    /**
     * Boolean setters are setCompleted, setEdited and setPaused, but setIsFailed for the failed
     * flag.
     */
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

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
