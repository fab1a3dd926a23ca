/*
 * Holds one picked image or video item and carries it between Android components as a Parcelable.
 * Each constructor fills a different subset of fields and leaves the rest at their defaults, and
 * the setters can change any field afterwards. writeToParcel and the protected Parcel constructor
 * turn an instance into a parcel and back, and CREATOR is how the platform reaches that
 * constructor. The write and read sequences must list the same fields in the same order, because a
 * parcel carries its values by position only.
 */
package com.draralia.teacher.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {


    /**
     * Any field a constructor does not set keeps its default of 0, false or null; isUploaded
     * changes only through setUploaded or a parcel read.
     */
    private long id = 0;
    private String url = null;
    private long duration;
    private Bitmap thumbnail;
    private boolean check = false;
    private boolean isVideo = false;
    private boolean isUploaded = false;

    public Media() {
    }


    /**
     * Leaves duration at 0 and thumbnail null, so callers that need those must use a longer
     * constructor or the setters.
     */
    public Media(long id, String url, boolean check, boolean isVideo) {
        this.id = id;
        this.url = url;
        this.check = check;
        this.isVideo = isVideo;
    }

    public Media(long id, String url, long duration, Bitmap thumbnail, boolean check, boolean isVideo) {
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.check = check;
        this.isVideo = isVideo;
    }

    /**
     * isVideo stays false here, as it does in the five-argument form below.
     */
    public Media(long id, String url, boolean check) {
        this.id = id;
        this.url = url;
        this.check = check;
    }

    public Media(long id, String url, long duration, Bitmap thumbnail, boolean check) {
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.check = check;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public String getUrl() {
        return url;
    }


    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbnail(Bitmap file) {
        this.thumbnail = file;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setUrl(String path) {
        this.url = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.duration);
        // A null thumbnail is written as a null marker and reads back as null.
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploaded ? (byte) 1 : (byte) 0);
    }

    protected Media(Parcel in) {
        this.id = in.readLong();
        this.url = in.readString();
        this.duration = in.readLong();
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        // Any nonzero byte reads back as true, so a flag written as 1 restores true and 0 restores
        // false.
        this.check = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.isUploaded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };


}
