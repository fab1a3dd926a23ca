/*
 * Mutable model for one album whose twelve fields are written by writeToParcel and read back by
 * the Parcel constructor in the same order, while CREATOR lets Android rebuild instances from that
 * stream. The teacher list travels as a typed list, read back through Teacher's own CREATOR.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An album as the album screens show it, built from NetworkBean.Album or from a stored AlbumBean.
 * It is put into bundles as a Parcelable and read back as a Serializable, so it is both.
 */
public class Album implements Parcelable, Serializable {

    /**
     * Parcel-based rebuild path Android uses when reading an Album back from a Bundle or Intent;
     * newArray serves typed array reads.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    /**
     * -1 marks the list's "add album" entry.
     */
    private long albumId;
    private String albumName;
    private String coverPhoto;
    private String coverPhotoThumb;
    private String date;
    private String description;
    private String ownedByAvatar;
    private String ownedByName;
    private int photoCount;
    private boolean editable;
    /**
     * Selection state travels with the album, so a parcelled copy keeps it.
     */
    private boolean selected;
    /**
     * Starts empty, but the setter and a parcel holding a null list can leave it null, so readers
     * should allow for that.
     */
    private ArrayList<Teacher> sharedTeachers = new ArrayList<>();

    public Album() {
    }

    /**
     * Reads must mirror writeToParcel exactly; adding a field means adding it at the same position
     * in both, or every later field is read from the wrong offset.
     */
    protected Album(Parcel in) {
        this.albumId = in.readLong();
        this.albumName = in.readString();
        this.coverPhoto = in.readString();
        this.coverPhotoThumb = in.readString();
        this.date = in.readString();
        this.description = in.readString();
        this.ownedByAvatar = in.readString();
        this.ownedByName = in.readString();
        this.photoCount = in.readInt();
        // Booleans travel as one byte each: 1 for true, 0 for false, and any non-zero byte is read
        // back as true.
        this.editable = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.sharedTeachers = in.createTypedArrayList(Teacher.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverPhotoThumb() {
        return coverPhotoThumb;
    }

    public String getDescription() {
        return description;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    /**
     * Returns the live list, not a copy, so changes through it alter this album.
     */
    public ArrayList<Teacher> getSharedTeachers() {
        return sharedTeachers;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoThumb(String coverPhotoThumb) {
        this.coverPhotoThumb = coverPhotoThumb;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOwnedByAvatar(String ownedByAvatar) {
        this.ownedByAvatar = ownedByAvatar;
    }

    public void setOwnedByName(String ownedByName) {
        this.ownedByName = ownedByName;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSharedTeachers(ArrayList<Teacher> sharedTeachers) {
        // Stores the caller's list itself, null included.
        this.sharedTeachers = sharedTeachers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.albumId);
        dest.writeString(this.albumName);
        dest.writeString(this.coverPhoto);
        dest.writeString(this.coverPhotoThumb);
        dest.writeString(this.date);
        dest.writeString(this.description);
        dest.writeString(this.ownedByAvatar);
        dest.writeString(this.ownedByName);
        dest.writeInt(this.photoCount);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.sharedTeachers);
    }
}
