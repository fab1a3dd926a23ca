/*
 * Holds one photo record (image paths as strings, text fields, an int id and two boolean flags)
 * and lets it move between Android components either as a Parcel or through Java serialization.
 * For the Parcel route, writeToParcel and the Parcel constructor walk the fields in one shared
 * fixed order, and CREATOR is the entry point the platform calls to rebuild instances. Otherwise
 * an instance is built with the no-argument constructor and filled through setters.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MomentPhotos implements Parcelable, Serializable {

    /**
     * Fixed so that serialized data still deserializes after compatible edits to the class;
     * without it, Java computes an id from the class shape and rejects old data once that shape
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String photo;
    private String thumb;
    private String location;
    private String comments;
    private String caption;
    private String takendate;
    private int id;
    private String name_other;
    private String name_en;
    private boolean selected;
    private boolean showImg;

    public MomentPhotos() {
    }

    public String getCaption() {
        return caption;
    }

    public String getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_other() {
        return name_other;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTakendate() {
        return takendate;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_other(String name_other) {
        this.name_other = name_other;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    public void setTakendate(String takendate) {
        this.takendate = takendate;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly, because a
        // Parcel carries no field names. Swapping two writes of the same type silently swaps the
        // values, and a type mismatch misreads every field after it.
        dest.writeString(this.photo);
        dest.writeString(this.thumb);
        dest.writeString(this.location);
        dest.writeString(this.comments);
        dest.writeString(this.caption);
        dest.writeString(this.takendate);
        dest.writeInt(this.id);
        dest.writeString(this.name_other);
        dest.writeString(this.name_en);
        // Each flag is stored as one byte: true writes 1 and false writes 0.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showImg ? (byte) 1 : (byte) 0);
    }

    protected MomentPhotos(Parcel in) {
        this.photo = in.readString();
        this.thumb = in.readString();
        this.location = in.readString();
        this.comments = in.readString();
        this.caption = in.readString();
        this.takendate = in.readString();
        this.id = in.readInt();
        this.name_other = in.readString();
        this.name_en = in.readString();
        // Any nonzero byte reads back as true, so the 1 written for true returns true and the 0
        // written for false returns false.
        this.selected = in.readByte() != 0;
        this.showImg = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MomentPhotos> CREATOR = new Parcelable.Creator<MomentPhotos>() {
        @Override
        public MomentPhotos createFromParcel(Parcel source) {
            return new MomentPhotos(source);
        }

        @Override
        public MomentPhotos[] newArray(int size) {
            return new MomentPhotos[size];
        }
    };
}
