/*
 * Describes one media item that can travel between screens in two ways: as a Parcelable, through
 * CREATOR and the Parcel constructor, or as a Serializable, which needs the tagged Student objects
 * to be Serializable as well. The parcel form writes twelve values in a fixed order (strings, a
 * byte, a long, the id list and a typed Student list), and the constructor must read them back in
 * exactly that order.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One uploaded photo or video of a moment, album or record: its file and thumbnail URLs, caption,
 * comments, place and date, and the children tagged. Read with Gson inside moment replies and
 * passed between the preview screens as a Parcelable or Serializable.
 */
public class Photo implements Parcelable, Serializable {
    /**
     * Static factory the platform uses to rebuild a Photo or allocate a null-filled array of them.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
    private String approval;
    private String caption;
    private boolean checked;
    private String comments;
    private String location;
    private String photo;
    private String photo_url;
    private long photoId;
    /**
     * Tagged children held twice, once as bare ids and once as full Student objects; the setters
     * do not keep the two lists in step.
     */
    private ArrayList<Integer> student_ids;
    private ArrayList<Student> students;
    private String takendate;
    private String thumb;

    public Photo() {
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means inserting it at the same position
     * in both methods, or every value after it is misread.
     */
    protected Photo(Parcel in) {
        this.approval = in.readString();
        this.caption = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        this.checked = in.readByte() != 0;
        this.comments = in.readString();
        this.location = in.readString();
        this.photo = in.readString();
        this.photo_url = in.readString();
        this.photoId = in.readLong();
        // The list is created before readList fills it, so student_ids is never null after
        // unparcelling, even when it arrives empty.
        this.student_ids = new ArrayList<>();
        in.readList(this.student_ids, Integer.class.getClassLoader());
        // Uses Student.CREATOR to rebuild each child, so Student's own parcel layout is nested
        // inside this one.
        this.students = in.createTypedArrayList(Student.CREATOR);
        this.takendate = in.readString();
        this.thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCaption() {
        return caption;
    }

    public String getComments() {
        return comments;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoto() {
        return photo;
    }

    public long getPhotoId() {
        return photoId;
    }

    public ArrayList<Integer> getStudent_ids() {
        return student_ids;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public String getTakendate() {
        return takendate;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setStudent_ids(ArrayList<Integer> student_ids) {
        this.student_ids = student_ids;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public void setTakendate(String takendate) {
        this.takendate = takendate;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.approval);
        dest.writeString(this.caption);
        // Parcel has no boolean writer used here, so true becomes 1 and false 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.comments);
        dest.writeString(this.location);
        dest.writeString(this.photo);
        dest.writeString(this.photo_url);
        dest.writeLong(this.photoId);
        dest.writeList(this.student_ids);
        dest.writeTypedList(this.students);
        dest.writeString(this.takendate);
        dest.writeString(this.thumb);
    }
}
