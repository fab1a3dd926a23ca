/*
 * Holds the state of one local photo as it moves through upload: where the file is, progress and
 * status flags, the server-assigned id, descriptive metadata, and the students, albums and
 * learning domains tagged to it. It implements Parcelable so a whole record can pass between
 * Android components. writeToParcel and the Parcel constructor must use the same field order and
 * types, because the parcel carries no field names. Accessors read and write fields directly, and
 * the list getters hand back the stored list objects themselves.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralia.teacher.model.orm.bean.LearnDomainBean;

import java.util.ArrayList;
import java.util.List;

public class UploadPhoto implements Parcelable {

    /**
     * Android finds this factory by the exact name CREATOR when unparceling; createFromParcel
     * hands the parcel to the protected constructor, which reads the fields back in write order.
     */
    public static final Creator<UploadPhoto> CREATOR = new Creator<UploadPhoto>() {
        @Override
        public UploadPhoto createFromParcel(Parcel in) {
            return new UploadPhoto(in);
        }

        @Override
        public UploadPhoto[] newArray(int size) {
            return new UploadPhoto[size];
        }
    };
    private int id;//本地id
    private boolean isneedUpload; //是否需要上传
    private String photoUri;//本地图片uri
    private String photoName;//本地文件名
    /**
     * No range is enforced here; whatever setProgress receives is stored and parceled unchanged.
     */
    private int progress;
    private long startAt;
    private boolean isComplete;//是否上传完成
    private boolean isEdited;//是否编辑完毕
    private String uploadedDate;
    private boolean isPaused;//是否暂停
    private String uuid;
    private boolean isLoadingList;//是否正在下载中
    /**
     * A boxed Long lets the id stay null until the server supplies one, which is why it is
     * parceled with writeValue rather than writeLong.
     */
    private Long photoId;//七牛返回唯一标识
    /**
     * The -1 default applies only to objects built with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever was written.
     */
    private long batchId = -1;//关于Photo的批量上传
    private String desc;//描述
    private String title;//标题
    private String location;//标签
    private String takenDate;//时间
    private String firstFrameUri;//缩略图
    private boolean isFailed;//上传是否失败
    private long fileSize;//文件大小
    /**
     * The three lists start empty so callers can add to them without null checks, but setters may
     * replace them with null. writeTypedList writes a null list as a marker, and
     * createTypedArrayList turns that marker back into null.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    private List<LearnDomainBean> ids = new ArrayList<>();

    public UploadPhoto() {
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getDesc() {
        return desc;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFirstFrameUri() {
        return firstFrameUri;
    }

    public int getId() {
        return id;
    }

    public List<LearnDomainBean> getIds() {
        return ids;
    }

    public String getLocation() {
        return location;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public int getProgress() {
        return progress;
    }

    public long getStartAt() {
        return startAt;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Reads the same field as isneedUpload(), so either accessor gives the same answer.
     */
    public boolean isIsneedUpload() {
        return isneedUpload;
    }

    public boolean isLoadingList() {
        return isLoadingList;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isneedUpload() {
        return isneedUpload;
    }

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFirstFrameUri(String firstFrameUri) {
        this.firstFrameUri = firstFrameUri;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(List<LearnDomainBean> ids) {
        this.ids = ids;
    }

    public void setIsneedUpload(boolean isneedUpload) {
        this.isneedUpload = isneedUpload;
    }

    public void setLoadingList(boolean loadingList) {
        isLoadingList = loadingList;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Concatenates the fields in parcel order except isneedUpload, which does not appear; the
        // lists print through their own toString.
        return "UploadPhoto{" +
                "id=" + id +
                ", photoUri='" + photoUri + '\'' +
                ", photoName='" + photoName + '\'' +
                ", progress=" + progress +
                ", startAt=" + startAt +
                ", isComplete=" + isComplete +
                ", isEdited=" + isEdited +
                ", uploadedDate='" + uploadedDate + '\'' +
                ", isPaused=" + isPaused +
                ", uuid='" + uuid + '\'' +
                ", isLoadingList=" + isLoadingList +
                ", photoId=" + photoId +
                ", batchId=" + batchId +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", takenDate='" + takenDate + '\'' +
                ", firstFrameUri='" + firstFrameUri + '\'' +
                ", isFailed=" + isFailed +
                ", fileSize=" + fileSize +
                ", students=" + students +
                ", albums=" + albums +
                "learning_domains" + ids +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; the Parcel constructor must read the fields in
        // exactly this sequence.
        dest.writeInt(this.id);
        dest.writeString(this.photoUri);
        dest.writeString(this.photoName);
        dest.writeInt(this.progress);
        dest.writeLong(this.startAt);
        // Each boolean takes one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadedDate);
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeByte(this.isLoadingList ? (byte) 1 : (byte) 0);
        // writeValue tags the value's type, so a null photoId survives the round trip.
        dest.writeValue(this.photoId);
        dest.writeLong(this.batchId);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeString(this.takenDate);
        dest.writeString(this.firstFrameUri);
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileSize);
        // Each element is written through its own writeToParcel, so Student, Album and
        // LearnDomainBean must be Parcelable and supply the CREATOR fields used when reading.
        dest.writeTypedList(this.students);
        dest.writeTypedList(this.albums);
        dest.writeTypedList(this.ids);
        // isneedUpload is written last, after the lists, and is also read last; a new field has to
        // go in the same position on both sides.
        dest.writeByte(this.isneedUpload ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads mirror the write order. Swapping two readString calls would silently swap photoUri and
     * photoName, and a type mismatch would shift every read after it.
     */
    protected UploadPhoto(Parcel in) {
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
        // Passing Long's class loader lets readValue rebuild the boxed value; a written null comes
        // back as null.
        this.photoId = (Long) in.readValue(Long.class.getClassLoader());
        this.batchId = in.readLong();
        this.desc = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        this.takenDate = in.readString();
        this.firstFrameUri = in.readString();
        this.isFailed = in.readByte() != 0;
        this.fileSize = in.readLong();
        this.students = in.createTypedArrayList(Student.CREATOR);
        this.albums = in.createTypedArrayList(Album.CREATOR);
        this.ids = in.createTypedArrayList(LearnDomainBean.CREATOR);
        this.isneedUpload = in.readByte() != 0;
    }
}
