/*
 * Keeps the state of one item in a photo upload batch: where the file is, its name and size,
 * upload progress and start time, paused, complete, failed and edited flags, text fields, tagged
 * students, and several numeric ids and flags used when it is sent. It is a plain mutable bean
 * whose getters and setters each read or write one field with no checks, so callers must keep
 * related flags consistent. It implements Parcelable: writeToParcel packs the fields and the
 * protected Parcel constructor, reached through CREATOR, unpacks them. Both must visit the same
 * fields in the same order with the same types, or every field after the first mismatch is read
 * from the wrong bytes.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 批量上传照片
 */

public class RecordUploadPhoto implements Parcelable {

    private int id;
    private String photoUri;
    private String photoName;
    private int progress;
    private long startAt;
    private boolean isComplete;
    private boolean isEdited;
    private String uploadedDate;
    private boolean isPaused;
    private String uuid;
    private boolean isLoadingList;
    /**
     * Boxed so that "no id yet" can be stored as null; writeToParcel writes a presence byte before
     * the value to keep that null apart from any real id.
     */
    private Long photoId;
    /**
     * Objects built with the no-arg constructor start at -1; the Parcel constructor overwrites
     * this with whatever value was written, including -1.
     */
    private long batchId = -1;
    private String desc;
    private String title;

    private String location;
    private String takenDate;
    private String firstFrameUri;
    private boolean isFailed;
    private long fileSize;
    /**
     * Starts as an empty list, so a newly built object never returns null from getStudents;
     * setStudents(null), or a parcel written with a null list, can still leave it null.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private boolean isneedUpload;
    private int upload_type;
    private String batch_number;
    private int center_tag_id;

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public int getAssessment_subject_id() {
        return assessment_subject_id;
    }

    public void setAssessment_subject_id(int assessment_subject_id) {
        this.assessment_subject_id = assessment_subject_id;
    }

    private int assessment_subject_id;
    private int albumId;
    private int calssId;
    private int require_fpp_process;

    public int getRequire_fpp_process() {
        return require_fpp_process;
    }

    public void setRequire_fpp_process(int require_fpp_process) {
        this.require_fpp_process = require_fpp_process;
    }

    public String getQiuniu_flag() {
        return qiuniu_flag;
    }

    public void setQiuniu_flag(String qiuniu_flag) {
        this.qiuniu_flag = qiuniu_flag;
    }

    private String qiuniu_flag;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getCalssId() {
        return calssId;
    }

    public void setCalssId(int calssId) {
        this.calssId = calssId;
    }

    public int getCenter_tag_id() {
        return center_tag_id;
    }

    public void setCenter_tag_id(int center_tag_id) {
        this.center_tag_id = center_tag_id;
    }

    public ArrayList<Integer> getCenter_tag_ids() {
        return center_tag_ids;
    }

    public void setCenter_tag_ids(ArrayList<Integer> center_tag_ids) {
        this.center_tag_ids = center_tag_ids;
    }

    /**
     * Field initialisers run before any constructor body, wherever the field is declared, so this
     * list is ready even though its accessors appear above it.
     */
    private ArrayList<Integer> center_tag_ids = new ArrayList<>();

    public int getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }
    public boolean isIsneedUpload() {
        return isneedUpload;
    }

    public void setIsneedUpload(boolean isneedUpload) {
        this.isneedUpload = isneedUpload;
    }

    /**
     * Returns the live list, so adding to or removing from the result changes this object's
     * student list directly.
     */
    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLoadingList() {
        return isLoadingList;
    }

    public void setLoadingList(boolean loadingList) {
        isLoadingList = loadingList;
    }

    public String getFirstFrameUri() {
        return firstFrameUri;
    }

    public void setFirstFrameUri(String firstFrameUri) {
        this.firstFrameUri = firstFrameUri;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * Android finds this static field by its exact name when rebuilding the object from a Parcel;
     * each instance is built by the protected Parcel constructor.
     */
    public static final Creator<RecordUploadPhoto> CREATOR = new Creator<RecordUploadPhoto>() {
        @Override
        public RecordUploadPhoto createFromParcel(Parcel in) {
            return new RecordUploadPhoto(in);
        }

        @Override
        public RecordUploadPhoto[] newArray(int size) {
            return new RecordUploadPhoto[size];
        }
    };

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four fields go out first, ahead of id, and the Parcel constructor reads them first
        // in the same order; moving any of them on one side means moving it on the other.
        dest.writeInt(center_tag_id);
        dest.writeInt(assessment_subject_id);
        dest.writeString(batch_number);
        dest.writeInt(upload_type);

        dest.writeInt(this.id);
        dest.writeString(this.photoUri);
        dest.writeString(this.photoName);
        dest.writeInt(this.progress);
        dest.writeLong(this.startAt);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadedDate);
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeByte(this.isLoadingList ? (byte) 1 : (byte) 0);
        // The presence byte lets null be kept. A null photoId writes the single byte 0; a photoId
        // of 42 writes byte 1 and then the long 42.
        if (this.photoId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.photoId);
        }
        dest.writeLong(this.batchId);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeString(this.takenDate);
        dest.writeString(this.firstFrameUri);
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileSize);
        // writeTypedList writes a count and then each Student's own fields; a null list is written
        // as count -1 and comes back as null.
        dest.writeTypedList(this.students);
        dest.writeByte(this.isneedUpload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.albumId);
        dest.writeInt(this.calssId);
        dest.writeInt(this.require_fpp_process);
        dest.writeString(this.qiuniu_flag);
        // writeList tags each Integer with its type, so on reading a class loader is needed to
        // resolve the elements.
        dest.writeList(this.center_tag_ids);
    }

    /**
     * Leaves batchId at -1 and both lists empty; every other field takes the Java default.
     */
    public RecordUploadPhoto() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting with the four written
     * before id.
     */
    protected RecordUploadPhoto(Parcel in) {
        this.center_tag_id = in.readInt();
        this.assessment_subject_id = in.readInt();
        this.batch_number = in.readString();
        this.upload_type = in.readInt();
        this.id = in.readInt();
        this.photoUri = in.readString();
        this.photoName = in.readString();
        this.progress = in.readInt();
        this.startAt = in.readLong();
        this.isComplete = in.readByte() != 0;
        this.isEdited = in.readByte() != 0;
        this.uploadedDate = in.readString();
        this.isPaused = in.readByte() != 0;
        this.uuid = in.readString();
        this.isLoadingList = in.readByte() != 0;
        // Mirrors the presence byte: 0 means photoId was null and no long follows, so skipping
        // this check would consume the next field's bytes.
        if (in.readByte() == 0) {
            this.photoId = null;
        } else {
            this.photoId = in.readLong();
        }
        this.batchId = in.readLong();
        this.desc = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        this.takenDate = in.readString();
        this.firstFrameUri = in.readString();
        this.isFailed = in.readByte() != 0;
        this.fileSize = in.readLong();
        // Rebuilds each student through Student.CREATOR; a count of -1 gives null instead of an
        // empty list.
        this.students = in.createTypedArrayList(Student.CREATOR);
        this.isneedUpload = in.readByte() != 0;
        this.albumId = in.readInt();
        this.calssId = in.readInt();
        this.require_fpp_process = in.readInt();
        this.qiuniu_flag = in.readString();
        // readArrayList returns a raw ArrayList, which is assigned here without a type check; the
        // elements are the Integers written by writeList.
        this.center_tag_ids = in.readArrayList(Integer.class.getClassLoader());
    }
}
